/*
 * Provides date helpers: month lengths from CalendarHelper's calendar, splitting a minute count
 * into hour and minute parts left after whole days, and converting between pattern strings and
 * epoch milliseconds.
 */
package com.dalterio.renyu.util;

import com.dalterio.renyu.presenter.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static int getCurrentMonthDays() {
		return CalendarHelper.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Whole days are removed first, e.g. 1530 minutes is 1 day, so hours = (int)(25.5 - 24) = 1.
	 */
	public static int getHoursPart(double minutes) {
		Integer days = Integer.valueOf((int) (minutes / (24 * 60)));
		return (int) (minutes / (60) - (days * 24));
	}

	public static int getMinutesPart(double minutes) {
		Integer days = Integer.valueOf((int) (minutes / (24 * 60)));
		Integer hours = Integer.valueOf((int) (minutes / (60) - (days * 24)));
		// Continuing the 1530 example: 1530 - 60 - 1440 = 30 minutes.
		return (int) (minutes - ((hours.intValue() * 60)) - ((days * 24) * 60));
	}

	public static int getMonthDays(int year, int month) {
		Calendar monthDate = CalendarHelper.getCalendar();
		// The month argument is 1-based. The day is reset to 1 so that a current day like 31 can't
		// roll February over into March.
		monthDate.set(Calendar.DAY_OF_MONTH, 1);
		monthDate.set(Calendar.YEAR, year);
		monthDate.set(Calendar.MONTH, month - 1);
		return monthDate.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * String 转换成 long 型 时间
	 */
	public static long parseDate(String date, String pattern) {
		long time = -1;
		if (date == null || date.length() == 0) {
			return -1;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		try {
			// Null, empty and unparsable input all yield -1.
			time = dateFormat.parse(date).getTime();
		} catch (ParseException e) {
		}

		return time;
	}

	/**
	 * 把long 型 时间转换成 字符串
	 */
	public static String formatDate(long date, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date(date));
	}
}
