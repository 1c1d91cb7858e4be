/*
 * Shows a post list through WeiboPresenter, ListReloader and WeiboAdapter. The reloader asks
 * loadPage for an offset, and the presenter hands the posts back to setWeiboList, which fills the
 * list. A like toggle goes to the presenter, and only one can be in flight: praising holds the
 * post until onPraiseChanged or onPraiseFailed clears it. A tapped row or image opens the post's
 * detail, and a successful result replaces every row with the same pid. Subclasses use the
 * package-private listView and the reloader, and override setWeiboWrap.
 */
package com.dalterio.renyu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.data.source.WeiboSource;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.model.WeiboInfoWrap;
import com.dalterio.renyu.presenter.WeiboPresenter;
import com.dalterio.renyu.presenter.view.WeiboListView;
import com.dalterio.renyu.ui.WeiboDetailActivity;
import com.dalterio.renyu.ui.adapter.WeiboAdapter;
import com.dalterio.renyu.ui.widget.BandRefreshAndMoreListView;
import com.dalterio.renyu.ui.widget.CustomGridView;
import com.dalterio.renyu.ui.widget.WaitingLayout;
import com.dalterio.renyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of posts, paged, by the argument "show_mode" (WeiboPresenter's list type: 1 the
 * timeline, 2 the signed-in user's posts). A post can be liked and unliked in its row, and a tap
 * opens it with its comments; what changed there comes back to the row.
 */
public class WeiboListFragment extends Fragment implements WeiboListView, AdapterView.OnItemClickListener,
        CustomGridView.OnItemClickListener, ListReloader.Host {
    private static final int REQUEST_DETAIL = 1;

    /**
     * Package-private so subclasses in this package can reach it.
     */
    WeiboPresenter presenter;
    BandRefreshAndMoreListView listView;
    private ListReloader reloader;
    private WaitingLayout waitingLayout;
    private WeiboAdapter adapter;
    /** The post whose like change is on its way; one at a time. */
    private WeiboInfo praising;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibo_list, container, false);
        listView = (BandRefreshAndMoreListView) view.findViewById(R.id.listview);
        waitingLayout = (WaitingLayout) view.findViewById(R.id.waiting);
        // The arguments must exist. A missing "show_mode" key makes getInt return 0.
        presenter = new WeiboPresenter(this, new WeiboSource(), getArguments().getInt("show_mode"));
        // The adapter is set before reload, so the first page has somewhere to go.
        reloader = new ListReloader(this, listView, waitingLayout);
        adapter = new WeiboAdapter(getActivity(), new ArrayList<WeiboInfo>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's tag is the post bound to that row.
                togglePraise((WeiboInfo) v.getTag());
            }
        }, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        reloader.reload();
        return view;
    }

    private void togglePraise(WeiboInfo info) {
        // While any like change is waiting, taps on every row are ignored.
        if (praising != null) {
            return;
        }
        praising = info;
        // A liked post, flagged 1, gets its like removed; any other value adds one.
        if (info.getPriased() == 1) {
            presenter.removePraise(info.getPid());
        } else {
            presenter.addPraise(info.getPid());
        }
    }

    private void openDetail(WeiboInfo info) {
        startActivityForResult(new Intent(getActivity(), WeiboDetailActivity.class).putExtra("weibo", (Parcelable) info), REQUEST_DETAIL);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts header views. The position maps to the right post under
        // MyselfFragment's header, and the header itself gives null and is skipped.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof WeiboInfo) {
            openDetail((WeiboInfo) item);
        }
    }

    @Override
    public void onItemClick(WeiboInfo weiboInfo, int index, View view, CustomGridView customGridView) {
        openDetail(weiboInfo);
    }

    /**
     * The opened post as it was left (likes and comments), in place of the row's.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            // Every row whose pid matches gets the returned post object itself.
            WeiboInfo changed = data.getParcelableExtra("weibo");
            List<WeiboInfo> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPid().equals(changed.getPid())) {
                    items.set(i, changed);
                }
            }
            // Redraws the rows without loading a page again.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public WeiboListFragment getHostFragment() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean isFinished() {
        // Finished once the fragment has no activity, the activity is finishing, or the fragment
        // is being removed.
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    @Override
    public ListReloader getReloader() {
        return reloader;
    }

    @Override
    public void setWeiboList(List<WeiboInfo> list) {
        // Each page of posts from the presenter goes through the reloader, which replaces or
        // appends it.
        reloader.fill(adapter, list);
    }

    /**
     * The timeline has no owner to show.
     */
    @Override
    public void setWeiboWrap(WeiboInfoWrap wrap) {
    }

    /**
     * The posts changed on the server: the list is loaded again.
     */
    @Override
    public void onActionDone() {
        // Goes back to the first page, dropping the pages loaded so far.
        reloader.reload();
    }

    @Override
    public void loadPage(int offset) {
        presenter.loadPage(offset);
    }

    @Override
    public void hideLoading() {
        waitingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPraiseChanged(WeiboInfo.WBPraiseAction action) {
        // Changes the post in the adapter's list in place, so redrawing shows the new flag and
        // count. Clearing praising then allows the next tap.
        WeiboAdapter.applyPraise(praising, action);
        praising = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseFailed(NetError error) {
        // On failure the post is left as it was, and only the pending mark is cleared.
        praising = null;
        ToastUtils.showTextToast(getActivity(), ErrorMessages.getErrorMessage(error));
    }
}
