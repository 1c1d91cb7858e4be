package com.dalterio.renyu.common;

import com.github.mikephil.charting.utils.ValueFormatter;

public class PatternValueFormatter implements ValueFormatter {
    private String pattern;

    public PatternValueFormatter(String pattern) {
        this.pattern = pattern;
    }

    /**
     * The value goes through UiUtils, then CalendarHelper, before substitution. The pattern
     * must take exactly one string argument, such as "%s".
     */
    @Override
    public String getFormattedValue(float value) {
        String valueStr = com.dalterio.renyu.util.UiUtils.formatFloat(value);
        valueStr = com.dalterio.renyu.presenter.CalendarHelper.formatNumber(valueStr);
        return String.format(pattern, valueStr);
    }
}
