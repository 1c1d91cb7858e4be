/*
 * Lets the user edit their nickname, starting from the signed-in user's current name, and returns
 * it to the caller under the nick_name extra. A clear button is shown only while the field has
 * text, kept in sync by a text watcher. Saving checks the length before finishing with RESULT_OK.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.ui.widget.EmojiEditText;
import com.dalterio.renyu.util.ToastUtils;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    private EmojiEditText nameEdit;
    ImageButton clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.improve_info_nickname);
        setContentView(R.layout.activity_edit_name);
        setRightText(R.string.save);
        nameEdit = (EmojiEditText) findViewById(R.id.edittext);
        nameEdit.setOnTextLengthListener(new NickNameLengthListener(this));
        clearButton = (ImageButton) findViewById(R.id.clear);
        // Prefills from the session and needs a signed-in user, since a null UserInfo would fail
        // on the next line.
        UserInfo userInfo = UserSession.getUserInfo(getApplicationContext());
        nameEdit.setText(userInfo.getNick_name());
        // Puts the cursor after the prefilled name.
        nameEdit.setSelection(nameEdit.getText().length());
        clearButton.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher only fires on later edits, so the button state is set here once for the
        // prefilled text.
        updateClearButton(nameEdit.getText());
    }

    private void updateClearButton(CharSequence s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onRightButtonClick() {
        // An empty count shows the 2-14 hint, and an over-long name shows the 14-character toast;
        // only a name passing both checks is returned.
        if (EmojiEditText.countCharacters(false, nameEdit.getText()) < 1) {
            ToastUtils.showTextToast(RenYuApp.getInstance(), "请输入2-14个字符");
        } else if (!nameEdit.isLengthValid()) {
            ToastUtils.showTextToast(this, "不能超过14个字");
        } else {
            Intent result = new Intent();
            // EditInfoActivity reads this extra when handling request code 1001.
            result.putExtra("nick_name", nameEdit.getText().toString());
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Clearing the text fires the watcher, which then hides the button.
                nameEdit.getText().clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void initPresenter() {

    }

}
