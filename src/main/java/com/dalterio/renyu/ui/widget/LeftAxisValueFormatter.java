/*
 * Turns an axis value into a zone name by searching the zone list with zoneAt, which the
 * right-axis formatter also uses.
 */
package com.dalterio.renyu.ui.widget;

import com.dalterio.renyu.ui.HeartRateActivity;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Labels a left-axis value with the name of the heart-rate zone that sits there; a value at no
 * zone gets no label.
 */
public class LeftAxisValueFormatter implements ValueFormatter {
    private final List<HeartRateActivity.HeartRateZone> zones;

    public LeftAxisValueFormatter(List<HeartRateActivity.HeartRateZone> zones) {
        this.zones = zones;
    }

    @Override
    public String getFormattedValue(float value) {
        HeartRateActivity.HeartRateZone zone = zoneAt(zones, value);
        return zone == null ? "" : zone.label;
    }

    /**
     * The zone whose position is within half a unit of the value, or null.
     */
    static HeartRateActivity.HeartRateZone zoneAt(List<HeartRateActivity.HeartRateZone> zones, float value) {
        for (HeartRateActivity.HeartRateZone zone : zones) {
            // The match must be strictly under 0.5 and the first match wins: for a zone at 89,
            // 88.6 matches and 88.5 does not; an empty list gives null.
            if (Math.abs(zone.position - value) < 0.5) {
                return zone;
            }
        }
        return null;
    }
}
