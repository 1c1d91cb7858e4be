package com.dalterio.renyu.model;

/** 站立数据
 */
public class SitInfo {
}
