/*
 * Inflates the avatar layout and, on bind, loads the row's avatar address into its image view
 * through the shared image loader helper.
 */
package com.dalterio.renyu.ui.tableview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.common.ImageOptions;
import com.dalterio.renyu.ui.tableview.model.TableItem;

public class AvatarActionView implements ActionView {
    private int layoutRes = R.layout.layout_table_right_avatar_action;
    private View view;
    @Override
    public View getView() {
        return view;
    }

    @Override
    public View inflate(Context context) {
        // Kept so bind can find the image view; calling bind before inflate fails on a null view.
        view = View.inflate(context, layoutRes, null);
        return view;
    }

    @Override
    public void bind(TableItem item) {

        // The image view is looked up again on every bind.
        ImageView imageView = (ImageView)  view.findViewById(R.id.img);
        ImageLoaderHelper.displayImage(1, item.getAvatarUrl(), imageView, imageOptions);
    }

    /**
     * Field initialisers run at construction whatever their place in the class, so these options
     * exist before any bind.
     */
    private DisplayImageOptions imageOptions = ImageOptions.buildOptions(0, 0, 0, true, false);
}
