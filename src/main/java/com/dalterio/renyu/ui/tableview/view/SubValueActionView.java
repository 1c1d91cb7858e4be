/*
 * Renders a row's secondary value: inflate finds the text view, and bind copies the SubValue's
 * text, colour and background onto it. Where the SubValue leaves a colour or background at zero,
 * the defaults held here are used instead.
 */
package com.dalterio.renyu.ui.tableview.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.tableview.model.SubValue;
import com.dalterio.renyu.ui.tableview.model.TableItem;

public class SubValueActionView implements ActionView{

    /**
     * Fallback ARGB text colour; because zero in SubValue means no colour was chosen, a fully
     * transparent colour cannot be requested.
     */
    private int textColor = 0xFFC1C1C1;
    private int backgroundRes = 0;
    private int layoutRes = R.layout.layout_table_right_txt_action;
    private View rootView;
    private TextView subValueText;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public View inflate(Context context) {
        View view = View.inflate(context, layoutRes, null);
        rootView = view;
        subValueText = (TextView) view.findViewById(R.id.item_sub_value);
        return view;
    }

    @Override
    public void bind(TableItem item) {
        SubValue subValue = item.getSubValue();
        // With no sub value the text view keeps its earlier text, colour and visibility.
        if(subValue != null) {
            subValueText.setVisibility(View.VISIBLE);
            subValueText.setText(subValue.getText());

            if(subValue.getTextColor() != 0){
                subValueText.setTextColor(subValue.getTextColor());
            }else{
                subValueText.setTextColor(textColor);
            }

            if(subValue.getBackgroundRes() != 0) {
                subValueText.setBackgroundResource(subValue.getBackgroundRes());
            }else{
                // backgroundRes is 0 here, and setBackgroundResource(0) removes any background
                // left over from a previous bind.
                subValueText.setBackgroundResource(backgroundRes);
            }
        }
    }
}
