package com.dalterio.renyu.model;

/**
 * 走跑步数据的模型
 */
public class SportInfo {

    public int sportType;
    public int percente;//百分比
    public int sportNum;//(步数)
    public long updateTime;
    public String time;//时间
    public int sportMode;//运动模式
    /**
     * Stays -1 until a score is set.
     */
    public int socre = -1;//得分
    public int sportDest;//目标
}
