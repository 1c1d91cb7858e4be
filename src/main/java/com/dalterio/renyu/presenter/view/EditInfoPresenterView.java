/*
 * The view contract ProfileEditPresenter calls into: it lists the rows, refreshes one row or the
 * avatar, flags the screen modified, and reports whether the screen is destroyed so late results
 * can be skipped.
 */
package com.dalterio.renyu.presenter.view;

import android.content.Context;

import com.dalterio.renyu.ui.BaseActivity;
import com.dalterio.renyu.ui.ImprovePersonalActivity;
import com.dalterio.renyu.ui.tableview.model.TableItem;

import java.util.List;

/**
 * The profile screen as ProfileEditPresenter drives it.
 */
public interface EditInfoPresenterView extends BaseActivity.LoadingCallback {
    void showItems(List<TableItem> items);

    /**
     * The row at position now shows value.
     */
    void onItemValueChanged(int position, String value);

    /**
     * ProfileEditPresenter passes the same local path for both arguments.
     */
    void onImagePicked(String imagePath, String thumbnailPath);

    void setModified(boolean modified);

    void onInfoUpdated();

    void showTags(List<ImprovePersonalActivity.TagItem> list);

    boolean isActivityDestroyed();

    Context getContext();
}
