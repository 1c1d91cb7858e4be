/*
 * Inflates the alert layout, fills its three views from the argument texts, and sends both button
 * taps to one onClick. That onClick picks the listener hook by the tapped view's id. The texts
 * come back from the arguments after a recreation.
 */
package com.dalterio.renyu.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.renyu.R;

/**
 * A text with a positive and a negative button; a tap dismisses it and tells the listener. The
 * listener is not kept over a recreation: the host sets it again.
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    private DialogButtonListener listener;

    public static ConfirmDialog newInstance(String content, String positive, String negative) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        // The order matters: index 0 is the content, 1 the positive label and 2 the negative
        // label, matching the ids array in onCreateView.
        args.putStringArray("texts", new String[]{content, positive, negative});
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_dialog_layout, container, false);
        String[] texts = getArguments().getStringArray("texts");
        int[] ids = {R.id.tv_content, R.id.btn_positive, R.id.btn_negative};
        for (int i = 0; i < ids.length; i++) {
            TextView text = (TextView) view.findViewById(ids[i]);
            text.setText(texts[i]);
            // Index 0 is the content text, so only the two buttons get the click listener.
            if (i > 0) {
                text.setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_positive) {
            listener.onPositiveClick(this);
        } else {
            listener.onNegativeClick(this);
        }
    }
}
