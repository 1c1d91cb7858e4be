/*
 * An EditText that measures its text with a weighted count, in which characters with codes 1 to
 * 126 count as half, and reports the result as the text changes. Each change recomputes the count,
 * tells an optional OnTextLengthListener whether it exceeds maxLength, and writes the remaining
 * count to an optional TextView. The limit is only reported, not enforced, because the input
 * filter accepts all input.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterio.renyu.R;

public class EmojiEditText extends EditText implements InputFilter {
    private int maxLength = 140;
    private TextView countView;
    private boolean allCharacters = false;
    private int countMode = 2;
    private OnTextLengthListener lengthListener;
    public EmojiEditText(Context context) {
        super(context);
        init(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Example: "abc" sums to 1.5 and rounds to 2, "a" sums to 0.5 and rounds to 1, and a character
     * outside 1 to 126 adds 1. Counting is per UTF-16 unit, so a character stored as a surrogate
     * pair adds 2. With allCharacters set, every unit counts 1.
     */
    public static long countCharacters(boolean allCharacters, CharSequence source) {
        double count = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!allCharacters) {
                if (c > 0 && c < 127) {
                    count += 0.5;
                } else {
                    count++;
                }
            } else {
                count++;
            }
        }
        return Math.round(count);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs!=null) {
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.EmojiEditText);
            // Attributes override the defaults of 140 and 2 only when they are present.
            maxLength = typed.getInteger(R.styleable.EmojiEditText_maxLength, maxLength);
            countMode = typed.getInteger(R.styleable.EmojiEditText_countMode, countMode);
            typed.recycle();
        }
        addTextChangedListener(new TextLengthWatcher());
        // setFilters replaces the whole filter array with this view, whose filter returns null and
        // so keeps every input unchanged.
        setFilters(new InputFilter[]{this});
        // countView is still null during construction, so this has no visible effect; the count
        // first appears after a text change.
        setTextValue("");
    }

    private void setTextValue(String value) {
        if (countView != null) {
            countView.setText(value);
        }
    }

    public boolean isLengthValid() {
        String str = getText().toString();
        long count = countCharacters(allCharacters, str);
        // Inclusive: a count equal to maxLength is valid.
        return count <= maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Returning null tells the framework to accept the source text as typed.
        return null;
    }

    public String getErrorMsg() {
        return "不能超过" + maxLength + "个字";
    }

    public void setAllCharacters(boolean allCharacters) {
        this.allCharacters = allCharacters;
    }

    /**
     * The view stays empty until the next text change fills it.
     */
    public void setCountTextView(TextView textView) {
        countView = textView;
    }

    public void setMaxLength(int maxLength) {
        // Takes effect from the next count; the remaining count already shown is not refreshed
        // right away.
        this.maxLength = maxLength;
    }

    public void setOnTextLengthListener(OnTextLengthListener listener) {
        lengthListener = listener;
    }

    class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            long value = countCharacters(allCharacters, s.toString());
            boolean over = value > maxLength;
            if (lengthListener != null) {
                lengthListener.onLengthChanged(over);
            }
            // Shows the remaining count, which goes negative when over the limit: a count of 150
            // against 140 shows -10.
            setTextValue(String.valueOf(maxLength - value));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public interface OnTextLengthListener {
        public void onLengthChanged(boolean overLimit);
    }
}
