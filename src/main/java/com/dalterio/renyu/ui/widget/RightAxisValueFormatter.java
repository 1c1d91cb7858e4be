/*
 * Uses the same zone lookup as the left axis, through LeftAxisValueFormatter.zoneAt, but shows the
 * zone's heart-rate number instead of its name.
 */
package com.dalterio.renyu.ui.widget;

import com.dalterio.renyu.ui.HeartRateActivity;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Labels a right-axis value with the heart rate (bpm) of the zone that sits there; a value at no
 * zone gets no label.
 */
public class RightAxisValueFormatter implements ValueFormatter {
    private final List<HeartRateActivity.HeartRateZone> zones;

    public RightAxisValueFormatter(List<HeartRateActivity.HeartRateZone> zones) {
        this.zones = zones;
    }

    @Override
    public String getFormattedValue(float value) {
        HeartRateActivity.HeartRateZone zone = LeftAxisValueFormatter.zoneAt(zones, value);
        // The heart rate is printed with String.valueOf, with no unit added.
        return zone == null ? "" : String.valueOf(zone.heartRate);
    }
}
