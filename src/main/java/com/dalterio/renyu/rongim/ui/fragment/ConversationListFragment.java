package com.dalterio.renyu.rongim.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.MainActivity;

/**
 * The main screen's messages tab: the IM conversation list.
 */
public class ConversationListFragment extends Fragment {

    public static ConversationListFragment newInstance(MainActivity activity) {
        return new ConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }
}
