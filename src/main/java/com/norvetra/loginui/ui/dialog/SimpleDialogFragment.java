/*
 * Shows a vertical list of DialogItem rows, each inflated from its own layout, with optional
 * fixed-height spacer views between them. The items and spacing are kept as fragment arguments.
 * onCreate reads them, onCreateView creates the LinearLayout root and onActivityCreated fills it,
 * so initView runs only after the root exists.
 */
package com.norvetra.loginui.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetra.loginui.R;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class SimpleDialogFragment extends BaseDialogFragment {
	private LinearLayout mRoot;
	private List<DialogItem> mItems;
	private int mMarginColorId;
	private int mMargin;

	public SimpleDialogFragment() {
	}

	private View getItemView(int viewId) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		return inflater.inflate(viewId, null);
	}

	/**
	 * Returns null when mMargin is 0 or negative, and initView then adds no separator. The height
	 * is in pixels.
	 */
	private View getMarginView() {
		View v = null;
		if (mMargin > 0) {
			v = new View(getActivity());
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMargin);
			v.setLayoutParams(llp);
		}
		return v;
	}

	public static SimpleDialogFragment newInstance(List<DialogItem> items, int margin) {
		SimpleDialogFragment fragment = new SimpleDialogFragment();
		Bundle args = new Bundle();
		args.putInt("margin", margin);
		// The cast needs a List that is Serializable, such as ArrayList.
		args.putSerializable("items", (Serializable) items);
		fragment.setArguments(args);
		return fragment;
	}

	public static SimpleDialogFragment newInstance(List<DialogItem> items, int margin, int marginColor) {
		SimpleDialogFragment fragment = new SimpleDialogFragment();
		Bundle args = new Bundle();
		args.putInt("margin", margin);
		args.putInt("margin_color_id", marginColor);
		args.putSerializable("items", (Serializable) items);
		fragment.setArguments(args);
		return fragment;
	}

	public void initView() {
		for (int i = 0; i < mItems.size(); i++) {
			final DialogItem item = mItems.get(i);
			// Each row takes its layout from the item, and that layout must contain a TextView
			// with the id popup_text.
			View packView = getItemView(item.getViewId());
			TextView mTextView = (TextView) packView.findViewById(R.id.popup_text);

			mTextView.setText(item.getTextId());
			// Zero means unset, so only positive resource ids override the layout's text colour
			// and background.
			if (item.getTextColorId() > 0) {
				mTextView.setTextColor(getResources().getColor(item.getTextColorId()));
			}
			if (item.getBgId() > 0) {
				mTextView.setBackgroundResource(item.getBgId());
			}
			if (item.isClick()) {
				// The item's own action runs first through OnItemClick, then the dialog closes.
				// Rows that are not clickable get no listener.
				mTextView.setOnClickListener(new OnItemClick(item) {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						dismiss();
					}
				});
			}
			mRoot.addView(packView);
			// Spacers go only between rows. Three items with margin 2 give item, spacer, item,
			// spacer, item, five children in all. With margin 0, as the login screen passes, no
			// spacers are added.
			if (i != mItems.size() - 1) {
				View margin = getMarginView();
				if (margin != null) {
					// Stays 0 when the two-argument newInstance was used, so the spacer gets no
					// background.
					if (mMarginColorId != 0) {
						margin.setBackgroundResource(mMarginColorId);
					}
					mRoot.addView(margin);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no items argument the dialog opens empty, and initView is not called on a null
		// list.
		if (mItems != null) {
			initView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mItems = (List<DialogItem>) getArguments().getSerializable("items");
			mMarginColorId = getArguments().getInt("margin_color_id");
			mMargin = getArguments().getInt("margin");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = (LinearLayout) inflater.inflate(R.layout.fragment_simple_dialog, null);
		return mRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
