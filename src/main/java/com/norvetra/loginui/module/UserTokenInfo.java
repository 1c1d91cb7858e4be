/*
 * Carries a user's profile and the Q and T credential strings, can move between components as a
 * Parcelable, and also implements Serializable. The static base64QT step turns Q and T into Base64
 * text with the '=' padding removed and stores the results in base64Q and base64T on the same
 * object. Callers must run it after Q and T are set and before they read getBase64Q or getBase64T.
 * Otherwise those getters return null. The parcel constructor and writeToParcel handle the same
 * fifteen fields in the same order, so any field added to one must be added at the same position
 * in the other.
 */
package com.norvetra.loginui.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parcel form and Serializable form differ: verified, base64Q and base64T are not written to the
 * parcel, so after a parcel round trip they are null or 0.
 */
public class UserTokenInfo implements Parcelable, Serializable {

    private String qid;
    private String phone; //String
    private String nick_name; //用户昵称
    private String photo; //头像
    private String birthdate;//生日
    private String ip;//ip
    private String show_name;//显示的名字
    private String token;
    private int height; //高
    private int weight; //重
    private int sexy; //性别
    private long insert_time;
    private String verifypic;//验证图片
    private int verified;//是不是验证帐号

    private String base64Q;
    private String base64T;

    private String Q;
    private String T;


    public UserTokenInfo() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change of order in only
     * one of the two would put values into the wrong fields.
     */
    protected UserTokenInfo(Parcel in) {
        qid = in.readString();
        phone = in.readString();
        nick_name = in.readString();
        photo = in.readString();
        birthdate = in.readString();
        ip = in.readString();
        show_name = in.readString();
        Q = in.readString();
        T = in.readString();
        height = in.readInt();
        weight = in.readInt();
        sexy = in.readInt();
        insert_time = in.readLong();
        verifypic = in.readString();
        token = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; it hands each
     * parcel to the protected constructor.
     */
    public static final Creator<UserTokenInfo> CREATOR = new Creator<UserTokenInfo>() {
        @Override
        public UserTokenInfo createFromParcel(Parcel in) {
            return new UserTokenInfo(in);
        }

        @Override
        public UserTokenInfo[] newArray(int size) {
            return new UserTokenInfo[size];
        }
    };

    /**
     * Does nothing if the user, Q or T is null, so base64Q and base64T keep their old values.
     * Example: Q = "ab" gives the Base64 text "YWI=", which is stored as "YWI".
     */
    public static void base64QT(UserTokenInfo user) {
        if (user == null || user.getQ() == null || user.getT() == null) return;

        // getBytes uses the platform default charset, and NO_WRAP keeps the encoded text on a
        // single line with no line breaks.
        String q64 = Base64.encodeToString(user.getQ().getBytes(), Base64.NO_WRAP);
        String t64 = Base64.encodeToString(user.getT().getBytes(), Base64.NO_WRAP);

        String q = replaceAll(q64);
        String t = replaceAll(t64);

        user.setBase64Q(q);
        user.setBase64T(t);

    }

    /**
     * Removes every '=' character, not only trailing padding. For Base64 input only the padding is
     * affected, because '=' appears nowhere else.
     */
    public static String replaceAll(String q) {
        Pattern pattern = Pattern.compile("[=]");
        Matcher matcher = pattern.matcher(q);
        return matcher.replaceAll("");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. Strings may be null, because
     * writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(phone);
        dest.writeString(nick_name);
        dest.writeString(photo);
        dest.writeString(birthdate);
        dest.writeString(ip);
        dest.writeString(show_name);
        dest.writeString(Q);
        dest.writeString(T);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeInt(sexy);
        dest.writeLong(insert_time);
        dest.writeString(verifypic);
        dest.writeString(token);
    }

    public String getBase64Q() {
        return base64Q;
    }

    public String getBase64T() {
        return base64T;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public int getHeight() {
        return height;
    }

    public long getInsert_time() {
        return insert_time;
    }

    public String getIp() {
        return ip;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQ() {
        return Q;
    }

    public String getQid() {
        return qid;
    }

    public int getSexy() {
        return sexy;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getT() {
        return T;
    }

    public String getToken() {
        return token;
    }

    public int getVerified() {
        return verified;
    }

    public String getVerifypic() {
        return verifypic;
    }

    public int getWeight() {
        return weight;
    }

    public void setBase64Q(String base64Q) {
        this.base64Q = base64Q;
    }

    public void setBase64T(String base64T) {
        this.base64T = base64T;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInsert_time(long insert_time) {
        this.insert_time = insert_time;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setQ(String q) {
        this.Q = q;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setSexy(int sexy) {
        this.sexy = sexy;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setT(String t) {
        this.T = t;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVerifypic(String verifypic) {
        this.verifypic = verifypic;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
