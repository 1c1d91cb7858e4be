/*
 * Binds post rows to the item_weibo layout. initView puts the click listeners on a new row once.
 * bindItem then tags the name and like views with the post now shown, so those listeners act on
 * the right post after the row is recycled. The image grid is told whether the post is the user's
 * own, by comparing the session's qid taken at construction. applyPraise changes a post's like
 * flag and count in place, for the caller to redraw.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.common.ImageOptions;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.ui.EditInfoActivity;
import com.dalterio.renyu.ui.widget.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Post rows: writer, time, text, images (a paid photo is blurred unless paid for or one's own),
 * likes with the like toggle (the tapped view's tag is its post), and the comment count. A tap on the
 * writer's name opens the writer's profile, read-only.
 */
public class WeiboAdapter extends BaseListAdapter<WeiboInfo> {
    /**
     * One set of image options, built once and shared by every row's grid.
     */
    private final DisplayImageOptions options = ImageOptions.defaultOptions().build();
    private final String myQid;
    private final View.OnClickListener praiseListener;
    private final CustomGridView.OnItemClickListener imageListener;

    public WeiboAdapter(Context context, List<WeiboInfo> items, View.OnClickListener praiseListener,
                        CustomGridView.OnItemClickListener imageListener) {
        super(context, items, R.layout.item_weibo);
        // Read once; bindItem compares each post's qid to it to mark the user's own posts.
        myQid = UserSession.getUserInfo(context).getQid();
        this.praiseListener = praiseListener;
        this.imageListener = imageListener;
    }

    /**
     * Applies a like or unlike that the server took.
     */
    public static void applyPraise(WeiboInfo info, WeiboInfo.WBPraiseAction action) {
        // The flag is taken from the action's value.
        info.setPriased(action.getVal());
        // ADD raises the count by one and any other action lowers it: 5 likes become 6 after ADD
        // and 4 after a removal.
        info.setPraisecount(info.getPraisecount() + (action == WeiboInfo.WBPraiseAction.ADD ? 1 : -1));
    }

    @Override
    protected void initView(ListItemHolder holder, WeiboInfo item, int position) {
        // The praise listener gets the tapped view, and its tag holds the post that bindItem last
        // put there.
        holder.getView(R.id.tv_praise).setOnClickListener(praiseListener);
        ((CustomGridView) holder.getView(R.id.grid)).setOnItemClickListener(imageListener);
        // The click reads the post from the name view's tag, so it opens the writer of the post
        // now shown, not the one the row was made for.
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Parcelable picks that putExtra overload.
                context.startActivity(new Intent(context, EditInfoActivity.class).putExtra("edit_type", 0)
                        .putExtra("userinfo", (Parcelable) ((WeiboInfo) v.getTag()).getUser()));
            }
        });
    }

    @Override
    protected void bindItem(ListItemHolder holder, WeiboInfo item, int position) {
        TextView name = (TextView) holder.getView(R.id.tv_name);
        // The tag is set on every bind, because a recycled row still carries its previous post.
        name.setTag(item);
        // A post with no user shows an empty name.
        name.setText(item.getUser() == null ? "" : item.getUser().getNick_name());
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getInsert_time());
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getPcontent());
        CustomGridView grid = (CustomGridView) holder.getView(R.id.grid);
        // A post counts as one's own when its qid equals the session's qid.
        grid.setMyself(myQid.equals(item.getQid()));
        grid.setData(item, options);
        TextView praise = (TextView) holder.getView(R.id.tv_praise);
        praise.setTag(item);
        // Only a value of 1 counts as liked and picks praised_count; any other value picks
        // praise_count. Both strings take the count.
        praise.setText(context.getString(item.getPriased() == 1 ? R.string.praised_count : R.string.praise_count,
                item.getPraisecount()));
        ((TextView) holder.getView(R.id.tv_comment)).setText(context.getString(R.string.comment_count, item.getCommentcount()));
    }
}
