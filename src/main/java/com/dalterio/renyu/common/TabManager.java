/*
 * Manages the main screen's four tabs as fragments in one container. setup builds a ViewSelector
 * over the tab views and registers the tabs in a fixed order that matches tagForIndex: home,
 * moments, conversation list and myself. switchTab creates a tab's fragment on demand, hides the
 * current one, and adds or shows the new one in a transaction it returns for the caller to commit.
 * showTab and restoreTab instead re-link tabs to fragments the FragmentManager already holds under
 * their tags, and commit at once.
 */
package com.dalterio.renyu.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalterio.renyu.ui.MainActivity;
import com.dalterio.renyu.ui.fragment.MomentsFragment;
import com.dalterio.renyu.ui.fragment.MyselfFragment;

import java.util.ArrayList;

public class TabManager {
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private final FragmentManager fragmentManager;
    private final int containerId;
    private TabInfo currentTab;
    private ViewSelector<View> tabSelector;
    private final MainActivity activity;

    public TabManager(MainActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    private TabInfo findTab(String tag) {
        if (tabs != null) {
            for (int t = 0; t < tabs.size(); t++) {
                TabInfo tab = tabs.get(t);
                if (tag.equals(tab.tag)) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * setup must run first, since the selector is created there.
     */
    public int getSelectedIndex() {
        return tabSelector.getSelectedIndex();
    }

    public FragmentTransaction switchTab(int index, FragmentTransaction t) {
        // Any index outside 0 to 2 maps to myself, so -1 and 7 both pick the last tab.
        String tag = tagForIndex(index);
        TabInfo newTab = null;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            // Without a break, the loop keeps the last tab with a matching tag.
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        if (newTab == null) {
            // Thrown when setup has not registered a tab for the tag.
            throw new IllegalStateException("No tab known for tag " + tag);
        }
        // Choosing the current tab again does nothing and returns the given transaction, which may
        // be null.
        if (currentTab != newTab) {
            // With a null transaction, this method begins one; the caller still has to commit it.
            if (t == null) {
                t = fragmentManager.beginTransaction();
            }
            if (currentTab != null && currentTab.fragment != null) {
                t.hide(currentTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // The conversation list tab gets its fragment from
                    // ConversationListFragment.newInstance; the others are instantiated from their
                    // class and args.
                    if (newTab.tag.equals("converstionlist")) {
                        newTab.fragment = com.dalterio.renyu.rongim.ui.fragment.ConversationListFragment.newInstance(activity);
                    } else {
                        newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
                    }
                }

                // A fragment the manager already holds under this tag is only shown, not added a
                // second time.
                Fragment f = fragmentManager.findFragmentByTag(tagForIndex(index));
                if (f == null) {
                    t.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    t.show(newTab.fragment);
                }
            }
            currentTab = newTab;
        }
        return t;
    }

    public TabInfo getTabByTag(String tag) {
        TabInfo tab = null;
        for (int i = 0; i < tabs.size(); i++) {
            if (tag.equals(tabs.get(i).tag)) {
                tab = tabs.get(i);
                break;
            }
        }
        return tab;
    }

    public void selectTab(int index) {
        tabSelector.select(index);
    }

    public void addFragmentTab(Fragment frag, Class<?> clss, String tag, Bundle args) {
        TabInfo info = new TabInfo(tag, frag, clss, args);
        this.tabs.add(info);
    }

    public void setCurrentTab(TabInfo tab) {
        currentTab = tab;
    }

    public void addTab(Class<?> clss, String tag, Bundle args) {
        TabInfo info = new TabInfo(tag, clss, args);
        this.tabs.add(info);
    }

    /**
     * The first view, index 0, starts selected. The registration order below must match
     * tagForIndex.
     */
    public void setup(View[] views, com.dalterio.renyu.base.OnSelectListener listener) {
        tabSelector = new ViewSelector<View>(views, 0, listener);
        addTab(com.dalterio.renyu.ui.fragment.HomeFragment.class, "home", null);
        Bundle momentsArgs = new Bundle();
        momentsArgs.putInt("show_mode", 1);
        addTab(MomentsFragment.class, "moments", momentsArgs);
        // The conversation list fragment is created here in advance, while the other three are
        // created on their first switch.
        addFragmentTab(com.dalterio.renyu.rongim.ui.fragment.ConversationListFragment.newInstance(activity), com.dalterio.renyu.rongim.ui.fragment.ConversationListFragment.class, "converstionlist", null);
        Bundle myselfArgs = new Bundle();
        myselfArgs.putInt("show_mode", 2);
        addTab(MyselfFragment.class, "myself", myselfArgs);
    }

    public String tagForIndex(int index) {
        String tag = null;
        switch (index) {
            case 0:
                tag = "home";
                break;
            case 1:
                tag = "moments";
                break;
            case 2:
                tag = "converstionlist";
                break;
            default:
                tag = "myself";
                break;
        }
        return tag;
    }

    public void showTab(String tag) {
        restoreTab(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            // Each tab's fragment field is overwritten with whatever the manager holds under its
            // tag, null included. Only tabs with a found fragment are shown or hidden.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null) {
                if (tab.tag.equals(tag)) {
                    transaction.show(tab.fragment);
                } else {
                    transaction.hide(tab.fragment);

                }
            }
        }
        if (transaction != null) {
            transaction.commit();
            // Running pending transactions applies the show and hide now rather than later.
            fragmentManager.executePendingTransactions();
        }
    }

    public void removeTab(int index) {
        String tag = tagForIndex(index);
        TabInfo tab = findTab(tag);
        if (tab != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Only a tab with a fragment is removed. Its field is cleared so the next switchTab
            // creates a new fragment.
            if (transaction != null && tab.fragment != null) {
                transaction.remove(tab.fragment).commit();
                tab.fragment = null;
            }
        }
    }

    public void restoreTab(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // getTabByTag returns null for an unknown tag, so the tag must be one registered in
            // setup.
            TabInfo tab = getTabByTag(tag);
            tab.fragment = fragment;
            setCurrentTab(tab);
        }

    }

    /**
     * Holds a tab's tag, the class and args used to create its fragment, and the fragment once it
     * is created or found.
     */
    public final class TabInfo {
        public final String tag;
        public final Class<?> clazz;
        public final Bundle args;
        public Fragment fragment;

        TabInfo(String tag, Fragment fragment, Class<?> _class, Bundle args) {
            this.tag = tag;
            this.args = args;
            this.fragment = fragment;
            clazz = _class;
        }

        /**
         * This constructor leaves fragment null, so switchTab creates it on demand.
         */
        TabInfo(String tag, Class<?> _class, Bundle args) {
            this.tag = tag;
            clazz = _class;
            this.args = args;
        }
    }
}
