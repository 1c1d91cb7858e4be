package com.dalterio.renyu.model;

/** 睡眠数据的模型
 */
public class SleepInfo extends SportInfo {
     public int awake;//醒的状态
    public int deepsleepnum;//深层睡眠
    public int suspend;//中度睡眠
    public int shallowsleepnum;//浅睡
}
