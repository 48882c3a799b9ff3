/*
 * Process-wide singleton that links the game to the channel code, and init must be called first.
 * init stores the activity and loads the properties asset CONFIG into SDKParams, which adapters
 * and ParamsUtil read later. Channel code reports outcomes through onInitResult, onLoginResult and
 * the other result methods, and each of them passes straight to the single game listener. After an
 * accepted login, AsynTaskDelegateBase stores the 65 uid here with setUid, and subRoleMsg reads it
 * back. The lifecycle methods forward to the IActivityCallback that was set last, together with
 * the activity from init.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The channel layer a game calls. It keeps the game's activity, the channel config read from the
 * asset CONFIG, the game's listener, the 65 uid of the last accepted login and the activity
 * callback a channel adapter registers.
 */
public class _65SDK {

    public static final String CONFIG = "sdk65.properties";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static _65SDK instance;

    private Activity activity;
    private SDKParams sdkParams;
    private ISDKListener listener;
    private IActivityCallback activityCallback;
    /**
     * Null until a login is accepted. subRoleMsg then sends it as the text "null".
     */
    private String uid;

    private _65SDK() {
    }

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        Properties properties = new Properties();
        // A missing or unreadable asset is only logged. sdkParams is still built, but empty, so
        // every getString returns null instead of init failing.
        try (InputStream in = activity.getAssets().open(CONFIG)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e("_65SDK", "config " + CONFIG + " not read: " + e);
        }
        // Replaced on each init call, so adapters that read getSDKParams see the latest config.
        sdkParams = new SDKParams(properties);
    }

    public Activity getContext() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A result that arrives before setSDKListener is dropped, not queued.
     */
    private void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onInitResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onLogoutResult(int code, String msg) {
        onResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        onResult(code, msg);
    }

    public void onPayResult(int code, String msg) {
        onResult(code, msg);
    }

    /**
     * Only one callback is kept, so a second registration replaces the first.
     */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * Each forwarder does nothing when no callback is registered. It passes the activity from
     * init, not one supplied by the caller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data, activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) activityCallback.onCreate(savedInstanceState, activity);
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart(activity);
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause(activity);
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent, activity);
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop(activity);
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy(activity);
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart(activity);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig, activity);
    }
}
