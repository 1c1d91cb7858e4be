/*
 * Static helpers with no shared state: each Calendar they return is a fresh instance, and the
 * number helpers turn values into display strings.
 */
package com.dalterio.renyu.presenter;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.dalterio.renyu.util.UiUtils;

import java.util.Calendar;

/**
 * Date, number and text-span helpers for the sport and profile screens.
 */
public class CalendarHelper {

    /**
     * A new Calendar set to now, free for the caller to change.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * A negative time, which DateUtils.parseDate gives for an empty or bad date, stands for now.
     */
    public static Calendar fromDate(long millis) {
        return millis < 0 ? getCalendar() : toCalendar(millis);
    }

    /**
     * The start of the given day; month is 1-based.
     */
    public static Calendar create(int year, int month, int day) {
        Calendar calendar = getCalendar();
        // clear() zeroes every field, so the result is midnight rather than the current time of
        // day; the 1-based month is shifted to Calendar's 0-based one.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 for Monday to 7 for Sunday: weeks start on Monday, as R.array.SportWeek lists them.
     */
    public static int getDayOfWeek(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Saturday as 7, so subtracting one and mapping Sunday to
        // 7 gives Monday 1 through Saturday 6.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * The part of the goal reached, in whole percent (fraction dropped). A goal of 0 or less
     * gives 0.
     */
    public static int percent(float num, float dest) {
        if (dest <= 0) {
            return 0;
        }
        // The float result is truncated: 3 of a goal of 4 gives 75, and past the goal it exceeds
        // 100, so 6 of 4 gives 150.
        return (int) (num * 100 / dest);
    }

    /**
     * A number text for display: a fraction of zeros is dropped, so "7.0" gives "7" and "7.5"
     * stays.
     */
    public static String formatNumber(String number) {
        // The regex strips trailing zeros and then the dot when nothing is left after it: "7.50"
        // gives "7.5" and "7.00" gives "7". The dot check keeps whole numbers such as "100"
        // intact.
        return number.contains(".") ? number.replaceAll("\\.?0+$", "") : number;
    }

    /**
     * The number with one decimal, shown as formatNumber(String) shows it: 1.5 gives "1.5", 2
     * gives "2".
     */
    public static String formatNumber(float number) {
        return formatNumber(UiUtils.formatFloat(number));
    }

    /**
     * Sets the text size in dp on [start, end).
     */
    public static void applySpan(Spannable text, int start, int end, int sizeDp) {
        // true makes the size dp rather than pixels, and the exclusive flags keep text inserted at
        // either edge outside the span.
        text.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
