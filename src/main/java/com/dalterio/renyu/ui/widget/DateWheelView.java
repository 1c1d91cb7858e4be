/*
 * A three-wheel date picker for year, month and day, with cancel and done buttons that report to
 * an OnDateSelectListener. Wheel positions are zero-based indices: the year index plus 1915, and
 * the month and day indices plus one, give the date. The day wheel's range depends on the selected
 * year and month and is rebuilt by updateDays.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.dalterio.renyu.R;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.wheel.widget.WheelView;

public class DateWheelView extends LinearLayout implements View.OnClickListener {

    private TextView cancelView;
    private TextView doneView;
    private WheelView dayWheel;
    private WheelView monthWheel;
    private WheelView yearWheel;

    private OnDateSelectListener listener;

    public DateWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void notifyDateSelected() {
        // Index 0 is 1915, the first item given to yearWheel.setItems in init.
        int year = yearWheel.getCurrentItem() + 1915;
        int month = monthWheel.getCurrentItem() + 1;
        int day = dayWheel.getCurrentItem() + 1;
        if (listener != null) {
            listener.onDateSelected(year, month, day);
        }
    }

    private void init(final Context context) {
        View view = View.inflate(context, R.layout.wheel_three_layout, this);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        doneView = (TextView) view.findViewById(R.id.tv_done);

        yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.setWheelForeground(R.drawable.wheel_val_holo);
        yearWheel.setWheelBackground(0);

        monthWheel = (WheelView) view.findViewById(R.id.month);
        monthWheel.setWheelForeground(R.drawable.wheel_val_holo);
        monthWheel.setWheelBackground(0);

        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setWheelForeground(R.drawable.wheel_val_holo);
        dayWheel.setWheelBackground(0);

        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        monthWheel.addChangingListener(new MonthChangedListener(this));
        yearWheel.addChangingListener(new YearChangedListener(this));
        // The second argument is the current year minus 1914, which is the number of years from
        // 1915 through the current year, so the range follows the device clock.
        yearWheel.setItems(1915, Calendar.getInstance().get(Calendar.YEAR) - 1914, "%d年");
        monthWheel.setItems(1, 12, "%d月");
        // Runs after the year and month items exist, so the first day range matches the initial
        // selection.
        updateDays();

    }

    @Override
    public void onClick(View v) {
        // Neither button hides the view; the listener decides what happens next. Done with no
        // listener set does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null)
                    listener.onCancel();
                break;
            case R.id.tv_done:
                notifyDateSelected();
                break;
        }
    }

    /**
     * Turns the wheels to the date; month and day are 1-based.
     */
    public void setDate(int year, int month, int day) {
        // The inverse of notifyDateSelected: 1915 maps to year index 0, month 5 to index 4 and day
        // 20 to index 19. The day range is not rebuilt here.
        yearWheel.setCurrentItem(year - 1915);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
    }

    /**
     * The day wheel offers the days of the chosen month.
     */
    void updateDays() {
        // If the selected month has 30 days, getActualMaximum returns 30 and the wheel offers 1 to
        // 30. Package-private, so other classes in this package can call it.
        Calendar month = CalendarHelper.create(yearWheel.getCurrentItem() + 1915, monthWheel.getCurrentItem() + 1, 1);
        dayWheel.setItems(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日");
    }

    public void setOnDoneSelDateListener(OnDateSelectListener l) {
        listener = l;
    }

    public static interface OnDateSelectListener {

        void onCancel();

        void onDateSelected(int year, int month, int day);
    }
}
