/*
 * Common base for the dialog fragments: no title bar, closed by a back press or a tap outside, and
 * a log line on destroy.
 */
package com.norvetra.loginui.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvetra.loginui.utils.DLog;

public class BaseDialogFragment extends DialogFragment {

	static final String TAG = BaseDialogFragment.class.getName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog returns null when the fragment is shown embedded rather than as a dialog, so
		// the flags are set only when a dialog exists.
		if (getDialog() != null) {
			getDialog().setCancelable(true);
			getDialog().setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DLog.d(TAG, "DialogFragment onDestroy");
	}
}
