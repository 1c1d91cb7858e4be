/*
 * Static helpers that make and show a toast in one call, from a string resource or from text,
 * lasting Toast.LENGTH_SHORT unless a duration is given.
 */
package com.dalterio.renyu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils extends Toast {
	public static void showToast(Context context, int stringRes) {
		showToastWithDuration(context, stringRes, Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context context, int stringRes, int duration) {
		
		// duration is meant to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		makeText(context, stringRes, duration).show();
	}

	public static void showTextToast(Context context, CharSequence text) {
		showTextToastWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	public static void showTextToastWithDuration(Context context, CharSequence text, int duration) {
		makeText(context, text, duration).show();
	}

	protected ToastUtils() {
		super(null);
	}

}
