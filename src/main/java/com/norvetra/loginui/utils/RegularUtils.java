/*
 * Checks login form strings with whole-string regex matches. Null or empty input returns false
 * before any regex runs.
 */
package com.norvetra.loginui.utils;

import android.text.TextUtils;

public class RegularUtils {

    /**
     * 手机号码: 1 followed by ten digits.
     */
    public static boolean isMobileNO(String mobile) {
        // String.matches needs the whole string to match, so 11 digits starting with 1 pass, while
        // a leading + or only 10 digits fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 密码限制为6-20位数字、英文或字符.
     */
    public static boolean isPasswordFormat(String password) {
        // The range is printable ASCII without the space, so "abc 123" fails, and so do strings of
        // 5 or 21 characters.
        return !TextUtils.isEmpty(password) && password.matches("[\\x21-\\x7e]{6,20}");
    }
}
