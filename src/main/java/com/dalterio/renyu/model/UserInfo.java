/*
 * Holds one user's profile and login values and moves them between JSON, an Android Parcel, Java
 * serialization and the login module's UserTokenInfo. convertUserInfo fills a new object from a
 * UserTokenInfo and then calls base64QT, which derives base64Q and base64T from the two originals.
 * updateUserInfoField copies display fields from a fresh copy onto a kept one. The JSON
 * constructor and toJSONObject use the same keys, so a round trip keeps every field except
 * fdcount. writeToParcel and the private Parcel constructor must list fields in the same order.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.norvetra.loginui.module.UserTokenInfo;
import com.dalterio.renyu.util.ValidationUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable, Serializable{
	private String qid;
	private String show_name;
	private String nick_name;
	private String photo;
	private String base64Q;
	private String base64T;
	private String originalQ;
	private String originalT;
	private String token;
	private String phone;
	private int  fdcount;
	private String birthdate;
	private int  sexy;
	private int weight;
	private int height;
	private int verified;
	private String verifypic;
	private int relation;

	/**
	 * Values for relation run from 1 to 5, so the 0 that optInt gives for a missing "relation" key
	 * matches none of them.
	 */
	public static final int RELATION_BOTH_NONE = 1;
	public static final int RELATION_FOLLOW = 2;
	public static final int RELATION_FOLLOWED = 3;
	public static final int RELATION_BOTH_FOLLOWED = 4;
	public static final int RELATION_MYSELF = 5;

	/**
	 * Unlike relation, a missing "verified" key reads as 0, which is VERIFY_NONE.
	 */
	public static final int VERIFY_NONE = 0;
	public static final int VERIFY_PASS_ADDV = 1;
	public static final int VERIFY_FAILED = 2;
	public static final int VERIFYING = 3;
	public static final int VERIFY_SUCCESS = 4;

	/**
	 * Parses verifypic as a JSON array and returns the "url" of its first object only. For
	 * example, [{"url":"a.jpg"},{"url":"b.jpg"}] gives "a.jpg". Null or empty input, text that is
	 * not an array, and an empty array all end with "", because the exception is caught and
	 * printed.
	 */
	public static String getVerifyPicUrl(String verifypic) {
		String url = "";
		if(!TextUtils.isEmpty(verifypic)) {
			try {
				JSONArray array = new JSONArray(verifypic);
				JSONObject obj = array.getJSONObject(0);
				url = obj.optString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public UserInfo() {

	}
	
	/**
	 * The JSON key "user_name" fills show_name. Missing string keys become "" rather than null,
	 * and missing numbers become 0. base64Q and base64T are read as stored and are not recomputed
	 * from the originals, and fdcount is never read here.
	 */
	public UserInfo(JSONObject json) {
		qid = json.optString("qid");
		show_name = json.optString("user_name");
		nick_name = json.optString("nick_name");
		photo = json.optString("photo");
		phone = json.optString("phone");
		height = json.optInt("height");
		weight = json.optInt("weight");
		sexy = json.optInt("sexy");
		birthdate = json.optString("birthdate");
		
		base64Q = json.optString("base64Q");
		base64T = json.optString("base64T");

		originalQ = json.optString("original_q");
		originalT = json.optString("original_t");

		token = json.optString("token");
		verified = json.optInt("verified");

		verifypic = json.optString("verifypic");

		relation = json.optInt("relation");
	}
	
	/**
	 * Does nothing unless the object and both originals are non-null, so existing base64Q and
	 * base64T are then left as they were. Each original is Base64 encoded without line breaks
	 * before UserTokenInfo.replaceAll strips its padding.
	 */
	public static void base64QT(UserInfo userInfo) {
		if (null != userInfo && null != userInfo.getOriginalQ() && null != userInfo.getOriginalT()) {
			final String resultQ = Base64.encodeToString(userInfo.getOriginalQ().getBytes(), Base64.NO_WRAP);
			final String resultT = Base64.encodeToString(userInfo.getOriginalT().getBytes(), Base64.NO_WRAP);
			final String base64Q = UserTokenInfo.replaceAll(resultQ);
			final String base64T = UserTokenInfo.replaceAll(resultT);

			userInfo.setBase64Q(base64Q);
			userInfo.setBase64T(base64T);
		}
	}

	/**
	 * Each value is read from tokenInfo, so a null tokenInfo throws. relation and fdcount are not
	 * set and stay 0.
	 */
	public static UserInfo convertUserInfo(UserTokenInfo tokenInfo) {
		UserInfo info = new UserInfo();

		info.setQid(tokenInfo.getQid());

		info.setPhoto(tokenInfo.getPhoto());
		info.setNick_name(tokenInfo.getNick_name());
		info.setShow_name(tokenInfo.getShow_name());
		// The phone number is kept only when ValidationUtils.isValidPhone accepts it; otherwise
		// phone is set to null.
		info.setPhone(ValidationUtils.isValidPhone(tokenInfo.getPhone()) ? tokenInfo.getPhone() : null);

		info.setSexy(tokenInfo.getSexy());
		info.setBirthdate(tokenInfo.getBirthdate());

		info.setOriginalQ(tokenInfo.getQ());
		info.setOriginalT(tokenInfo.getT());
		info.setToken(tokenInfo.getToken());

		info.setVerified(tokenInfo.getVerified());
		info.setWeight(tokenInfo.getWeight());
		info.setHeight(tokenInfo.getHeight());
		info.setVerifypic(tokenInfo.getVerifypic());

		// This must come after setOriginalQ and setOriginalT, because base64QT reads those two
		// fields and does nothing while either is null.
		UserInfo.base64QT(info);

		return info;
	}

	/**
	 * Does nothing if either argument is null. Only display, body, verification and relation
	 * fields are overwritten. qid, phone, token, the original and Base64 values and fdcount on
	 * oldUserInfo keep their old values.
	 */
	public static void updateUserInfoField(UserInfo oldUserInfo, UserInfo newUserInfo) {
		if(null == oldUserInfo || null==newUserInfo) {
			return;
		}
		oldUserInfo.setPhoto(newUserInfo.getPhoto());
		oldUserInfo.setNick_name(newUserInfo.getNick_name());
		oldUserInfo.setShow_name(newUserInfo.getShow_name());
		oldUserInfo.setSexy(newUserInfo.getSexy());
		oldUserInfo.setBirthdate(newUserInfo.getBirthdate());
		oldUserInfo.setVerified(newUserInfo.getVerified());
		oldUserInfo.setWeight(newUserInfo.getWeight());
		oldUserInfo.setHeight(newUserInfo.getHeight());
		oldUserInfo.setVerifypic(newUserInfo.getVerifypic());
		oldUserInfo.setRelation(newUserInfo.getRelation());
	}

	@Override
	public int describeContents(){
		return 0;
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
	public int getFdcount() {
		return fdcount;
	}
	public int getHeight() {
		return height;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getOriginalQ() {
		return originalQ;
	}
	public String getOriginalT() {
		return originalT;
	}
	public String getPhone() {
		return phone;
	}
	public String getPhoto() {
		return photo;
	}
	public String getQid() {
		return qid;
	}
	public int getRelation() {
		return relation;
	}
	public int getSexy() {
		return sexy;
	}
	public String getShow_name() {
		return show_name;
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
	public void setBase64T(String base64t) {
		base64T = base64t;
	}
	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}
	public void setFdcount(int fdcount) {
		this.fdcount = fdcount;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setNick_name(String nickName) {
		nick_name = nickName;
	}
	public void setOriginalQ(String originalQ) {
		this.originalQ = originalQ;
	}
	public void setOriginalT(String originalT) {
		this.originalT = originalT;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public void setSexy(int sexy) {
		this.sexy = sexy;
	}
	public void setShow_name(String showName) {
		show_name = showName;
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

	/**
	 * Writes the same keys that the JSON constructor reads, including "user_name" for show_name.
	 * If put throws JSONException, the method returns null instead of a partly filled object, so
	 * callers must check for null.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("qid", qid);
			json.put("nick_name", nick_name);
			json.put("user_name", show_name);
			json.put("photo", photo);
			json.put("phone",phone);
			json.put("height", height);
			json.put("weight", weight);
			json.put("sexy", sexy);
			json.put("birthdate", birthdate);
			json.put("base64Q", base64Q);
			json.put("base64T", base64T);
			json.put("original_q",originalQ);
			json.put("original_t",originalT);
			json.put("token", token);
			json.put("verified", verified);
			json.put("verifypic",verifypic);
			json.put("relation", relation);
 		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(qid);
		dest.writeString(show_name);
		dest.writeString(nick_name);
		dest.writeString(photo);
		dest.writeString(phone);
		dest.writeString(base64Q);
		dest.writeString(base64T);
		dest.writeInt(height);
		dest.writeInt(weight);
		dest.writeInt(sexy);
		dest.writeString(birthdate);
		dest.writeString(originalQ);
		dest.writeString(originalT);
		dest.writeString(token);
		dest.writeInt(verified);
		dest.writeString(verifypic);
		dest.writeInt(relation);
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	/**
	 * Used only by CREATOR.
	 */
	private UserInfo(Parcel in) {
		qid = in.readString();
		show_name = in.readString();
		nick_name = in.readString();
		photo = in.readString();
		phone = in.readString();
		base64Q = in.readString();
		base64T = in.readString();
		height = in.readInt();
		weight = in.readInt();
		sexy = in.readInt();
		birthdate = in.readString();
		originalQ = in.readString();
		originalT = in.readString();
		token = in.readString();
		verified = in.readInt();
		verifypic = in.readString();
		relation = in.readInt();
	}

}
