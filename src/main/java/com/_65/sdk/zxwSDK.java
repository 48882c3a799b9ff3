/*
 * Bridges the game's generic SDK layer to the KyzhLib channel library: the parsed keys and the
 * host prefix feed initialization, login and payment, and each KyzhLib callback is turned into a
 * numeric result on the _65SDK singleton. Calls need an order: parseSDKParams before initSDK,
 * because init passes the parsed IDs, and initSDK before exit, because the dialog uses the
 * activity it stores. submitExtraData caches role and server values, and pay falls back to them
 * when the PayParams leave those fields empty. Payment runs as a chain of async requests: a check
 * against the activity server, then order creation, then the KyzhLib payment screen.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class zxwSDK extends _65SDKAdapter2 {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created lazily by getInstance on the first call and then reused, so the cached role, server
     * and key fields below are shared by every caller.
     */
    private static zxwSDK instance;

    private zxwSDK() {

    }

    public static zxwSDK getInstance() {
        if (instance == null) {
            instance = new zxwSDK();
        }

        return instance;
    }

    /**
     * Filled by parseSDKParams, and these three are passed to KyzhLib.init, so a key missing from
     * the params reaches init as null.
     */
    private String appKey;
    private String appID;
    private String payKey;
    /**
     * Base path of the activity server, trimmed to end with a slash; pay appends check_pay.php and
     * the create_order path to it.
     */
    private String hostUrl;

    /**
     * Set by initSDK and used by exit as the dialog's owner and the activity to finish.
     */
    private Activity mActivity;
    private boolean switchBoolean = true;

    /**
     * Role and server values cached by submitExtraData; pay uses them whenever the matching
     * PayParams field is empty.
     */
    private String mRoleID;
    private String mRoleLevel;
    private String mRoleName;
    private String mServerID;
    private String mServerName;

    @Override
    protected void parseSDKParams(SDKParams params) {

        if (params.contains("LoginKey")) {
            appKey = params.getString("LoginKey");
        }
        if (params.contains("AppID")) {
            appID = params.getString("AppID");
        }
        if (params.contains("PayKey")) {
            payKey = params.getString("PayKey");
        }

        //去活动服请求
        if (params.contains("activeUrl")) {
            hostUrl = params.getString("activeUrl");
            // Keeps everything up to and including the last slash, so "x/y/z.php" becomes "x/y/";
            // a value without any slash gives lastIndexOf -1, and substring(0, 0) gives an empty
            // string.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }
    }

    @Override
    protected void initSDK(final Activity activity) {

        // Stored before the try so that exit has an activity even if KyzhLib.init throws.
        mActivity = activity;

        try {
            // Init success reports 1 and failure reports 2 to _65SDK; any exception thrown here is
            // only printed, so no init result is reported in that case.
            KyzhLib.init(activity, appID, appKey, payKey, true, true, new InitListener() {
                @Override
                public void success() {
                    Log.e(TAG, "初始化成功");
                    _65SDK.getInstance().onInitResult(1, "init success");
                }

                @Override
                public void error() {
                    Log.e(TAG, "初始化失败");
                    _65SDK.getInstance().onInitResult(2, "init failed");
                }
            });

            //切换账号
            KyzhLib.setChangeAmountListener(new LogoutListener() {
                @Override
                public void success() {
                    Log.e(TAG, "切换账号成功");
                    _65SDK.getInstance().onSwitchAccount(35, "switch");
                }

                @Override
                public void error(String s) {
                    Log.e(TAG, "切换账号失败=" + s);
                }
            });

            //切换小号
            KyzhLib.setChangeSmallListener(new AccountListener() {
                @Override
                public void success(String token, String uid) {
                    Log.e(TAG, "切换小号成功 uid=" + uid);
                    _65SDK.getInstance().onSwitchAccount(35, "switch");
                }

                @Override
                public void error(String error) {
                    Log.e(TAG, "切换小号失败=" + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 生命周期回调
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity activity) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {
            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data, Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {

            }

            @Override
            public void onRestart(Activity activity) {

            }

            @Override
            public void onBackPressed(Activity activity) {

            }
        });
    }

    @Override
    public void login(final Activity context) {

        Log.e(TAG, "login start");

        //登录
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                Log.e(TAG, "登录成功 uid=" + uid);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", token);
                    jsonObject.put("memId", uid);
                    ReqTask reqTask = new ReqTask(new AsynTaskDelegateBase(),
                            ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
                    reqTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                _65SDK.getInstance().onLoginResult(4, "zxw login success");
            }

            @Override
            public void error(String error) {
                Log.e(TAG, "登录失败=" + error);
                _65SDK.getInstance().onLoginResult(5, "zxw login failed");
            }
        });
    }

    @Override
    public void pay(final Activity context, final PayParams params) {

        // One map is shared by both requests below, the pay check and the order creation, so every
        // key put here goes to both.
        Map<String, String> infoMapOwn = new HashMap<String, String>();
        infoMapOwn.put("ctype", ctype);
        infoMapOwn.put("gid", gid);

        // 游戏订单号
        infoMapOwn.put("orderId", params.getOrderID());

        // 扩展参数
        infoMapOwn.put("other", SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension());
        // 产品ID
        infoMapOwn.put("productID", params.getProductId());
        // 产品价格
        infoMapOwn.put("price", params.getPrice() + "");
        infoMapOwn.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        // 用户渠道id
        infoMapOwn.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        // 产品名字
        try {
            // productName and productDesc always get the same URL-encoded text: the product name
            // if present, else the description, else the fixed "钻石". If encoding throws, the keys
            // after that point in this try are left out of the map.
            if (!TextUtils.isEmpty(params.getProductName())) {
                infoMapOwn.put("productName", URLEncoder.encode(params.getProductName(), "utf-8"));
                //产品描述
                infoMapOwn.put("productDesc", URLEncoder.encode(params.getProductName(), "utf-8"));
            } else if (!TextUtils.isEmpty(params.getProductDesc())) {
                infoMapOwn.put("productName", URLEncoder.encode(params.getProductDesc(), "utf-8"));
                //产品描述
                infoMapOwn.put("productDesc", URLEncoder.encode(params.getProductDesc(), "utf-8"));
            } else {
                infoMapOwn.put("productName", URLEncoder.encode("钻石", "utf-8"));
                //产品描述
                infoMapOwn.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
            }

            // server信息
            if (!TextUtils.isEmpty(params.getServerId())) {
                infoMapOwn.put("serverid", params.getServerId());
            } else {
                infoMapOwn.put("serverid", mServerID);
            }
            if (!TextUtils.isEmpty(params.getServerName())) {
                if (OtherUtil.isChinese(params.getServerName())) {
                    infoMapOwn.put("servername",
                            URLEncoder.encode(params.getServerName(), "utf-8"));
                } else {
                    infoMapOwn.put("servername", params.getServerName());
                }
            } else {
                if (OtherUtil.isChinese(mServerName)) {
                    infoMapOwn.put("servername",
                            URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    infoMapOwn.put("servername", mServerName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 角色信息
        if (!TextUtils.isEmpty(params.getRoleId())) {
            infoMapOwn.put("roleid", params.getRoleId());
        } else {
            infoMapOwn.put("roleid", mRoleID);
        }
        try {
            if (!TextUtils.isEmpty(params.getRoleName())) {
                if (OtherUtil.isChinese(params.getRoleName())) {
                    infoMapOwn.put("rolename", URLEncoder.encode(params.getRoleName(), "utf-8"));
                } else {
                    infoMapOwn.put("rolename", params.getRoleName());
                }
            } else {
                if (OtherUtil.isChinese(mRoleName)) {
                    infoMapOwn.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    infoMapOwn.put("rolename", mRoleName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReqTask checkPayReqTask = new ReqTask(new AsynTaskDelegate() {

            @Override
            public void execute(String result) {
                try {
                    // The check_pay response must be JSON whose "code" is "0" before an order is
                    // created. Any other code only shows a toast and never calls onPayResult, so
                    // the caller gets no pay result. A parse failure reports 11.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");

                    if ("0".equals(code)) {
                        ReqTask createOrderReqTask = new ReqTask(new AsynTaskDelegate() {
                            @Override
                            public void execute(String result) {

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.optString("code");

                                    // A "0" code from create_order opens the KyzhLib payment; any
                                    // other code shows a toast without a pay result, while an
                                    // exception reports 11.
                                    if (TextUtils.equals("0", code)) {

                                        // Unlike the map's orderId, which stays empty when
                                        // getOrderID is empty, the order id given to KyzhLib falls
                                        // back to the extension. Server and role ids fall back to
                                        // the cached values.
                                        String cpOrderId = TextUtils.isEmpty(params.getOrderID()) ? params.getExtension() : params.getOrderID();
                                        String serverId = !TextUtils.isEmpty(params.getServerId()) ? params.getServerId() : mServerID;
                                        String charid = !TextUtils.isEmpty(params.getRoleId()) ? params.getRoleId() : mRoleID;

                                        KyzhLib.startPay(context, cpOrderId, serverId, params.getPrice() + "", charid,
                                                SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + params.getExtension(), new PayListener() {

                                                    @Override
                                                    public void success(String s) {

                                                        Log.e(TAG, "支付成功 orderId=" + s);

                                                        // Only the KyzhLib pay callbacks report the final
                                                        // result, 10 on success and 11 on failure; the order
                                                        // id it returns is only logged.
                                                        _65SDK.getInstance().onPayResult(10, "zxw pay success");
                                                    }

                                                    @Override
                                                    public void error(String error) {

                                                        Log.e(TAG, "支付失败=" + error);

                                                        _65SDK.getInstance().onPayResult(11, "zxw pay failed");
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(context, "创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    _65SDK.getInstance().onPayResult(11, "zxw pay failed");
                                }

                            }
                        }, infoMapOwn, hostUrl + "api/zxw/" + cver + "/create_order.php");
                        createOrderReqTask.execute();
                    } else {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    _65SDK.getInstance().onPayResult(11, "zxw pay failed");
                }

            }
        }, infoMapOwn, hostUrl + "check_pay.php");
        checkPayReqTask.execute();

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        try {
            // subRoleMsg runs before anything is cached, so it gets the raw extraData even if
            // later steps throw.
            subRoleMsg(extraData);

            Log.e(TAG, "serverName=" + extraData.getServerName());
            Log.e(TAG, "RoleName=" + extraData.getRoleName());

            mRoleID = extraData.getRoleID();
            mRoleName = extraData.getRoleName();
            mServerName = extraData.getServerName();
            // The server id is chosen in order: the numeric id if nonzero, else the string id,
            // else the server name's hashCode as text. For example, "abc" gives "96354", and other
            // names can give negative numbers. A null name at that step throws into the catch
            // below, so the level is not updated and nothing is pushed.
            if (extraData.getServerID() != 0) {
                mServerID = "" + extraData.getServerID();
            } else if (!TextUtils.isEmpty(extraData.getServerIDStr())) {
                mServerID = extraData.getServerIDStr();
            } else {
                mServerID = mServerName.hashCode() + "";
            }
            mRoleLevel = extraData.getRoleLevel();

            // Only data types 2 to 5 push role info to KyzhLib, with a fixed "0" as the fourth
            // argument; other types only refresh the cache. The push result is only logged.
            switch (extraData.getDataType()) {
                case 2:
                case 3:
                case 4:
                case 5:
                    KyzhLib.pushRoleInfo(mRoleName, mRoleID, mRoleLevel, "0", mServerID, mServerName, new GuestLoginListener() {
                        @Override
                        public void success() {
                            Log.e(TAG, "角色信息提交成功");
                        }

                        @Override
                        public void error(String s) {
                            Log.e(TAG, "角色信息提交失败=" + s);
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Activity activity) {

        Log.e(TAG, "click logout");

        // KyzhLib.logOut runs on the activity's UI thread. Only success reports 8 to _65SDK; a
        // failure is only logged, so the caller gets no result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //退出
                KyzhLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        Log.e(TAG, "退出成功");
                        _65SDK.getInstance().onLogoutResult(8, "logout");
                    }

                    @Override
                    public void error(String error) {
                        Log.e(TAG, "退出失败=" + error);
                    }
                });
            }
        });
    }

    @Override
    public void showSdkFloatWindow() {

    }

    @Override
    public void hideSdkFloatWindow() {

    }

    @Override
    public void switchLogin() {

        Log.e(TAG, "click switch");

        //切换账号
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                Log.e(TAG, "切换账号成功");
                _65SDK.getInstance().onSwitchAccount(35, "switch");
            }

            @Override
            public void error(String s) {
                Log.e(TAG, "切换账号失败=" + s);
            }
        });

    }

    @Override
    public void onAntiAddiction() {
    }

    @Override
    public void exit() {
        // Needs initSDK to have run first, since the dialog is built on mActivity. Cancel only
        // dismisses it, while confirm finishes the activity and kills the app's own process, so no
        // code after it runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage("是否退出游戏!")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.create().show();
    }

    @Override
    public String get65Uid() {
        // Returns the uid held by the _65SDK singleton rather than any id from KyzhLib.
        return _65SDK.getInstance().getUid();
    }
}
