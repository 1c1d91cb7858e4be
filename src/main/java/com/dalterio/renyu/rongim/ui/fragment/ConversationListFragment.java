/*
 * Builds the conversation list view, then leaves filling it to RongIMUtils. The fragment registers
 * as an unread-count callback while its view exists, and each count it is told reloads the whole
 * conversation list into the adapter. A tap clears that conversation's unread messages. When the
 * conversation's latest message is an image, the tap also opens the photo viewer.
 */
package com.dalterio.renyu.rongim.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.rongim.RongIMUtils;
import com.dalterio.renyu.ui.MainActivity;
import com.dalterio.renyu.ui.MyPhotoActivity;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * The main screen's messages tab: the signed-in user's IM conversations, the most recent first,
 * each with its unread count and last message. The list is reloaded each time the unread count is
 * told, that is after each message that arrives and each conversation read. Tapping a conversation
 * reads it; an image as its last message opens in the photo viewer, as the IM kit opens it.
 */
public class ConversationListFragment extends Fragment implements RongIMUtils.UnreadCountCallback,
        AdapterView.OnItemClickListener {
    private ConversationAdapter adapter;

    public static ConversationListFragment newInstance(MainActivity activity) {
        return new ConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_conversation);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        adapter = new ConversationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Nothing is loaded here; rows appear only when RongIMUtils next tells a count, and
        // onDestroyView undoes this registration.
        RongIMUtils.addUnreadCountCallback(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes stops later counts from reloading the adapter of a
        // list that no longer shows.
        RongIMUtils.removeUnreadCountCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onCountChanged(int count) {
        // The count value is not used; any change reloads every conversation from RongIMUtils.
        adapter.setData(RongIMUtils.getConversationList());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = adapter.getItem(position);
        RongIMUtils.clearUnread(conversation);
        // getImageUri gives null for content that isn't an image, as the check below relies on, so
        // text conversations open nothing.
        String image = RongIMUtils.getImageUri(conversation.getLatestMessage().getContent());
        if (image != null) {
            startActivity(new Intent(getActivity(), MyPhotoActivity.class).putExtra("photo", Uri.parse(image)));
        }
    }

    /**
     * Rows for conversations; it is built with no data, so it holds nothing until the first count
     * reloads it.
     */
    static class ConversationAdapter extends BaseListAdapter<Conversation> {
        ConversationAdapter(Context context) {
            super(context, null, R.layout.item_conversation);
        }

        @Override
        protected void bindItem(ListItemHolder holder, Conversation item, int position) {
            // Text content shows its own text; image content shows im_image, and any other object
            // name shows im_unknown.
            MessageContent content = item.getLatestMessage().getContent();
            ((TextView) holder.getView(R.id.tv_name)).setText(item.getTargetId());
            ((TextView) holder.getView(R.id.tv_last_message)).setText(MessageContent.TEXT.equals(content.getObjectName())
                    ? content.getText() : context.getString(RongIMUtils.IMAGE.equals(content.getObjectName())
                    ? R.string.im_image : R.string.im_unknown));
            TextView unread = (TextView) holder.getView(R.id.tv_unread);
            // The badge hides at zero unread and its number is capped, so 150 unread shows 99 and
            // 7 shows 7.
            unread.setVisibility(item.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(Math.min(item.getUnreadMessageCount(), 99)));
        }
    }
}
