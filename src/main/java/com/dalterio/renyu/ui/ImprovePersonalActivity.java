/*
 * EditInfoActivity's showItems hands over the profile rows, which are kept here. TabPresenter then
 * supplies the pages through setPages, and each page's fragment calls createStep with its range of
 * rows, so showItems must have run before any step is built. Every step adapter works on a view of
 * the same row list, so onInfoUpdated refreshes them all after any edit.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.data.repository.TabRepository;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.presenter.TabPresenter;
import com.dalterio.renyu.presenter.view.TabView;
import com.dalterio.renyu.ui.adapter.ItemListAdapter;
import com.dalterio.renyu.ui.tableview.model.TableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A new user's profile, filled in step by step: the profile editor's rows split over the pages
 * that TabPresenter names (ImproveStepOneFragment, ImproveStepTwoFragment). Each step's button
 * leads to the next page; the last one closes the screen.
 */
public class ImprovePersonalActivity extends EditInfoActivity implements TabView {
    private List<TableItem> items;
    private final List<ItemListAdapter> stepAdapters = new ArrayList<>();
    private ViewPager pager;

    /**
     * Whether the profile lacks a nickname, sex, birthday, height or weight.
     */
    public static boolean isNeeded(UserInfo user) {
        // A zero sex, height or weight, or an empty nickname or birthday, counts as missing; one
        // missing field is enough.
        return TextUtils.isEmpty(user.getNick_name()) || user.getSexy() == 0 || TextUtils.isEmpty(user.getBirthdate())
                || user.getHeight() == 0 || user.getWeight() == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.improve_info);
        setContentView(R.layout.activity_improve);
        pager = (ViewPager) findViewById(R.id.improve_pager);
        new TabPresenter(this, new TabRepository()).loadTabs();
    }

    @Override
    public void showItems(List<TableItem> items) {
        super.showItems(items);
        // Kept so createStep can slice the rows into steps.
        this.items = items;
    }

    @Override
    public void setPages(final List<PageEntry> pages) {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page's fragment is made by class name from its PageEntry, with its
                // arguments.
                return Fragment.instantiate(ImprovePersonalActivity.this, pages.get(position).fragmentName,
                        pages.get(position).args);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    /**
     * A step's page: the rows from index first to last, which open their pickers as in the profile
     * editor, and the step's button.
     */
    public View createStep(LayoutInflater inflater, ViewGroup container, int first, int last, int buttonText) {
        View view = inflater.inflate(R.layout.fragment_improve_step, container, false);
        // last is inclusive, so first 0 and last 4 give rows 0 to 4; subList is a view, so the
        // steps show the same row objects the editor updates.
        ItemListAdapter adapter = new ItemListAdapter(this, items.subList(first, last + 1), R.layout.layout_table_item);
        // Kept so onInfoUpdated can refresh every step built so far.
        stepAdapters.add(adapter);
        ListView list = (ListView) view.findViewById(R.id.common_listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        Button next = (Button) view.findViewById(R.id.improve_next);
        next.setText(buttonText);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two pages, the button on page 0 moves to page 1 and the button on page 1
                // finishes the screen.
                if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onInfoUpdated() {
        // An edit can change rows of any step, so every step adapter is refreshed.
        for (ItemListAdapter adapter : stepAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A page: the fragment class to show and its arguments (may be null).
     */
    public static class PageEntry {
        final String fragmentName;
        final Bundle args;

        public PageEntry(String fragmentName, Bundle args) {
            this.fragmentName = fragmentName;
            this.args = args;
        }
    }

    /**
     * A profile tag; no screen offers tags yet.
     */
    public static class TagItem {
    }
}
