/*
 * Inflates a fixed title-bar layout into itself and keeps the back view and the title view, so
 * callers can set the text and the back action.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.renyu.R;

/**
 * A title bar with a back control on the left and a centred title.
 */
public class NormalTitlebar extends RelativeLayout {
    private View backView;
    private TextView titleView;

    public NormalTitlebar(Context context) {
        this(context, null);
    }

    public NormalTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the action bar when it is set there as the custom view (XML gives its own size).
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflating with this as root makes the layout's views children of this bar; the lookups
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.normal_titlebar, this);
        backView = findViewById(R.id.titlebar_back);
        titleView = (TextView) findViewById(R.id.titlebar_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // The back view keeps only the listener passed last.
        backView.setOnClickListener(listener);
    }
}
