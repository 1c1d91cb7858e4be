/*
 * Plain holder of one award: a numeric id, the award content and its description text.
 */
package com.dalterio.renyu.model;

public class AwardInfo {

    public int id;
    public String awardContent;
    public String awardDesc;
}
