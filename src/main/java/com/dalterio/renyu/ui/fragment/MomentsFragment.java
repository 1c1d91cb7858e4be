package com.dalterio.renyu.ui.fragment;

/**
 * The main screen's moments tab: the timeline ("show_mode" 1).
 */
public class MomentsFragment extends WeiboListFragment {
}
