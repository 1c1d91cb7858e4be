/*
 * Stores the signed-in user as one preferences entry and parses it afresh on every read. No copy
 * is cached, so a save or logout is seen by the next getUserInfo.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.ui.LoginActivity;
import com.dalterio.renyu.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept as UserInfo JSON in the app's preferences.
 */
public class UserSession {
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Null when nobody is signed in.
     */
    public static UserInfo getUserInfo(Context context) {
        String json = PrefsUtils.getPreference(context, KEY_USER_INFO, null);
        try {
            // A missing, empty or unparseable entry all read as signed out; for instance a
            // truncated JSON string returns null rather than throwing.
            return TextUtils.isEmpty(json) ? null : new UserInfo(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        PrefsUtils.savePreference(context, KEY_USER_INFO, userInfo.toJSONObject().toString());
    }

    public static void logout(Context context) {
        PrefsUtils.savePreference(context, KEY_USER_INFO, null);
    }

    /**
     * Clears the session and opens the login screen in place of every open screen.
     */
    public static void relogin(Activity activity) {
        // The session is cleared first, so it is already gone by the time the login screen starts.
        logout(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
