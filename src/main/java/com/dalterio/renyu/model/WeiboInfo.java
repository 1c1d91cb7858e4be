/*
 * Holds one post for lists and for passing between screens through a Parcel or Java serialization.
 * convertWeiboInfo builds one from a WeiboDetailInfo. WBPraiseAction maps adding or removing a
 * praise to 1 or 0. writeToParcel and the protected Parcel constructor must handle fields in the
 * same order. Nested comments go through WeiboComment's own Parcel form and lose the fields it
 * does not write.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class WeiboInfo implements Parcelable,Serializable {
	
	private UserInfo user;
	private String pcontent;
	private String insert_time;
	private int praisecount;
	private int commentcount;
	private String pid;
	private String qid;
	/**
	 * Copied as-is from WeiboDetailInfo by convertWeiboInfo.
	 */
	private int relation;//与此微博的用户关注关系;
	private int paycount;
	private int fee;//费用;
	private int type;
	private int priased;
	private int payed;
	private int top;
	private ArrayList<WeiboComment> comments;
	private ArrayList<ImageInfo> imgs;
	private String pic;
	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getPaycount() {
		return paycount;
	}

	public void setPaycount(int paycount) {
		this.paycount = paycount;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getPayed() {
		return payed;
	}

	public void setPayed(int payed) {
		this.payed = payed;
	}

	public ArrayList<ImageInfo> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<ImageInfo> imgs) {
		this.imgs = imgs;
	}

	public int getPriased() {
		return priased;
	}

	public void setPriased(int priased) {
		this.priased = priased;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public UserInfo getUser() {
		return user;
	}
	public String getPcontent() {
		return pcontent;
	}
	public String getInsert_time() {
		return insert_time;
	}
	public int getPraisecount() {
		return praisecount;
	}
	public int getCommentcount() {
		return commentcount;
	}
	public ArrayList<WeiboComment> getComments() {
		return comments;
	}
	public String getPid() {
		return pid;
	}
	public int getType() {
		return type;
	}

	public String getPic() {
		return pic;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
	public void setPcontent(String pcontent) {
		this.pcontent = pcontent;
	}
	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}
	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}
	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}
	public void setComments(ArrayList<WeiboComment> comments) {
		this.comments = comments;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * getVal returns ADD as 1 and REMOVE as 0.
	 */
	public static enum WBPraiseAction {
        ADD(1),
        REMOVE(0);
		int val;
		WBPraiseAction(int val) {
			this.val = val;
		}
		public int getVal() {
			return val;
		}
    }
	
	public WeiboInfo() {
		
	}

	/**
	 * A null wbDetail throws. user, imgs and comments are assigned by reference, so the new object
	 * shares them with wbDetail and changes to those lists show in both. pic and top are not
	 * copied and stay null and 0.
	 */
	public static WeiboInfo convertWeiboInfo(WeiboDetailInfo wbDetail){
		WeiboInfo info = new WeiboInfo();

		info.setUser(wbDetail.getUser());
		info.setPcontent(wbDetail.getPcontent());
		info.setInsert_time(wbDetail.getInsert_time());
		info.setPid(wbDetail.getPid());
		info.setPriased(wbDetail.getPriased());
		info.setImgs(wbDetail.getImsg());
		info.setComments(wbDetail.getComment());
		info.setCommentcount(wbDetail.getCommentcount());
		info.setPraisecount(wbDetail.getPraisecount());
		info.setType(wbDetail.getType());
		info.setPaycount(wbDetail.getPaycount());
		info.setFee(wbDetail.getFee());
		info.setPayed(wbDetail.getPayed());
		info.setRelation(wbDetail.getRelation());
		info.setQid(wbDetail.getQid());

		return info;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(user, flags);
		dest.writeString(pcontent);
		dest.writeString(insert_time);
		dest.writeInt(praisecount);
		dest.writeInt(commentcount);
		dest.writeString(pid);
		dest.writeString(qid);
		dest.writeInt(relation);
		dest.writeInt(paycount);
		dest.writeInt(fee);
		dest.writeInt(type);
		dest.writeInt(priased);
		dest.writeInt(payed);
		dest.writeString(pic);
		dest.writeTypedList(comments);
		dest.writeTypedList(imgs);
		dest.writeInt(top);
	}

	public static final Parcelable.Creator<WeiboInfo> CREATOR = new Creator<WeiboInfo>() {
		@Override
		public WeiboInfo createFromParcel(Parcel source) {
			return new WeiboInfo(source);
		}

		@Override
		public WeiboInfo[] newArray(int size) {
			return new WeiboInfo[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes, ending with the two typed lists and then
	 * top. createTypedArrayList needs the element CREATOR matching the element type written.
	 */
	protected WeiboInfo(Parcel in) {
		user = in.readParcelable(UserInfo.class.getClassLoader());
		pcontent = in.readString();
		insert_time = in.readString();
		praisecount = in.readInt();
		commentcount = in.readInt();
		pid = in.readString();
		qid = in.readString();
		relation = in.readInt();
		paycount = in.readInt();
		fee = in.readInt();
		type = in.readInt();
		priased = in.readInt();
		payed = in.readInt();
		pic = in.readString();
		comments = in.createTypedArrayList(WeiboComment.CREATOR);
		imgs = in.createTypedArrayList(ImageInfo.CREATOR);
		top = in.readInt();
	}
}
