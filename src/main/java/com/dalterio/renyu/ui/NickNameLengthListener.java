/*
 * Reacts to the emoji text field's length check on the nickname screen by showing a toast through
 * the application context, only when the text has grown too long; a false flag does nothing.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.ui.widget.EmojiEditText;
import com.dalterio.renyu.util.ToastUtils;

class NickNameLengthListener implements EmojiEditText.OnTextLengthListener {
    final EditNameActivity activity;

    NickNameLengthListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthChanged(boolean tooMuch) {
        if (tooMuch) {
            ToastUtils.showTextToast(RenYuApp.getInstance(), "昵称过长");
        }
    }
}
