/*
 * Wraps a single WeiboDetailInfo under the field data.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;

public class WeiboDetailInfoWrap implements Serializable {
	private WeiboDetailInfo data;

	public WeiboDetailInfo getData() {
		return data;
	}

	public void setData(WeiboDetailInfo data) {
		this.data = data;
	}
}
