/*
 * Draws up to five numbered rows centred on the current item, with a foreground drawable over the
 * centre row, and turns vertical drags into whole-item steps. setItems and setCurrentItem keep
 * current within 0..count-1 and notify every added listener when it changes. onDraw and
 * onTouchEvent take all their sizes from the row height, which is twice the text size.
 */
package com.dalterio.renyu.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of numbered items: item i shows first + i through a format. The centre row is
 * the current item, under the foreground; dragging turns the wheel one item per row height.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private Drawable foreground;
    private int first;
    private int count;
    private int current;
    private String format = "%d";
    /**
     * Y of the last drag point already turned into steps; any part of a row left over stays in the
     * difference.
     */
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 18 sp in pixels, so rows grow with the user's font scale.
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows count numbers from first on; the current item is kept within them.
     */
    public void setItems(int first, int count, String format) {
        this.first = first;
        this.count = count;
        this.format = format;
        // Re-clamps the old index to the new count: going from 31 items to 28 with item 30 current
        // moves it to 27 and tells the listeners.
        setCurrentItem(current);
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Clamped to the items; the changing listeners hear a change.
     */
    public void setCurrentItem(int index) {
        // With count 0 the min gives -1 and the max gives 0, so current stays 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners hear only real changes, each with the old and the new index.
        if (index != current) {
            int old = current;
            current = index;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setWheelForeground(int resId) {
        foreground = getResources().getDrawable(resId);
        invalidate();
    }

    /**
     * 0 removes the background.
     */
    public void setWheelBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private int itemHeight() {
        // Row height is twice the text size: 36 px text gives 72 px rows.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a height of five rows; resolveSize keeps to an exact or at-most height from the
        // parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = itemHeight();
        // Top of the centre row, which both the text and the foreground use.
        int top = (getHeight() - height) / 2;
        // ascent is negative, so subtracting half of ascent+descent puts the middle of the text at
        // the middle of the row.
        float baseline = top + height / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            // Rows before item 0 or past the last item are left blank rather than wrapped.
            if (current + i >= 0 && current + i < count) {
                paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
                canvas.drawText(String.format(format, first + current + i), getWidth() / 2f, baseline + i * height, paint);
            }
        }
        // Drawn after the text so that it lies over the centre row.
        if (foreground != null) {
            foreground.setBounds(0, top, getWidth(), top + height);
            foreground.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        // An upward drag gives positive steps, truncated toward zero: with 72 px rows, 150 px up
        // is 2 steps and 6 px carry over in lastY.
        int steps = (int) ((lastY - event.getY()) / itemHeight());
        if (steps != 0) {
            setCurrentItem(current + steps);
            lastY -= steps * itemHeight();
        }
        // Always true, so this view keeps the whole gesture.
        return true;
    }
}
