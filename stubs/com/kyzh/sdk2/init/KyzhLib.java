// Stand-in for the KyzhLib SDK of the zxw channel (login, billing, role reports), which cannot be
// had here. It lets the zxw adapter run; it is not the real SDK. What it is asked to do is logged
// under the tag "KyzhLib".
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.UUID;

public class KyzhLib {

    private static final String TAG = "KyzhLib";
    private static final String GUEST_UID = UUID.randomUUID().toString();

    private static boolean inited;
    private static boolean paid;
    private static String uid;
    private static LogoutListener changeAccountListener;
    private static AccountListener changeSmallListener;

    /** Fails when the app id is empty; the two flags are not used by this stand-in. */
    public static void init(Activity activity, String appId, String loginKey, String payKey,
                            boolean flagA, boolean flagB, InitListener listener) {
        inited = !TextUtils.isEmpty(appId);
        if (inited) {
            listener.success();
        } else {
            listener.error();
        }
    }

    /** Logs in a guest account. */
    public static void startLogin(AccountListener listener) {
        if (!inited) {
            listener.error("not initialized");
            return;
        }
        uid = GUEST_UID;
        listener.success(UUID.randomUUID().toString(), uid);
    }

    /** Billing stand-in: unpaid unless a test set it paid. */
    public static void startPay(Context context, String cpOrderId, String serverId, String price,
                                String roleId, String extension, PayListener listener) {
        Log.i(TAG, "startPay " + cpOrderId + " " + serverId + " " + price + " " + roleId + " " + extension);
        if (paid) {
            listener.success(cpOrderId);
        } else {
            listener.error("unpaid");
        }
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String vip,
                                    String serverId, String serverName, GuestLoginListener listener) {
        if (TextUtils.isEmpty(roleId)) {
            listener.error("no role id");
            return;
        }
        Log.i(TAG, "pushRoleInfo " + roleName + " " + roleId + " " + roleLevel + " " + vip + " "
                + serverId + " " + serverName);
        listener.success();
    }

    public static void logOut(LogoutListener listener) {
        if (uid == null) {
            listener.error("no user logged in");
            return;
        }
        uid = null;
        listener.success();
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAccountListener = listener;
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    /** Stands for the SDK's own switch button: to another account, or to a small account. */
    public static void switchAccount(boolean small) {
        if (small && changeSmallListener != null) {
            changeSmallListener.success(UUID.randomUUID().toString(), GUEST_UID + "-small");
        } else if (!small && changeAccountListener != null) {
            changeAccountListener.success();
        }
    }
}
