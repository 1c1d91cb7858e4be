/*
 * Adds a header to the post list with the user's name, follows, fans and income, and the entry
 * links. The base fragment loads the posts; each load's wrap reaches setWeiboWrap, which fills the
 * header and keeps the total income for the income entry. All entries share one click handler that
 * switches on the view id. A result from the follows or fans list reloads the list, which
 * refreshes the header. Other results go to the base fragment.
 */
package com.dalterio.renyu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.model.WeiboInfoWrap;
import com.dalterio.renyu.ui.EditInfoActivity;
import com.dalterio.renyu.ui.MyIncomeActivity;
import com.dalterio.renyu.ui.FollowActivity;
import com.dalterio.renyu.ui.SettingsActivity;
import com.dalterio.renyu.ui.VerifyReqActivity;
import com.dalterio.renyu.util.UiUtils;

/**
 * The main screen's myself tab: the signed-in user's posts ("show_mode" 2) under a header with
 * the user, follows and fans counts and income, and the entries to my info, follows, fans,
 * income, verification and settings.
 */
public class MyselfFragment extends WeiboListFragment implements View.OnClickListener {
    /**
     * Each id gets this fragment as its click listener, and onClick switches on the same ids.
     */
    private static final int[] ENTRIES = {R.id.entry_my_info, R.id.entry_follows, R.id.entry_fans,
            R.id.entry_income, R.id.entry_verify, R.id.entry_settings};
    /**
     * Set apart from the base fragment's detail request, so onActivityResult can tell the two
     * apart.
     */
    private static final int REQUEST_FOLLOW = 2;

    private View header;
    /** The user's total income, from the header's wrap. */
    private float income;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment creates listView and the reloader, and starts the first load, before
        // the header is added.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list view is given only for layout params; addHeaderView attaches the header.
        header = inflater.inflate(R.layout.myself_header, listView.getRefreshableView(), false);
        for (int id : ENTRIES) {
            header.findViewById(id).setOnClickListener(this);
        }
        // The header has no data and cannot be selected. The base onItemClick gets null for its
        // position, so it opens nothing.
        listView.getRefreshableView().addHeaderView(header, null, false);
        // With no posts the header still shows, so the list has no empty view.
        getReloader().setEnableEmptyView(false);
        return view;
    }

    @Override
    public void setWeiboWrap(WeiboInfoWrap wrap) {
        // Kept for the income entry. It stays 0 until the first wrap arrives.
        income = wrap.getAllpaycount();
        ((TextView) header.findViewById(R.id.tv_nick)).setText(wrap.getUserinfo().getNick_name());
        ((TextView) header.findViewById(R.id.entry_follows)).setText(getString(R.string.myself_follows, wrap.getFoucuscount()));
        ((TextView) header.findViewById(R.id.entry_fans)).setText(getString(R.string.myself_fans, wrap.getFoucusedcount()));
        ((TextView) header.findViewById(R.id.entry_income)).setText(getString(R.string.myself_income,
                UiUtils.formatFloat(wrap.getAllpaycount()), UiUtils.formatFloat(wrap.getDaypaycount())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_my_info:
                // Opens the signed-in user's own info from the session.
                startActivity(new Intent(getActivity(), EditInfoActivity.class).putExtra("edit_type", 2)
                        .putExtra("userinfo", (Parcelable) UserSession.getUserInfo(getActivity())));
                break;
            case R.id.entry_follows:
                startActivityForResult(FollowActivity.intent(getActivity(), null, FollowActivity.FOLLOWS), REQUEST_FOLLOW);
                break;
            case R.id.entry_fans:
                startActivityForResult(FollowActivity.intent(getActivity(), null, FollowActivity.FANS), REQUEST_FOLLOW);
                break;
            case R.id.entry_income:
                // Passes the total income from the last header load.
                startActivity(new Intent(getActivity(), MyIncomeActivity.class).putExtra("money", income));
                break;
            case R.id.entry_verify:
                VerifyReqActivity.open(getActivity());
                break;
            case R.id.entry_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    /**
     * A follow made in the follows or fans list changes the counts: the header is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful follows or fans result reloads the first page, and so the header. Any other
        // result, including a detail result, goes to the base fragment.
        if (requestCode == REQUEST_FOLLOW && resultCode == Activity.RESULT_OK) {
            getReloader().reload();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
