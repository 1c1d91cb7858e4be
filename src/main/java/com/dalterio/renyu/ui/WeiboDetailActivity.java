/*
 * Shows one post as a non-selectable list header over its comments, and keeps weibo as the single
 * copy that likes and comment counts change. Row 0 of comments doubles as a status row while there
 * are no real comments: showMode 1 while loading, 2 when empty, 3 after an error; real comments
 * have showMode 0. Loading and liking go through the presenter and return via the WeiboDetailView
 * methods. Adding and deleting comments use the nested callbacks, which reach back through
 * getTarget. Every change to the post goes through showWeibo, so the header and the activity
 * result stay in step.
 */
package com.dalterio.renyu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.model.WeiboComment;
import com.dalterio.renyu.model.WeiboDetailInfo;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.presenter.WeiboDetailPresenter;
import com.dalterio.renyu.presenter.view.WeiboDetailView;
import com.dalterio.renyu.ui.adapter.CommentAdapter;
import com.dalterio.renyu.ui.adapter.WeiboAdapter;
import com.dalterio.renyu.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One post (the extra "weibo") with its comments and replies. The post can be liked; a comment is
 * added at the bottom, a tap on a comment replies to its writer, and a long press deletes one's
 * own. The post as it was left is the result ("weibo").
 */
public class WeiboDetailActivity extends BaseActivity implements WeiboDetailView, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private WeiboDetailPresenter presenter;
    private WeiboInfo weibo;
    private WeiboAdapter weiboAdapter;
    private View header;
    private ListView listView;
    /**
     * Shared with CommentAdapter; row 0 may be a status row rather than a comment.
     */
    private final List<WeiboComment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private EditText input;
    /** The writer of the comment being replied to, or null. */
    private UserInfo replyTo;
    /**
     * Blocks a second like request until onPraiseChanged or onPraiseFailed clears it.
     */
    private boolean praising;
    /**
     * Used to load the comments and to allow deleting only one's own comments.
     */
    private String myQid;

    @Override
    public void initPresenter() {
        presenter = new WeiboDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.post_detail));
        setContentView(R.layout.activity_weibo_detail);
        // Assumes a signed-in user; the qid is read once for the whole screen.
        myQid = UserSession.getUserInfo(this).getQid();
        weibo = getIntent().getParcelableExtra("weibo");
        listView = (ListView) findViewById(R.id.lv_comments);
        weiboAdapter = new WeiboAdapter(this, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!praising) {
                    praising = true;
                    // getPriased 1 means already liked, so the tap unlikes; any other value likes.
                    if (weibo.getPriased() == 1) {
                        presenter.removePraise(weibo.getPid());
                    } else {
                        presenter.addPraise(weibo.getPid());
                    }
                }
            }
        }, null);
        weiboAdapter.setData(Collections.singletonList(weibo));
        // The header view is built once. showWeibo later rebinds into this same view by passing it
        // back as the convertView.
        header = weiboAdapter.getView(0, null, listView);
        // false makes the header non-selectable, so taps reach only comment rows;
        // getItemAtPosition still counts the header in its positions.
        listView.addHeaderView(header, null, false);
        // The loading row stands in until the first result arrives.
        comments.add(status(1));
        commentAdapter = new CommentAdapter(this, comments, R.layout.item_comment);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        input = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // The same request is repeated from the error row in onItemClick.
        presenter.loadComments(weibo.getPid(), 1, myQid);
    }

    private static WeiboComment status(int showMode) {
        WeiboComment status = new WeiboComment();
        status.showMode = showMode;
        return status;
    }

    /** Shows the post again and makes it the result. */
    private void showWeibo(WeiboInfo info) {
        weibo = info;
        weiboAdapter.setData(Collections.singletonList(info));
        // Rebinding into header updates the existing header in place instead of adding a new one.
        weiboAdapter.getView(0, header, listView);
        // Called after every change, so the result always carries the latest like state and
        // comment count.
        setResult(RESULT_OK, new Intent().putExtra("weibo", (Parcelable) info));
    }

    private void send() {
        String text = input.getText().toString();
        // Only empty text is stopped here; text made of whitespace still goes to the server.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, R.string.comment_empty);
            return;
        }
        Map<String, String> comment = new HashMap<>();
        comment.put("pid", weibo.getPid());
        comment.put("rcontent", text);
        // Only a reply carries ruid, the qid of the writer being answered; without it the comment
        // is a plain comment.
        if (replyTo != null) {
            comment.put("ruid", replyTo.getQid());
        }
        // The map is sent as a JSON string, e.g. {"pid":"7","rcontent":"hi"}; a HashMap gives no
        // fixed key order.
        presenter.addComment(new JSONObject(comment).toString(), new SubmitCallback(this));
    }

    /** A tap on a comment replies to its writer; on the error row it loads again. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeiboComment item = (WeiboComment) parent.getItemAtPosition(position);
        // The error row turns into the loading row before reloading, so further taps do nothing
        // until a result arrives.
        if (item.showMode == 3) {
            comments.set(0, status(1));
            commentAdapter.notifyDataSetChanged();
            presenter.loadComments(weibo.getPid(), 1, myQid);
        } else if (item.showMode == 0) {
            replyTo = item.getUser();
            input.setHint(getString(R.string.reply_hint, replyTo.getNick_name()));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final WeiboComment item = (WeiboComment) parent.getItemAtPosition(position);
        // Status rows and other users' comments return false, so no dialog opens.
        if (item.showMode != 0 || !myQid.equals(item.getQid())) {
            return false;
        }
        new AlertDialog.Builder(this).setMessage(R.string.comment_delete)
                .setPositiveButton(R.string.comment_delete_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // item is final so the click listener can capture it, and DeleteCallback
                        // keeps that object to remove it later.
                        presenter.removeComment(item.getRid(), new DeleteCallback(WeiboDetailActivity.this, item));
                    }
                })
                .setNegativeButton(R.string.comment_delete_no, null).show();
        return true;
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    @Override
    public void showDetail(WeiboDetailInfo detail) {
        // The post is rebuilt from the detail, so its like state and counts follow the server.
        showWeibo(WeiboInfo.convertWeiboInfo(detail));
        // A full load replaces all rows, the status row included.
        comments.clear();
        if (detail.getComment() != null) {
            comments.addAll(detail.getComment());
        }
        if (comments.isEmpty()) {
            // With no comments, the empty row takes the place of a list.
            comments.add(status(2));
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDetailError(NetError error) {
        comments.clear();
        // Only the error row remains, and tapping it retries.
        comments.add(status(3));
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showComment(WeiboComment comment) {
        // A status row at index 0 means there are no real comments, so it is cleared before the
        // first one is added; e.g. [empty] becomes [new comment].
        if (comments.get(0).showMode != 0) {
            comments.clear();
        }
        comments.add(comment);
        commentAdapter.notifyDataSetChanged();
        // The count is raised locally rather than reloaded.
        weibo.setCommentcount(weibo.getCommentcount() + 1);
        showWeibo(weibo);
        input.setText("");
        input.setHint(R.string.comment_hint);
        // A reply ends after one sent comment, and the hint goes back to the plain one.
        replyTo = null;
    }

    @Override
    public void showCommentError(NetError error) {
        ToastUtils.showTextToast(this, ErrorMessages.getErrorMessage(error));
    }

    private void removeComment(WeiboComment comment) {
        // Removes the object that was handed to DeleteCallback.
        comments.remove(comment);
        // Deleting the last comment brings back the empty row.
        if (comments.isEmpty()) {
            comments.add(status(2));
        }
        commentAdapter.notifyDataSetChanged();
        // Lowered locally, mirroring showComment.
        weibo.setCommentcount(weibo.getCommentcount() - 1);
        showWeibo(weibo);
    }

    @Override
    public void onPraiseChanged(WeiboInfo.WBPraiseAction action) {
        // Cleared first, so another tap can send a new request.
        praising = false;
        // applyPraise changes weibo according to the action; showWeibo then redraws the header and
        // updates the result.
        WeiboAdapter.applyPraise(weibo, action);
        showWeibo(weibo);
    }

    @Override
    public void onPraiseFailed(NetError error) {
        praising = false;
        ToastUtils.showTextToast(this, ErrorMessages.getErrorMessage(error));
    }

    /** The added comment, or the server's refusal (e.g. an empty comment). */
    static class SubmitCallback extends BaseCallback<WeiboComment, WeiboDetailActivity> {
        SubmitCallback(WeiboDetailActivity activity) {
            // The tag carries WeiboComment.class as the type of the response data.
            super(new ClassRequestTag<>(WeiboComment.class), activity);
        }

        @Override
        public void onSuccess(ApiResponse<WeiboComment> response) {
            // A response can arrive without a network failure yet still be refused; both outcomes
            // go to the activity through getTarget.
            if (response.isSuccess()) {
                getTarget().showComment(response.getData());
            } else {
                getTarget().showCommentError(response.getError());
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            getTarget().showCommentError(error);
            return true;
        }
    }

    static class DeleteCallback extends BaseCallback<Object, WeiboDetailActivity> {
        private final WeiboComment comment;

        DeleteCallback(WeiboDetailActivity activity, WeiboComment comment) {
            // No tag is passed; only the response's success is used, not its data.
            super(null, activity);
            this.comment = comment;
        }

        @Override
        public void onSuccess(ApiResponse<Object> response) {
            if (response.isSuccess()) {
                // Only a success removes the row; a refusal leaves the list unchanged and shows
                // the error.
                getTarget().removeComment(comment);
            } else {
                getTarget().showCommentError(response.getError());
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            getTarget().showCommentError(error);
            return true;
        }
    }
}
