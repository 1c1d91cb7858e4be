/*
 * Static helpers for the login screens: Base64 conversion, building query-style URLs, launching
 * activities, hiding the keyboard, number formatting, coloring part of a string, clipboard access,
 * and resolving a media Uri to a file path. Launch helpers that take a fragment first check that
 * it is still attached to a live activity, and do nothing otherwise. The startFragmentActivity
 * family and one startActivityForResult overload all open CommonFragmentActivityLUI and pass the
 * fragment class name under the extra "extra_fragment_name". The changeTextState overloads all end
 * in the index-based version, which does the span work.
 */
package com.norvetra.loginui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.norvetra.loginui.ui.activity.CommonFragmentActivityLUI;

import java.text.DecimalFormat;
import java.util.Map;

public class CommonUtil {

    /**
     * 将字节数组Base64编码
     */
    public static String Base64Encode(byte[] data) {
        // Null and empty input both give null rather than an empty string. Base64.DEFAULT wraps
        // long output and ends it with a newline.
        if (data == null || data.length == 0)
            return null;
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * 将字符串Base64解码，解码失败时返回原字符串
     */
    public static String Base64Decode(String str){
        // Null or empty input returns null. Otherwise the input itself is returned when decoding
        // throws or yields no bytes. Example: "aGk=" becomes "hi". Bytes are turned into text with
        // the platform default charset.
        String ret = null;
        if(!TextUtils.isEmpty(str)){
            ret = str;
            try {
                byte [] temp = Base64.decode(str, Base64.DEFAULT);
                if(temp != null && temp.length > 0){
                    ret = new String(temp);
                }
            } catch (IllegalArgumentException e) {

            }
        }

        return ret;
    }

    /**
     * 将键值对参数 转换为get方法的url 及 Map 转换为 &k2=v2&k2=v2
     * 主要用于网络get请求，post的url
     */
    public static String convertReqParamToGetMethodUrl(String method,String key,String value){
        // Neither key nor value is URL-encoded; for example, ("login", "u", "a") gives
        // "login?u=a".
        if(key == null || value == null){
            return null;
        }
        StringBuilder builder = new StringBuilder(method);
        builder.append("?");
        builder.append(key).append("=").append(value);
        return builder.toString();
    }

    public static String convertReqParamToGetMethodUrl(String method, Map<String,String> param){
        if(param == null || method == null){
            return null;
        }

        StringBuilder builder = new StringBuilder(method);
        builder.append("?");

        for (Map.Entry<String,String> entry : param.entrySet()){
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        // Drops the trailing "&" after the last pair. With an empty map it drops the "?" instead,
        // leaving the bare method. Example: {a=1, b=2} gives "m?a=1&b=2", in the map's iteration
        // order.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * True when the fragment is null, detached, has no activity, or its activity is finishing; the
     * fragment launch helpers then return without starting anything.
     */
    private static boolean fragmentDisabled(Fragment fragment) {
        return fragment == null || fragment.isDetached()
                || fragment.getActivity() == null || fragment.getActivity().isFinishing();
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        Intent in = new Intent(activity, cls);
        if (extras != null) {
            in.putExtras(extras);
        }
        activity.startActivityForResult(in, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle extras,
                                              int requestCode) {
        if (fragmentDisabled(fragment)) {
            return;
        }
        Intent in = new Intent(fragment.getActivity(), cls);
        if (extras != null) {
            in.putExtras(extras);
        }
        fragment.startActivityForResult(in, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode) {
        startActivityForResult(fragment, cls, null, requestCode);
    }

    /**
     * Reuses the caller's intent, so its existing extras and flags are kept while its target class
     * is replaced.
     */
    public static void startFragmentActivity(Context context, String fragmentClsStr, Intent in) {
        in.setClass(context, CommonFragmentActivityLUI.class);
        in.putExtra("extra_fragment_name", fragmentClsStr);
        context.startActivity(in);
    }

    public static void startFragmentActivity(Context context, String fragmentClsStr, Bundle extras) {
        Intent in = new Intent(context, CommonFragmentActivityLUI.class);
        in.putExtra("extra_fragment_name", fragmentClsStr);
        if (extras != null) {
            // Copied after the fragment name, so an extras bundle that carries
            // "extra_fragment_name" overrides the fragmentClsStr argument; the same order holds in
            // the other fragment launchers.
            in.putExtras(extras);
        }
        context.startActivity(in);
    }

    public static void startFragmentActivity(Activity activity, String fragmentClsStr,
                                             Bundle extras, int requestCode) {
        Intent in = new Intent(activity, CommonFragmentActivityLUI.class);
        in.putExtra("extra_fragment_name", fragmentClsStr);
        if (extras != null) {
            in.putExtras(extras);
        }
        activity.startActivityForResult(in, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, String fragmentClsStr,
                                              Bundle extras, int requestCode) {
        if (fragmentDisabled(fragment)) {
            return;
        }
        Intent in = new Intent(fragment.getActivity(), CommonFragmentActivityLUI.class);
        in.putExtra("extra_fragment_name", fragmentClsStr);
        if (extras != null) {
            in.putExtras(extras);
        }
        fragment.startActivityForResult(in, requestCode);
    }

    /**
     * Passes flag 0, so the keyboard is hidden whether it was shown explicitly or implicitly.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 获取保留小数点后一位的格式化串，比如:3456.78 --> 3456.8
     */
    public static String getKeepDigit(final float num) {
        // The pattern keeps exactly one decimal and no grouping. Values below one lose their
        // leading zero, so 0.5 gives ".5". DecimalFormat rounds half-even by default.
        final String pattern = "###.0";
        return getKeepDigit(pattern, num);
    }

    /**
     * Builds a new DecimalFormat on each call. Its symbols follow the default locale, so the
     * decimal separator may be a comma.
     */
    public static String getKeepDigit(final String pattern, final double num) {
        return new DecimalFormat(pattern).format(num);
    }

    /**
     * Colors only the first occurrence of targetStr. Null arguments return an empty string, while
     * an absent target gives index -1 and the call below returns null. Example: "Total 3 items"
     * with target "3" spans indices 6 to 7.
     */
    public static CharSequence changeTextState(Context context, String originalStr,
                                               String targetStr, int color, int fontsize) {
        String temp = "";

        if (originalStr != null && targetStr != null) {
            int start = originalStr.indexOf(targetStr);
            int end = start + targetStr.length();
            return changeTextState(context, originalStr, start, end, color, fontsize);

        } else {
            return temp;
        }

    }

    public static CharSequence changeTextState(Context context, String originalStr,
                                               String targetStr, int color) {
        // -1 is the sentinel for leaving the font size unchanged.
        return changeTextState(context, originalStr, targetStr, color, -1);
    }

    /**
     * Returns null when text is null or start is -1. color is a color resource id resolved through
     * the context's resources. fontsize, when not -1, is in dip because the span is built with dip
     * set to true.
     */
    public static CharSequence changeTextState(Context context, CharSequence text, int start,
                                               int end, int color, int fontsize) {
        SpannableString spanStr = null;
        if (text != null && start != -1) {
            spanStr = new SpannableString(text);
            int colorFromResource = context.getResources().getColor(color);
            spanStr.setSpan(new ForegroundColorSpan(colorFromResource), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (fontsize != -1) {
                spanStr.setSpan(new AbsoluteSizeSpan(fontsize, true), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanStr;
    }

    public static CharSequence changeTextState(Context context, CharSequence text, int start,
                                               int end, int color) {
        return changeTextState(context, text, start, end, color, -1);
    }

    public static boolean copy(String content, Context context) {
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The content is trimmed first and must be non-null. The return value reports whether the
        // clipboard holds text afterwards.
        cmb.setText(content.trim());
        return cmb.hasText();

    }

    public static String paste(Context context) {
        android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // An empty clipboard pastes "".
        CharSequence text = cmb.getText();
        // Trims surrounding whitespace, as copy does when storing.
        return text == null ? "" : text.toString().trim();
    }

    /**
     * Try to return the absolute file path from the given Uri
     *
     * @return the file path
     */
    public static String query(Context context, Uri imageUri) {
        // Requests only the DATA column, and the path from the first row is returned.
        Cursor cursor = context
                .getContentResolver()
                .query(imageUri, new String[]{MediaStore.Images.Media.DATA},
                        null, null, null);
        // Null when the provider gives no cursor or no row.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToNext() ? cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA)) : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading the column throws.
            cursor.close();
        }
    }
}
