/*
 * Validates input strings: phone numbers must be 11 digits starting with 1, and amounts must have
 * no leading zeros and at most two decimals, e.g. "0.5" passes while "01" and "1.234" fail.
 */
package com.dalterio.renyu.util;

import android.text.TextUtils;

public class ValidationUtils {
	public static boolean isValidPhone(String str) {
		if (TextUtils.isEmpty(str))
			return false;
		return str.matches("[1]\\d{10}");
	}
	
	public static boolean isValidAmount(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return str.matches("^(([1-9]\\d*)|0)(\\.\\d{1,2})?$");
	}
}
