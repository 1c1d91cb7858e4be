package com.dalterio.renyu.model;

/** 健康模式 低 中 高(HIGH_MODE LOW_MODE MIDDLE_MODE)
 */
public class HealthMode {

    /**
     * Mode codes in ascending order: low 1, middle 2, high 3.
     */
    public static final int LOW_MODE = 1;
    public static final int MIDDLE_MODE = 2;
    public static final int HIGH_MODE = 3;

    public int modeId;
    /**
     * 休息时间
     */
    public int destSleep;
    /**
     * 运动步数
     */
    public int destRun;
    /**
     * 站立时间
     */
    public int destSit;

    public int selected;
    /**
     * 以后系数
     */
    public float coefficient;
    /**
     * 默认系数
     */
    public float default_coefficient;
}
