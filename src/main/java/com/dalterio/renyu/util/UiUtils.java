/*
 * Collects UI helpers: locating a visible list row's holder, coloring and resizing a substring
 * with spans, formatting numbers and names, hiding the keyboard, and launching activities. The
 * launchers copy an optional Bundle into the Intent. The fragment variants route through
 * CommonFragmentActivityLUI and pass the fragment name under "extra_fragment_name".
 */
package com.dalterio.renyu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.norvetra.loginui.ui.activity.CommonFragmentActivityLUI;
import com.norvetra.loginui.utils.CommonUtil;
import com.dalterio.renyu.ui.adapter.ListItemHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class UiUtils {

	/**
	 * Maps an adapter position to a visible child index, e.g. position 12 with first visible 10
	 * and 1 header gives child 3. An off-screen row has no child and yields null, and a present
	 * child's tag is cast to ListItemHolder.
	 */
	public static ListItemHolder getListItemHolder(ListView listView, int position) {
		ListItemHolder holder = null;
		View view = listView.getChildAt(position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
		if (view != null) {
			holder = (ListItemHolder) view.getTag();
		}

		return holder;
	}

	/**
	 * A value of -1 in startIndex, spanColor or textSize means that step is skipped. spanColor is
	 * a color resource id resolved through Resources and textSize is in dp. Both spans cover the
	 * same start-to-end range, which must lie within the text.
	 */
	public static CharSequence applySpan(Context context, CharSequence processedText, int startIndex, int endIndex, int spanColor, int textSize) {
		if (processedText != null && startIndex != -1) {
			SpannableString spannedText = new SpannableString(processedText);
			if (spanColor != -1) {
				int fontColor = context.getResources().getColor(spanColor);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(fontColor);
				spannedText.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if (textSize != -1) {
				AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(textSize, true);
				spannedText.setSpan(fontSizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spannedText;
		}

		// Null text or a startIndex of -1 returns the input unchanged.
		return processedText;
	}

	/**
	 * 高亮显示指定字符串
	 * @param processedText 需要修饰的文本
	 * @param keyWord 要高亮的指定字符
	 * @param keyWordColor 关键字颜色
	 */
	public static CharSequence highlightText(Context context, String processedText, String keyWord, int keyWordColor) {
		// Passing -1 as the size applies only the color.
		return highlightFirstMatch(context, processedText, keyWord, keyWordColor, -1);
	}

	/**
	 * 高亮显示指定字符串
	 * @param processedText 需要修饰的文本
	 * @param keyWord 要高亮的指定字符
	 * @param keyWordColor 关键字颜色
	 * @param textSize 关键字大小
	 * */
	public static CharSequence highlightFirstMatch(Context context, String processedText, String keyWord, int keyWordColor, int textSize) {
		int startIndex = -1;
		int endIndex = -1;
		if (processedText != null && keyWord != null) {
			// Only the first occurrence is marked, e.g. "bc" in "abcabc" spans 1 to 3. A missing
			// keyword gives -1, which applySpan leaves unstyled.
			startIndex = processedText.indexOf(keyWord);
			endIndex = startIndex + keyWord.length();
			return applySpan(context, processedText, startIndex, endIndex, keyWordColor, textSize);
		}
		// Null text or a null keyword yields an empty string, not null.
		return "";
	}

	public static String generateUniqueName() {
		Random rand = new Random();
		// Hashes a random number below 10000 joined with the current milliseconds.
		return HashUtils.hash(rand.nextInt(10000) + "_" + System.currentTimeMillis());
	}

	/**
	 * 保留一位小数
	 */
	public static String formatFloat(float number) {
		// For example, 3.14f gives "3.1" and 12f gives "12.0".
		return formatNumber("#0.0", number);
	}

	/**
	 * 根据 Uri 获取文件路径
	 * @param uri URI 必须是 content:// 方式
	 * @return 文件路径
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		return CommonUtil.query(context, uri);
	}
	
	/**
	 * 一个文件路径转化成file Uri 形式
	 */
	public static String toFileUri(String path) {
		return "file://" + path;
	}

	public static String formatNumber(String pattern, double number) {
		// Uses the default locale's symbols, so the decimal separator may differ between devices.
		DecimalFormat myformat = new DecimalFormat(pattern);
		return myformat.format(number);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle params, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (params != null) {
			intent.putExtras(params);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context, IBinder binder) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binder, 0);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivityWithExtras(context, cls, null);
	}

	public static void startActivityWithExtras(Context context, Class<?> cls, Bundle params) {
		Intent intent = new Intent(context, cls);
		if (params != null) {
			intent.putExtras(params);
		}
		context.startActivity(intent);
	}

	public static void startFragmentActivity(Context context, String fragmentName, Bundle params) {
		Intent intent = new Intent(context, CommonFragmentActivityLUI.class);
		intent.putExtra("extra_fragment_name", fragmentName);
		if (params != null) {
			intent.putExtras(params);
		}
		context.startActivity(intent);
	}

	public static void startFragmentForResult(Fragment fragment, String fragmentName, Bundle params, int requestCode) {
		// Returns silently when the fragment can't launch. Starting through the fragment delivers
		// the result to its own onActivityResult.
		if (isFragmentUnavailable(fragment)) {
			return;
		}

		Intent intent = new Intent(fragment.getActivity(), CommonFragmentActivityLUI.class);
		intent.putExtra("extra_fragment_name", fragmentName);
		if (params != null) {
			intent.putExtras(params);
		}
		fragment.startActivityForResult(intent, requestCode);
	}

	private static boolean isFragmentUnavailable(Fragment fragment) {
		// The checks run in order, so getActivity is null-checked before isFinishing is called.
		return fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing();
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
