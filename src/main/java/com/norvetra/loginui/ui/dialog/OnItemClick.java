/*
 * Forwards a view click to its DialogItem's onClick and does nothing when it was built with a null
 * item.
 */
package com.norvetra.loginui.ui.dialog;

import android.view.View;

public class OnItemClick implements View.OnClickListener {

	private DialogItem mItem;

	public OnItemClick(DialogItem mItem) {
		this.mItem = mItem;
	}

	@Override
	public void onClick(View v) {
		if (mItem != null) {
			mItem.onClick();
		}
	}
}
