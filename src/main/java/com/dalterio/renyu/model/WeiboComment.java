/*
 * Holds one comment on a post: ids, text, author, the users it replies to, and two public fields
 * for showing it, errorMsg and showMode. Java serialization keeps every field, but the Parcel form
 * carries only rid, pid, rcontent, errorMsg, showMode and user.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class WeiboComment implements Parcelable,Serializable{
	
	private String rid;
	private String pid;
	private String rcontent;
	private String ruid;
	private String qid;
	private long insert_time;
	private int level;
	private int status;
	/**
	 * A list of users, not a single one, and it is never written to a Parcel.
	 */
	private ArrayList<UserInfo> ruser;
	private UserInfo user;

	/**
	 * Public and read through getters as well, and unlike most fields it is kept in the Parcel
	 * form.
	 */
	public String errorMsg;
	public int showMode;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getShowMode() {
		return showMode;
	}

	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getInsert_time() {
		return insert_time;
	}

	public int getLevel() {
		return level;
	}

	public String getPid() {
		return pid;
	}

	public String getQid() {
		return qid;
	}

	public String getRcontent() {
		return rcontent;
	}

	public String getRid() {
		return rid;
	}

	public String getRuid() {
		return ruid;
	}

	public ArrayList<UserInfo> getRuser() {
		return ruser;
	}

	public int getStatus() {
		return status;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setInsert_time(long insert_time) {
		this.insert_time = insert_time;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPid(String pId) {
		pid = pId;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setRcontent(String rcontent) {
		this.rcontent = rcontent;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public void setRuser(ArrayList<UserInfo> ruser) {
		this.ruser = ruser;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public WeiboComment() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rid);
		dest.writeString(pid);
		dest.writeString(rcontent);
		dest.writeString(errorMsg);
		dest.writeInt(showMode);
		dest.writeParcelable(user, flags);
	}

	public static final Parcelable.Creator<WeiboComment> CREATOR = new Parcelable.Creator<WeiboComment>() {
		public WeiboComment createFromParcel(Parcel source) {
			return new WeiboComment(source);
		}

		public WeiboComment[] newArray(int size) {
			return new WeiboComment[size];
		}
	};

	/**
	 * Reads in the same order that writeToParcel writes. UserInfo's class loader is passed so that
	 * readParcelable can find the UserInfo class.
	 */
	public WeiboComment(Parcel in) {
		rid = in.readString();
		pid = in.readString();
		rcontent = in.readString();
		errorMsg = in.readString();
		showMode = in.readInt();
		user = in.readParcelable(UserInfo.class.getClassLoader());
	}
}
