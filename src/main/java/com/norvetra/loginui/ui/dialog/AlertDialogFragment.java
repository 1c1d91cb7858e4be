/*
 * Shows a two-button confirmation dialog whose texts, button backgrounds and text colours are kept
 * in the fragment arguments, so they survive recreation. newInstance fills the Bundle and onCreate
 * copies it into fields. onCreateView then inflates the layout and onActivityCreated binds the
 * fields to the views, so these steps must run in that order. When a listener is set, a click on
 * either button reports to it and then dismisses the dialog. An optional input box can be shown,
 * and getEditText gives access to it.
 */
package com.norvetra.loginui.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvetra.loginui.R;

@SuppressLint("ValidFragment")
public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	private String mContentTxt, mPTxt, mNTxt;
	private boolean isShowInput;
	private int mPTxtColorId, mNTxtColorId;
	private int mPositiveBgId, mNegativeBgId;
	private OnButtonClickListener mButtonClickListener;
	/**
	 * Set in onActivityCreated, so getEditText returns null before then.
	 */
	private EditText editText;

	public AlertDialogFragment() {
	}

	/**
	 * Defaults to no input box, with the same background and black text on both buttons.
	 */
	public static AlertDialogFragment newInstance(String content, String ptxt, String ntxt) {
		return newInstance(content, ptxt, ntxt, false);
	}

	/**
	 * @param isShowInput
	 *            if true show an EditText which below the content TextView
	 */
	public static AlertDialogFragment newInstance(String content, String ptxt, String ntxt, boolean isShowInput) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("content", content);
		args.putString("ptxt", ptxt);
		args.putString("ntxt", ntxt);
		args.putInt("p_bg_id", R.drawable.btn_sel_city);
		args.putInt("n_bg_id", R.drawable.btn_sel_city);
		args.putInt("p_txt_color_id", R.color.lui_txt_black);
		args.putInt("n_txt_color_id", R.color.lui_txt_black);
		args.putBoolean("show_input", isShowInput);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Expects at least seven strings: content, positive text, negative text, then the positive and
	 * negative background ids and the positive and negative text colour ids, written as decimal
	 * numbers. Fewer strings throw ArrayIndexOutOfBoundsException, and an id that is not a number
	 * throws NumberFormatException. show_input is not put here, so isShowInput reads as false in
	 * onCreate.
	 */
	public static AlertDialogFragment newInstance(String... params) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("content", params[0]);
		args.putString("ptxt", params[1]);
		args.putString("ntxt", params[2]);
		args.putInt("p_bg_id", Integer.valueOf(params[3]));
		args.putInt("n_bg_id", Integer.valueOf(params[4]));
		args.putInt("p_txt_color_id", Integer.valueOf(params[5]));
		args.putInt("n_txt_color_id", Integer.valueOf(params[6]));
		fragment.setArguments(args);
		return fragment;
	}

	public EditText getEditText() {
		return editText;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView mContentTv = (TextView) getView().findViewById(R.id.tv_content);
		Button mPositiveBtn = (Button) getView().findViewById(R.id.btn_positive);
		Button mNegativeBtn = (Button) getView().findViewById(R.id.btn_negative);
		View containerInput = getView().findViewById(R.id.container_input);
		editText = (EditText) getView().findViewById(R.id.et_content);
		// When isShowInput is false, the container keeps whatever visibility the layout gives it.
		if (isShowInput)
			containerInput.setVisibility(View.VISIBLE);

		mContentTv.setText(mContentTxt);
		mPositiveBtn.setText(mPTxt);
		mNegativeBtn.setText(mNTxt);

		mPositiveBtn.setBackgroundResource(mPositiveBgId);
		mNegativeBtn.setBackgroundResource(mNegativeBgId);

		// The stored values are colour resource ids, turned into actual colours here.
		mPositiveBtn.setTextColor(getResources().getColor(mPTxtColorId));
		mNegativeBtn.setTextColor(getResources().getColor(mNTxtColorId));

		mPositiveBtn.setOnClickListener(this);
		mNegativeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks do nothing and the dialog stays open. With one, the matching
		// callback runs and then the dialog is dismissed.
		if (mButtonClickListener != null) {
			int id = v.getId();
			if (id == R.id.btn_positive) {
				mButtonClickListener.onDialogPositiveClick(this);
			} else if (id == R.id.btn_negative) {
				mButtonClickListener.onDialogNegativeClick(this);
			}
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);

		// The keys match those written by newInstance. A missing key reads as null, 0 or false.
		if (getArguments() != null) {
			mContentTxt = getArguments().getString("content");
			mPTxt = getArguments().getString("ptxt");
			mNTxt = getArguments().getString("ntxt");
			mPositiveBgId = getArguments().getInt("p_bg_id");
			mNegativeBgId = getArguments().getInt("n_bg_id");
			mPTxtColorId = getArguments().getInt("p_txt_color_id");
			mNTxtColorId = getArguments().getInt("n_txt_color_id");
			isShowInput = getArguments().getBoolean("show_input");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.alert_dialog_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mButtonClickListener = listener;
	}

	public interface OnButtonClickListener {
		public void onDialogNegativeClick(DialogFragment dialog);

		public void onDialogPositiveClick(DialogFragment dialog);
	}
}
