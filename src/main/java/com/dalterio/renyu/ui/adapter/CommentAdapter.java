/*
 * Renders the rows of a comment list. Each WeiboComment is shown either as a line of comment text
 * or as a placeholder row, depending on its showMode. getView picks one of two view types. It
 * inflates and tags a ListItemHolder only when no recycled view is passed in, then binds text or
 * placeholder state. Comment text comes from string-resource formats, and the author and
 * replied-to nick names are colored with spans.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.model.WeiboComment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<WeiboComment> {

    /**
     * Both formats are read from resources once, in the constructor, and reused for every row.
     */
    private String commentFormat;
    public String replyFormat;

    public CommentAdapter(Context context, List<WeiboComment> data, int layoutId) {
        super(context, data, layoutId);
        commentFormat = context.getResources().getString(R.string.post_detail_comment);
        replyFormat = context.getResources().getString(R.string.reply_comment);
    }

    @Override
    public void bindItem(ListItemHolder holder, WeiboComment item, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        WeiboComment item = getItem(position);
        // showMode 0 maps to view type 0, a comment row, and every other value maps to type 1, the
        // placeholder row. The result must stay below getViewTypeCount(), which is 2.
        return item.showMode == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeiboComment item = getItem(position);
        int itemType = getItemViewType(position);
        ListItemHolder holder;
        // A recycled convertView already carries its holder in the tag. This works only because
        // the list recycles views per view type, so a comment layout is never handed back for a
        // placeholder row.
        if (convertView == null) {
            switch (itemType) {
                case 0: {
                    holder = ListItemHolder.create(context, itemLayoutId);
                    convertView = holder.getConvertView();
                    convertView.setTag(holder);
                    break;
                }
                default: {
                    holder = ListItemHolder.create(context, R.layout.listview_empty_result_view);
                    convertView = holder.getConvertView();
                    convertView.setTag(holder);
                    break;
                }
            }
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Binding runs for both fresh and recycled views, so every visible field has to be set
        // here rather than at inflate time.
        switch (itemType) {
            case 0: {
                bindCommentText(position, item, holder);
                break;
            }
            default: {
                bindEmptyState(position, item, holder);
                break;
            }
        }
        return convertView;
    }

    private void bindEmptyState(int position, WeiboComment comment, ListItemHolder holder) {
        TextView tv = (TextView) holder.getView(R.id.error_msg);
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressbar);
        // Mode 1 shows only the spinner, 2 shows the no-comment message, and 3 shows the error
        // message. Any other nonzero mode falls through, and the recycled view keeps whatever it
        // last displayed.
        switch (comment.showMode) {
            case 1: {
                tv.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                tv.setText(R.string.no_comment_data);
                tv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
            case 3: {
                tv.setText(R.string.get_data_error);
                tv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    private void bindCommentText(int position, WeiboComment item, ListItemHolder holder) {
        TextView tv = (TextView) holder.getView(R.id.tv_post_comment);
        // A reply needs both the author and at least one replied-to user, and only the first
        // replied-to user is shown. With no author at all, only the content is shown.
        if (item.getUser() != null && item.getRuser() != null && !item.getRuser().isEmpty()) {
            // The reply format is filled with the author's nick name, the first replied-to nick
            // name and the content, in that order.
            String text = String.format(replyFormat, item.getUser().getNick_name(), item.getRuser().get(0).getNick_name(), item.getRcontent());
            CharSequence sp = highlightNames(context, text, item.getUser().getNick_name(), item.getRuser().get(0).getNick_name(), R.color.txt_blue);
            tv.setText(sp);
        } else if (item.getUser() != null) {
            String text = String.format(commentFormat, item.getUser().getNick_name(), item.getRcontent());
            CharSequence sp = highlightName(context, text, item.getUser().getNick_name(), R.color.txt_blue);
            tv.setText(sp);
        } else {
            tv.setText(item.getRcontent());
        }
    }


    /**
     * Colors the first occurrence of target in name_content. The target must appear in the text,
     * because indexOf returns -1 otherwise and the span then gets a negative start. If the name
     * also appears earlier in the format text, that earlier match is the one colored.
     */
    public CharSequence highlightName(Context context, String name_content, String target, int color) {
        int index = name_content.indexOf(target);
        int end = index + target.length();
        SpannableString sp = new SpannableString(name_content);
        int color_val = context.getResources().getColor(color);
        sp.setSpan(new ForegroundColorSpan(color_val), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * The first name is found by search, but the second is assumed to start two characters after
     * the first ends. For example, a first name at 0 with length 3 gives index2 = 5, and the
     * second span covers 5 through 5 plus its length. This holds only while the reply format puts
     * exactly two characters between the names.
     */
    public CharSequence highlightNames(Context context, String name_content, String target1, String target2, int color) {
        int index1 = name_content.indexOf(target1);
        int end1 = index1 + target1.length();
        int index2 = end1 + 2;
        int end2 = index2 + target2.length();
        SpannableString sp = new SpannableString(name_content);
        int color_val = context.getResources().getColor(color);
        sp.setSpan(new ForegroundColorSpan(color_val), index1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(color_val), index2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


}
