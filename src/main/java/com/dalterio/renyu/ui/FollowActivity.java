/*
 * The list and the search share one adapter and one presenter, whose answers come back through
 * showUsers, onFollowSuccess, showError and the loading hooks. keyword tells which mode is
 * showing: load sets it to null and search sets it. showUsers uses keyword with searchOffset to
 * replace or append rows and to pick the title. A search page is asked for only while none is
 * pending: searching is set on each request and cleared in hideLoading. RESULT_OK is passed up
 * from child lists, so a follow made deep in a chain reaches the first caller.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.data.repository.FansRepository;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.presenter.FollowPresenter;
import com.dalterio.renyu.presenter.view.FollowView;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's follows ("type" FOLLOWS) or fans (FANS): the signed-in user's, or those of the user
 * "userid" names. A row's button follows that user, and a tap opens that user's list of the same
 * kind. The search box finds users by nickname, ten at a time and more as the list reaches its
 * end; an empty search shows the list again. After a follow the screen's result is RESULT_OK.
 */
public class FollowActivity extends BaseActivity implements FollowView, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    public static final int FOLLOWS = 0;
    public static final int FANS = 1;

    private FollowPresenter presenter;
    private UserAdapter adapter;
    private EditText searchEdit;
    private String userId;
    private int type;
    /** The search shown, or null for the list; its results so far and its total. */
    private String keyword;
    private int searchOffset;
    private int total;
    /**
     * True while a search request is out; it blocks further page requests from onScroll until
     * hideLoading.
     */
    private boolean searching;
    /**
     * The user whose follow request is pending; onFollowSuccess updates this user's row.
     */
    private UserInfo following;

    public static Intent intent(Context context, String userId, int type) {
        return new Intent(context, FollowActivity.class).putExtra("userid", userId).putExtra("type", type);
    }

    @Override
    public void initPresenter() {
        presenter = new FollowPresenter(this, new FansRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls initPresenter, so the presenter is ready for load below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        userId = getIntent().getStringExtra("userid");
        type = getIntent().getIntExtra("type", FOLLOWS);
        searchEdit = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        adapter = new UserAdapter(this);
        ListView list = (ListView) findViewById(R.id.listview);
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(this);
        load();
    }

    private void load() {
        keyword = null;
        // Both loads take the current second; a null userId means the signed-in user's own list.
        int now = (int) (System.currentTimeMillis() / 1000);
        if (type == FANS) {
            if (userId == null) presenter.loadFans(now); else presenter.loadFans(userId, now);
        } else if (userId == null) {
            presenter.loadFollows(now);
        } else {
            presenter.loadFollows(userId, now);
        }
    }

    private void search() {
        String text = searchEdit.getText().toString().trim();
        if (text.isEmpty()) {
            load();
            return;
        }
        keyword = text;
        // Offset 0 makes showUsers replace the rows rather than append to them.
        searchOffset = 0;
        searching = true;
        presenter.searchUsers(text, 0);
    }

    void follow(UserInfo user) {
        following = user;
        presenter.follow(user.getQid());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo user = adapter.getItem(position);
        // The signed-in user's own row opens nothing; any other row opens the same kind of list
        // for that user.
        if (user.getRelation() != UserInfo.RELATION_MYSELF) {
            startActivityForResult(intent(this, user.getQid(), type), 1);
        }
    }

    /** A follow made in a list opened from here changes this list too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // The list is reloaded to show the new relations; the results of a search being shown
            // are left as they are.
            if (keyword == null) load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int count) {
        // With total 25 and 10 rows, reaching the last row asks for offset 10; at 25 rows nothing
        // more is asked. count > 0 keeps an empty list from asking.
        if (keyword != null && !searching && count > 0 && first + visible >= count && adapter.getCount() < total) {
            searching = true;
            searchOffset = adapter.getCount();
            presenter.searchUsers(keyword, searchOffset);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        // Clearing this here lets onScroll ask for the next page once the current request ends.
        searching = false;
        dismissProgress();
    }

    @Override
    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFollowSuccess() {
        // A user who already followed the signed-in user becomes mutual; anyone else becomes
        // followed.
        following.setRelation(following.getRelation() == UserInfo.RELATION_FOLLOWED
                ? UserInfo.RELATION_BOTH_FOLLOWED : UserInfo.RELATION_FOLLOW);
        adapter.notifyDataSetChanged();
        setResult(RESULT_OK);
    }

    @Override
    public void showError(NetError error) {
        ToastUtils.showTextToast(this, ErrorMessages.getErrorMessage(error));
    }

    @Override
    public void showUsers(List<UserInfo> users, int total) {
        this.total = total;
        // Later search pages append. The list and a search's first page replace the rows, copied
        // so the adapter does not share the presenter's list.
        if (keyword != null && searchOffset > 0) {
            adapter.addData(users);
        } else {
            adapter.setData(new ArrayList<>(users));
        }
        // The FollowTitles index is type plus 0 for the signed-in user or plus 2 for another user,
        // so FANS of another user gives 1 + 2 = 3.
        String name = keyword != null ? getString(R.string.search_result)
                : getResources().getStringArray(R.array.FollowTitles)[type + (userId == null ? 0 : 2)];
        setTitle(getString(R.string.follow_count, name, total));
    }

    /** A user's nickname and a follow button that says how the signed-in user and the user relate. */
    static class UserAdapter extends BaseListAdapter<UserInfo> implements View.OnClickListener {

        /**
         * Starts with an empty list, so the list view shows its empty view until showUsers fills
         * it.
         */
        UserAdapter(FollowActivity activity) {
            super(activity, new ArrayList<UserInfo>(), R.layout.item_user);
        }

        @Override
        protected void initView(ListItemHolder holder, UserInfo item, int position) {
            // The click listener is set here; the row's current user travels in the button's tag.
            holder.getView(R.id.btn_follow).setOnClickListener(this);
        }

        @Override
        protected void bindItem(ListItemHolder holder, UserInfo user, int position) {
            ((TextView) holder.getView(R.id.tv_name)).setText(user.getNick_name());
            TextView button = (TextView) holder.getView(R.id.btn_follow);
            int relation = user.getRelation();
            // The tag is set on each bind, since a row may be bound to another user.
            button.setTag(user);
            button.setVisibility(relation == UserInfo.RELATION_MYSELF ? View.GONE : View.VISIBLE);
            // Only a user not yet followed can be tapped, that is none or followed-by; followed
            // and mutual rows show a disabled button.
            button.setEnabled(relation == UserInfo.RELATION_BOTH_NONE || relation == UserInfo.RELATION_FOLLOWED);
            button.setText(relation == UserInfo.RELATION_FOLLOW ? R.string.follow_done
                    : relation == UserInfo.RELATION_BOTH_FOLLOWED ? R.string.follow_both : R.string.follow_add);
        }

        @Override
        public void onClick(View v) {
            ((FollowActivity) context).follow((UserInfo) v.getTag());
        }
    }
}
