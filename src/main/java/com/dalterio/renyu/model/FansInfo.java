/*
 * Serializable record of one user in a fans list, with id, name, photo, sex, verified and relation
 * values behind getters and setters. convertUserInfo copies these into a new UserInfo so the entry
 * can be used where a UserInfo is expected.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;

public class FansInfo implements Serializable{


    private int fdcount;

    private String uid;
    private String name;
    private String photo;
    private int sexy;
    private int verified;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    private int relation;


    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }


    public int getFdcount() {
        return fdcount;
    }

    public void setFdcount(int fdcount) {
        this.fdcount = fdcount;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSexy() {
        return sexy;
    }

    public void setSexy(int sexy) {
        this.sexy = sexy;
    }

    /**
     * Builds a fresh UserInfo. uid goes to qid and name goes to nick_name, and the other four
     * values go to setters of the same name. fdcount is not carried over, and a null argument
     * throws NullPointerException.
     */
    public static UserInfo convertUserInfo(FansInfo fansInfo) {
        UserInfo userInfo = new UserInfo();

        userInfo.setQid(fansInfo.getUid());
        userInfo.setNick_name(fansInfo.getName());
        userInfo.setPhoto(fansInfo.getPhoto());
        userInfo.setVerified(fansInfo.getVerified());
        userInfo.setRelation(fansInfo.getRelation());
        userInfo.setSexy(fansInfo.getSexy());

        return userInfo;

    }

}
