/*
 * Holds the full record of one post as a plain Serializable bean with no Parcel support: author,
 * text, counts, payment state, images, comments and tag. WeiboInfo.convertWeiboInfo copies most of
 * it into the Parcelable WeiboInfo, but pic, hot and tagid are not copied and are lost in that
 * step.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeiboDetailInfo implements Serializable {

	private String pid;
	private UserInfo user;
	private String qid;
	private String insert_time;
	private String pcontent;//消息内容;
	private String pic;
	private int praisecount;//赞的数量;
	private int commentcount;//评论的数量;
	private int type;
	private int hot;
	private int fee;
	private int paycount;
	/**
	 * Named imsg here but copied into WeiboInfo.imgs by convertWeiboInfo, so renaming one side
	 * means updating that mapping as well.
	 */
	private ArrayList<ImageInfo> imsg;//微博的图像信息，可能为多个图片集合;
	private ArrayList<WeiboComment> comment;//评论信息;
	/**
	 * Copied into WeiboInfo.priased by convertWeiboInfo, with the same spelling on both sides.
	 */
	private int priased;
	private int payed;
	/**
	 * A value copied straight across to WeiboInfo.relation.
	 */
	private int relation;//与此微博的用户关注关系;
	private int tagid;//微博标签id;

	public int getTagid() {
		return tagid;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public int getFee() {
		return fee;
	}

	public int getPaycount() {
		return paycount;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setPaycount(int paycount) {
		this.paycount = paycount;
	}

	public int getPayed() {
		return payed;
	}

	public void setPayed(int payed) {
		this.payed = payed;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public String getPcontent() {
		return pcontent;
	}

	public void setPcontent(String pcontent) {
		this.pcontent = pcontent;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<ImageInfo> getImsg() {
		return imsg;
	}

	public void setImsg(ArrayList<ImageInfo> imsg) {
		this.imsg = imsg;
	}

	public ArrayList<WeiboComment> getComment() {
		return comment;
	}

	public void setComment(ArrayList<WeiboComment> comment) {
		this.comment = comment;
	}

	public int getPriased() {
		return priased;
	}

	public void setPriased(int priased) {
		this.priased = priased;
	}

}
