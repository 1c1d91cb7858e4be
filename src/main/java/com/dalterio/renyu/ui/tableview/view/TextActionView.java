/*
 * Renders a row's title: inflate builds the left-side text layout and caches its name view, and
 * bind writes the item's title into it.
 */
package com.dalterio.renyu.ui.tableview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.tableview.model.TableItem;

public class TextActionView implements ActionView{
    private TextView nameText;
    private int layoutRes = R.layout.layout_table_left_txt_action;
    private View rootView;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View inflate(Context context) {
        View view = View.inflate(context, layoutRes, null);
        rootView = view;
        nameText = (TextView) view.findViewById(R.id.item_name);
        return view;
    }

    @Override
    public void bind(TableItem item) {
        // Needs inflate first; nameText is null before that.
        nameText.setText(item.getTitle());
    }
}
