/*
 * Lists the income bill in pages through a ListReloader. loadPage asks ApiClient for the records
 * at an offset, and BillCallback gets the reply. A good reply fills the adapter, sets the total
 * from the reply's count, and finishes the load, in that order. A failed one shows the error in
 * the list footer and a toast. The callback drops any reply that comes after the fragment is no
 * longer added. Each row shows the record's kind, time, and a signed, coloured sum.
 */
package com.dalterio.renyu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.IncomeInfo;
import com.dalterio.renyu.model.IncomeInfoWrap;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.ui.widget.BandRefreshAndMoreListView;
import com.dalterio.renyu.ui.widget.WaitingLayout;
import com.dalterio.renyu.util.UiUtils;

import java.util.ArrayList;

/**
 * The signed-in user's income records (income, withdrawals, payments, refunds), newest first and
 * paged; shown in CommonFragmentActivityLUI.
 */
public class IncomeDetailFragment extends Fragment implements ListReloader.Host {
    /**
     * Created in onCreateView; BillCallback reaches it through the fragment.
     */
    private ListReloader reloader;
    private WaitingLayout waitingLayout;
    private IncomeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weibo_list, container, false);
        BandRefreshAndMoreListView listView = (BandRefreshAndMoreListView) view.findViewById(R.id.listview);
        waitingLayout = (WaitingLayout) view.findViewById(R.id.waiting);
        // The reloader hooks the pull, scroll and footer listeners on the list, so it must exist
        // before the first reload.
        reloader = new ListReloader(this, listView, waitingLayout);
        adapter = new IncomeAdapter(getActivity());
        listView.setAdapter(adapter);
        // Starts the first page as soon as the view exists, before it is even shown.
        reloader.reload();
        return view;
    }

    @Override
    public void loadPage(int offset) {
        // Runs on each reload or load more; the reply goes to BillCallback.
        ApiClient.loadIncomeBill(offset, new BillCallback(this));
    }

    @Override
    public void hideLoading() {
        waitingLayout.setVisibility(View.GONE);
    }

    /** Holds the fragment weakly; a page that arrives after it left is dropped. */
    static class BillCallback extends BaseCallback<IncomeInfoWrap, IncomeDetailFragment> {
        BillCallback(IncomeDetailFragment fragment) {
            super(new ClassRequestTag<>(IncomeInfoWrap.class), fragment);
        }

        @Override
        public void onSuccess(ApiResponse<IncomeInfoWrap> response) {
            IncomeDetailFragment fragment = getTarget();
            // A reply for a fragment that is no longer added is dropped, so the reloader never
            // touches a gone view.
            if (!fragment.isAdded()) {
                return;
            }
            if (!response.isSuccess()) {
                // A reply the server marked unsuccessful is shown the same way as a network
                // failure.
                fragment.reloader.showLoadError(response.getError());
                return;
            }
            IncomeInfoWrap wrap = response.getData();
            // fill replaces the rows for the first page and appends them for later pages.
            // setTotalCount takes the first billcount entry's count. finishLoad comes last, so it
            // decides the footer with both of these already set.
            fragment.reloader.fill(fragment.adapter, wrap.getBill());
            fragment.reloader.setTotalCount(wrap.getBillcount().get(0).getCou());
            fragment.reloader.finishLoad();
        }

        @Override
        public boolean onFailure(NetError error) {
            IncomeDetailFragment fragment = getTarget();
            if (fragment != null && fragment.isAdded()) {
                fragment.reloader.showLoadError(error);
            }
            // Returns true whether or not the fragment was still there to show the error.
            return true;
        }
    }

    /** A record's kind and time, and its sum: plus for money in (income, refund), minus for money out. */
    static class IncomeAdapter extends BaseListAdapter<IncomeInfo> {
        IncomeAdapter(Context context) {
            super(context, new ArrayList<IncomeInfo>(), R.layout.item_income);
        }

        @Override
        protected void bindItem(ListItemHolder holder, IncomeInfo item, int position) {
            // The labels are read again on each bind.
            String[] types = context.getResources().getStringArray(R.array.income_types);
            // Only income and refund records count as money in; every other type is shown as money
            // out.
            boolean in = item.getType() == IncomeInfo.TYPE_INCOME || item.getType() == IncomeInfo.TYPE_BACK;
            ((TextView) holder.getView(R.id.income_type)).setText(item.getType() >= 1 && item.getType() <= types.length
                    ? types[item.getType() - 1] : "");
            ((TextView) holder.getView(R.id.income_time)).setText(item.getInsert_time());
            TextView fee = (TextView) holder.getView(R.id.income_fee);
            // The sign comes from in, then the fee follows, formatted with the pattern #0.00.
            fee.setText((in ? "+" : "-") + UiUtils.formatNumber("#0.00", item.getFee()));
            // Money in gets income_in and money out gets lui_txt_black.
            fee.setTextColor(context.getResources().getColor(in ? R.color.income_in : R.color.lui_txt_black));
        }
    }
}
