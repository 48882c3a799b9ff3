/*
 * Stores the 65 uid and the channel user id from the last accepted login in the private
 * preferences file NAME. The singleton holds no state of its own, and each call opens the
 * preferences from the Context it is given. Writes use apply(), which saves to disk in the
 * background while the next read sees the new value at once. Reads return "" when nothing has been
 * stored.
 */
package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the 65 uid and the channel user id of the last accepted login.
 */
public class SharedPreferencesHelper {

    private static final String NAME = "sdk65";
    private static final String USER_UID = "user_uid";
    private static final String USER_CHANNEL_ID = "user_channel_id";

    private static SharedPreferencesHelper instance;

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getUserUId(Context context) {
        return prefs(context).getString(USER_UID, "");
    }

    public void setUserUId(Context context, String uid) {
        prefs(context).edit().putString(USER_UID, uid).apply();
    }

    public String getUserChannelId(Context context) {
        return prefs(context).getString(USER_CHANNEL_ID, "");
    }

    public void setUserChannelId(Context context, String channelId) {
        prefs(context).edit().putString(USER_CHANNEL_ID, channelId).apply();
    }
}
