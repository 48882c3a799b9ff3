// Stand-in for the NorsaDex game SDK (login, billing and lifecycle hooks of the taibaiyou
// channel), which cannot be had here. It lets the taibaiyou adapter run; it is not the real SDK.
package com.norsadex.gamesdk.core.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.norsadex.gamesdk.core.handler.NorsaDexHandler;
import com.norsadex.gamesdk.core.open.entity.NorsaDexPayInfo;
import com.norsadex.gamesdk.core.open.entity.NorsaDexRoleInfo;
import com.norsadex.gamesdk.core.open.entity.NorsaDexUserInfo;
import com.norsadex.gamesdk.core.open.listener.NorsaDexCallback;
import com.norsadex.gamesdk.core.open.listener.NorsaDexExitCallback;
import com.norsadex.gamesdk.core.open.listener.NorsaDexLoginCallback;

import java.util.UUID;

public class NorsaDexSdk {

    private static final NorsaDexSdk INSTANCE = new NorsaDexSdk();

    private final Sdk sdk = new Sdk();
    private final ActivityLifecycle lifecycle = new ActivityLifecycle();

    public static NorsaDexSdk getInstance() {
        return INSTANCE;
    }

    public Sdk getSdk() {
        return sdk;
    }

    public ActivityLifecycle getActivityLifecycle() {
        return lifecycle;
    }

    public static class Sdk {

        private final String guestId = UUID.randomUUID().toString();
        private Activity activity;
        private boolean inited;
        private boolean paid;
        private NorsaDexUserInfo user;
        private NorsaDexLoginCallback<NorsaDexUserInfo> loginCallback;
        private NorsaDexRoleInfo roleInfo;
        private NorsaDexPayInfo payInfo;

        /** Works only once NorsaDexHandler holds the application. */
        public void sdkInit(Activity activity, NorsaDexCallback<String> callback) {
            this.activity = activity;
            inited = NorsaDexHandler.getInstance().getApplication() != null;
            if (inited) {
                callback.onSuccess("init");
            } else {
                callback.onFail(-1, "application not attached");
            }
        }

        /** Logs in a guest account; the callback is kept for logout. */
        public void sdkLogin(NorsaDexLoginCallback<NorsaDexUserInfo> callback) {
            loginCallback = callback;
            if (!inited) {
                callback.onLoginFail(-2, "sdk not initialized");
                return;
            }
            user = new NorsaDexUserInfo(guestId, "guest", UUID.randomUUID().toString());
            callback.onLoginSuccess(user);
        }

        public void sdkLogout() {
            if (loginCallback == null) {
                return;
            }
            if (user == null) {
                loginCallback.onLogoutFail(-3, "no user logged in");
                return;
            }
            user = null;
            loginCallback.onLogoutSuccess();
        }

        public void sdkReportRoleInfo(NorsaDexRoleInfo roleInfo) {
            this.roleInfo = roleInfo;
        }

        public NorsaDexRoleInfo getReportedRoleInfo() {
            return roleInfo;
        }

        /** Billing stand-in: unpaid unless a test set it paid. */
        public void sdkPay(NorsaDexPayInfo payInfo, NorsaDexCallback<Void> callback) {
            this.payInfo = payInfo;
            if (paid) {
                callback.onSuccess(null);
            } else {
                callback.onFail(-4, "unpaid");
            }
        }

        public NorsaDexPayInfo getPayInfo() {
            return payInfo;
        }

        public void setPaid(boolean paid) {
            this.paid = paid;
        }

        public void sdkExitGame(final NorsaDexExitCallback callback) {
            new AlertDialog.Builder(activity)
                    .setMessage("Exit the game?")
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onExitConfirm();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onExitCancel();
                        }
                    })
                    .show();
        }
    }

    /** Logs each activity event it gets under the tag "NorsaDexLifecycle". */
    public static class ActivityLifecycle {

        private void log(String event) {
            Log.i("NorsaDexLifecycle", event);
        }

        public void onCreate(Activity activity, Bundle savedInstanceState) {
            log("onCreate");
        }

        public void onStart() {
            log("onStart");
        }

        public void onResume() {
            log("onResume");
        }

        public void onPause() {
            log("onPause");
        }

        public void onStop() {
            log("onStop");
        }

        public void onRestart() {
            log("onRestart");
        }

        public void onDestroy() {
            log("onDestroy");
        }

        public void onNewIntent(Intent intent) {
            log("onNewIntent");
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            log("onActivityResult");
        }

        public void onConfigurationChanged(Configuration newConfig) {
            log("onConfigurationChanged");
        }
    }
}
