/*
 * Sets up a horizontal LinearLayoutManager subclass and a PagerSnapHelper in the constructor, so
 * the view pages without any setup by its users; getCurrentPosition reads the centred page from
 * the children that are laid out.
 */
package com.dalterio.renyu.ui.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal RecyclerView of whole pages: every item fills the view (items inflated without a
 * parent get match-parent params), and a fling or drag settles on one page.
 */
public class RecyclerViewPager extends RecyclerView {

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new PageLayoutManager(context));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * The page most in view: the one nearest the middle; 0 while no page is laid out.
     */
    public int getCurrentPosition() {
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With width 1080, a child spanning -300..780 (centre 240) is 300 from the middle and
            // beats one at 780..1860 (780 away); on a tie the earlier child wins.
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    static class PageLayoutManager extends LinearLayoutManager {
        PageLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Used for items inflated without params, so each one fills the pager.
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
