package com._65.sdk.utils;

import android.content.Context;
import android.util.Log;

import com._65.sdk._65SDK;

import org.json.JSONObject;

/**
 * Handles the 65 server's reply to a channel login: code "0" stores the 65 uid and the channel
 * user id and reports login success (4); anything else reports login failure (5).
 */
public class AsynTaskDelegateBase implements AsynTaskDelegate {

    @Override
    public void execute(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("0".equals(json.optString("code"))) {
                String uid = json.getString("uid");
                Context context = _65SDK.getInstance().getContext();
                SharedPreferencesHelper.getInstance().setUserUId(context, uid);
                SharedPreferencesHelper.getInstance().setUserChannelId(context, json.getString("memId"));
                _65SDK.getInstance().setUid(uid);
                _65SDK.getInstance().onLoginResult(4, "login success");
                return;
            }
            Log.e("AsynTaskDelegateBase", "login refused: " + response);
        } catch (Exception e) {
            Log.e("AsynTaskDelegateBase", "login reply not read: " + e);
        }
        _65SDK.getInstance().onLoginResult(5, "login failed");
    }
}
