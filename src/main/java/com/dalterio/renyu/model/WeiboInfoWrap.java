/*
 * Holds one response carrying a list of posts together with a user's counts, payment totals and
 * relation, as a Serializable bean with plain getters and setters.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;
import java.util.List;

public class WeiboInfoWrap implements Serializable {
	/**
	 * Never initialized here, so getData returns null until setData is called.
	 */
	private List<WeiboInfo> data;
	private int count;
	private int relation;
	private int foucuscount;
	private int foucusedcount;
	/**
	 * Unlike the other counts, the two payment totals are float, not int.
	 */
	private float allpaycount;
	private float daypaycount;
	/**
	 * A single UserInfo kept apart from the users inside each WeiboInfo in data.
	 */
	private UserInfo userinfo;

	public List<WeiboInfo> getData() {
		return data;
	}

	public int getCount() {
		return count;
	}

	public int getFoucuscount() {
		return foucuscount;
	}

	public int getRelation() {
		return relation;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public int getFoucusedcount() {
		return foucusedcount;
	}

	public float getAllpaycount() {
		return allpaycount;
	}

	public float getDaypaycount() {
		return daypaycount;
	}


	public void setData(List<WeiboInfo> data) {
		this.data = data;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFoucuscount(int foucuscount) {
		this.foucuscount = foucuscount;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public void setFoucusedcount(int foucusedcount) {
		this.foucusedcount = foucusedcount;
	}

	public void setAllpaycount(float allpaycount) {
		this.allpaycount = allpaycount;
	}

	public void setDaypaycount(float daypaycount) {
		this.daypaycount = daypaycount;
	}
}
