/*
 * Callback given the wheel plus its previous and new item index.
 */
package com.dalterio.renyu.wheel.widget;

/**
 * Hears a wheel's current item change.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
