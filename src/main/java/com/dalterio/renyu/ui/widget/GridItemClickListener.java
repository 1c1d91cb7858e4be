/*
 * Forwards a cell click to the grid's item listener with the grid's post, the tag position, the
 * cell and the grid, so one instance can serve every cell.
 */
package com.dalterio.renyu.ui.widget;

import android.view.View;

/**
 * A cell click in a CustomGridView: tells the grid's listener the post and the cell's position
 * (the cell's tag).
 */
public class GridItemClickListener implements View.OnClickListener {
    private final CustomGridView gridView;

    public GridItemClickListener(CustomGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still applies; with none set the
        // click is dropped.
        if (gridView.onItemClickListener != null) {
            // The cell's tag must be an Integer, or the cast fails.
            gridView.onItemClickListener.onItemClick(gridView.weiboInfo, (Integer) v.getTag(), v, gridView);
        }
    }
}
