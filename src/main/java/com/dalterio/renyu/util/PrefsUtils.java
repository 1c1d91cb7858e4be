/*
 * Reads and writes string values in the app's single private SharedPreferences file named by
 * AppConstants.PREFS_NAME.
 */
package com.dalterio.renyu.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalterio.renyu.AppConstants;

public class PrefsUtils {

    public static boolean savePreference(Context context, String key, String value) {
        SharedPreferences setting = context.getSharedPreferences(AppConstants.PREFS_NAME,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    public static String getPreference(Context context, String key, String default_value) {
        SharedPreferences setting = context.getSharedPreferences(AppConstants.PREFS_NAME,
                Activity.MODE_PRIVATE);
        // Returns default_value when the key is absent.
        return setting.getString(key, default_value);
    }

}
