/*
 * Mutable record for one band work-state item, holding a time as hour and minute, an on/off flag
 * and name, value and description strings.
 */
package com.dalterio.renyu.model;

/**
 * 手环工作状态
 */

public class BandWorkInfo {
    public int hour;
    public int minute;
    public int itemType = 1;
    public boolean isOpen;
    public String sname;
    public String svalue;
    public String desc;
}
