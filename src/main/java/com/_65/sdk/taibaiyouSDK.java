/*
 * Connects the game's _65 channel calls to the NorsaDex SDK. Init replays onCreate, runs sdkInit
 * and then routes the host activity's lifecycle callbacks into NorsaDex. Login does not report
 * success itself: it sends NorsaDex's token to loginUrl for checking, and logout and account
 * switch both come back through the same login callback. submitExtraData caches the last role and
 * server, and pay() uses that cache wherever PayParams leave a field empty. A role report before
 * paying therefore fills those gaps. Payment makes two chained server requests under hostUrl,
 * which parseSDKParams sets, before NorsaDex's pay screen opens.
 */
package com._65.sdk;

import android.app.Activity;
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
import com.norsadex.gamesdk.core.open.NorsaDexSdk;
import com.norsadex.gamesdk.core.open.entity.NorsaDexPayInfo;
import com.norsadex.gamesdk.core.open.entity.NorsaDexRoleInfo;
import com.norsadex.gamesdk.core.open.entity.NorsaDexUserInfo;
import com.norsadex.gamesdk.core.open.listener.NorsaDexCallback;
import com.norsadex.gamesdk.core.open.listener.NorsaDexExitCallback;
import com.norsadex.gamesdk.core.open.listener.NorsaDexLoginCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges the NorsaDex game SDK to the _65 channel layer. One shared instance holds the activity,
 * the config from parseSDKParams and the last role data, which pay() falls back on.
 */
public class taibaiyouSDK extends _65SDKAdapter2 {

    /**
     * The runtime simple class name, used as the log tag for every message in this class.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Set by initSDK. exit() later finishes this activity when the player confirms.
     */
    private Activity mActivity;
    /**
     * 对接的时候指定的AppKey
     */
    private String appKey;
    /**
     * 对接的时候指定的AppID
     */
    private String appID;
    /**
     * 开关，默认开启
     */
    private boolean switchBoolean = true;
    /**
     * 游戏角色id
     */
    private String mRoleID;
    /**
     * 游戏角色名称
     */
    private String mRoleName;
    /**
     * 服务器名称
     */
    private String mServerName;
    /**
     * 服务器ID
     */
    private String mServerID;
    /**
     * 游戏角色等级
     */
    private String mRoleLevel;
    /**
     * Base URL for the check_pay and create_order requests in pay(). It is derived from activeUrl
     * in parseSDKParams.
     */
    private String hostUrl;

    /**
     * Lazily created shared instance. taibaiyouUser reaches every call through it, so the config
     * and role cache are shared by all callers.
     */
    private static taibaiyouSDK instance = null;

    private taibaiyouSDK() {

    }

    /**
     * Creates the object on the first call, and every later call returns that same object.
     */
    public static taibaiyouSDK getInstance() {
        if (null == instance) {
            instance = new taibaiyouSDK();
        }
        return instance;
    }

    /**
     * Each of the three keys is optional. An absent key leaves its field unchanged, which is null
     * on a fresh instance.
     */
    @Override
    protected void parseSDKParams(SDKParams params) {
        if (params.contains("AppKey")) {
            appKey = params.getString("AppKey");
        }
        if (params.contains("AppID")) {
            appID = params.getString("AppID");
        }
        if (params.contains("activeUrl")) {
            hostUrl = params.getString("activeUrl");
            // Keeps everything up to and including the last slash, e.g. "a/b/active.php" becomes
            // "a/b/". With no slash, lastIndexOf gives -1 and the result is the empty string.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }
    }

    /**
     * initSDK
     *
     * @param activity
     */
    @Override
    protected void initSDK(Activity activity) {
        mActivity = activity;
        // Replays onCreate for the activity handed in, with no saved state, before sdkInit runs.
        // Later lifecycle events reach NorsaDex through the callback registered below.
        NorsaDexSdk
                .getInstance()
                .getActivityLifecycle()
                .onCreate(activity, null);
        try {
            // The init outcome arrives asynchronously through this callback. If sdkInit throws
            // synchronously, the exception is only printed and no init result is reported to
            // _65SDK.
            NorsaDexSdk.getInstance().getSdk().sdkInit(mActivity, new NorsaDexCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.e(TAG, "太白游sdkInit success");
                    // Init codes sent to _65SDK are 1 for success and 2 for failure.
                    _65SDK.getInstance().onInitResult(1, "init success");
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.e(TAG, "太白游sdkInit fail code:" + code + ",msg:" + msg);
                    _65SDK.getInstance().onInitResult(2, "init failed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Forwards the host activity's lifecycle events to NorsaDex. The act argument is ignored.
        // onBackPressed is the only event not passed on.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Intent data, Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onCreate(Bundle bundle, Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onCreate(act, bundle);
            }

            @Override
            public void onStart(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onStart();
            }

            @Override
            public void onPause(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onPause();
            }

            @Override
            public void onResume(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onResume();
            }

            @Override
            public void onNewIntent(Intent newIntent, Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onNewIntent(newIntent);
            }

            @Override
            public void onStop(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onStop();
            }

            @Override
            public void onDestroy(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onDestroy();
            }

            @Override
            public void onRestart(Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onRestart();
            }

            @Override
            public void onBackPressed(Activity act) {
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity act) {
                NorsaDexSdk
                        .getInstance()
                        .getActivityLifecycle()
                        .onConfigurationChanged(newConfig);
            }
        });

    }

    /**
     * login
     *
     * @param context
     */
    @Override
    public void login(final Activity context) {
        Log.e(TAG, "太白游login start");

        // One callback object handles the login result and also later NorsaDex logout events, so
        // logout and switch results depend on this registration.
        NorsaDexSdk.getInstance().getSdk().sdkLogin(new NorsaDexLoginCallback<NorsaDexUserInfo>() {

            @Override
            public void onLoginSuccess(NorsaDexUserInfo result) {
                Log.e(TAG, "太白游onLoginSuccess:" + result);
                result.getUserName();
                String uid = result.getUserId();// sdk服务端校验用的用户id
                String token = result.getToken();// sdk服务端校验用的token
                // Success is not reported from here. Only NorsaDex's token and user id go to
                // loginUrl as {"token", "memId"} for server-side checking. A JSON or request error
                // is printed and nothing else happens.
                try {
                    JSONObject info = new JSONObject();
                    info.put("token", token);
                    info.put("memId", uid);
                    // The server's reply goes to a plain AsynTaskDelegateBase; this method never
                    // reads it.
                    ReqTask reqTask = new ReqTask(new AsynTaskDelegateBase(),
                                                  ParamsUtil.loginMap(info.toString()), loginUrl);
                    reqTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                Log.e(TAG, "太白游onLoginFail code:" + code + ",msg:" + msg);
                // 5 is the login failure code passed to _65SDK.
                _65SDK.getInstance().onLoginResult(5, "taibaiyou login failed!");
            }

            @Override
            public void onLogoutSuccess() {
                Log.e(TAG, "太白游onLogoutSuccess");
                // A NorsaDex logout is reported twice, as logout (8) and then as account switch
                // (35). Both logout() and switchLogin() end up here.
                _65SDK.getInstance().onLogoutResult(8, "logout");
                _65SDK.getInstance().onSwitchAccount(35, "switch");
            }

            @Override
            public void onLogoutFail(int code, String msg) {
                // Only logged; no result reaches _65SDK.
                Log.e(TAG, "太白游onLogoutFail code:" + code + ",msg:" + msg);
            }
        });

    }

    /**
     * pay
     *
     * @param context
     * @param params
     */
    @Override
    public void pay(final Activity context, PayParams params) {

        // Form fields for both server requests. The same map object is sent to check_pay and then
        // to create_order.
        Map<String, String> infoMapOwn = new HashMap<String, String>();
        infoMapOwn.put("ctype", ctype);
        infoMapOwn.put("gid", gid);
        infoMapOwn.put("orderId", params.getOrderID());
        // Channel user id and order extension joined by "__", e.g. "123__abc". The same string
        // goes to NorsaDex as ExtString below.
        infoMapOwn.put("other", SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__"
                + params.getExtension());
        infoMapOwn.put("productID", params.getProductId());
        // Price is turned into text by concatenation, e.g. 6 becomes "6".
        infoMapOwn.put("price", params.getPrice() + "");
        infoMapOwn.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        // uid and the first part of "other" are both the stored channel user id. s_uid is the
        // separately stored user uid.
        infoMapOwn.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));

        try {
            // Product text falls back from product name, to product description, to the default
            // text. Both productName and productDesc get the chosen value, URL-encoded as UTF-8,
            // so "a b" is sent as "a+b".
            if (!TextUtils.isEmpty(params.getProductName())) {
                infoMapOwn.put("productName", URLEncoder.encode(params.getProductName(),"utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode(params.getProductName(),"utf-8"));
            } else if (!TextUtils.isEmpty(params.getProductDesc())) {
                infoMapOwn.put("productName", URLEncoder.encode(params.getProductDesc(),"utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode(params.getProductDesc(),"utf-8"));
            } else {//意外情况，必填的字段无法获取时，填充默认值
                infoMapOwn.put("productName", URLEncoder.encode("钻石","utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode("钻石","utf-8"));
            }

            // An empty or null server id in PayParams falls back to the id cached by
            // submitExtraData.
            if (!TextUtils.isEmpty(params.getServerId())) {
                infoMapOwn.put("serverid", params.getServerId());
            } else {
                infoMapOwn.put("serverid", mServerID + "");
            }

            if (!TextUtils.isEmpty(params.getServerName())) {
                // The server name is URL-encoded only when OtherUtil.isChinese returns true;
                // otherwise it is sent as is. The cached name follows the same rule.
                if(OtherUtil.isChinese(params.getServerName())){
                    infoMapOwn.put("servername", URLEncoder.encode(params.getServerName(),"utf-8"));
                }else{
                    infoMapOwn.put("servername", params.getServerName());
                }
            } else {
                if(OtherUtil.isChinese(mServerName)){
                    infoMapOwn.put("servername", URLEncoder.encode(mServerName,"utf-8"));
                }else{
                    infoMapOwn.put("servername", mServerName + "");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The role id from PayParams is used when non-empty, otherwise the cached mRoleID.
        if (!TextUtils.isEmpty(params.getRoleId())) {
            infoMapOwn.put("roleid", params.getRoleId());
        } else {
            infoMapOwn.put("roleid", mRoleID + "");
        }

        try {
            // Role name follows the same rule as the server name: PayParams first, then the cache,
            // encoded only when OtherUtil.isChinese accepts it.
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
                    infoMapOwn.put("rolename", mRoleName + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Two steps. check_pay must answer code "0" (payment allowed), then create_order must
        // answer "0" before NorsaDex's pay screen opens. Any other code only shows a toast.
        ReqTask checkPayReqTask = new ReqTask(new AsynTaskDelegate() {

            @Override
            public void execute(String response) {
                try {
                    // optString turns a numeric 0 into "0", so a number and a string both pass. A
                    // missing code gives "" and counts as a refusal.
                    JSONObject json = new JSONObject(response);
                    String codeStr = json.optString("code");
                    if ("0".equals(codeStr)) {
                        // Nesting the request ensures create_order is sent only after check_pay
                        // has answered "0".
                        ReqTask createOrderReqTask = new ReqTask(new AsynTaskDelegate() {

                            @Override
                            public void execute(String response) {

                                try {
                                    JSONObject json = new JSONObject(response);
                                    // Stays "" when neither the order id nor the extension is set.
                                    String orderId = "";
                                    String codeStr = json.optString("code");
                                    // From here, role and server values are taken again as raw,
                                    // unencoded text, with the same PayParams-then-cache fallbacks
                                    // as the form fields.
                                    if (TextUtils.equals("0", codeStr)) {


                                        //角色id
                                        String roleId = "";
                                        if (!TextUtils.isEmpty(params.getRoleId())) {
                                            roleId = params.getRoleId();
                                        } else {
                                            roleId = mRoleID;
                                        }

                                        //角色名称
                                        String roleName = "";
                                        if (!TextUtils.isEmpty(params.getRoleName())) {
                                            roleName = params.getRoleName();
                                        } else {
                                            roleName = mRoleName;
                                        }

                                        //服务器ID
                                        String serverId = "";
                                        if (!TextUtils.isEmpty(params.getServerId())) {
                                            serverId = params.getServerId();
                                        } else {
                                            serverId = mServerID;
                                        }

                                        //服务器名字
                                        String serverName = "";
                                        if (!TextUtils.isEmpty(params.getServerName())) {
                                            serverName = params.getServerName();
                                        } else {
                                            serverName = mServerName;
                                        }

                                        //等级
                                        String roleLevel = "";
                                        // A level of 0 means the game gave none, so the level cached
                                        // by submitExtraData is sent.
                                        int level = params.getRoleLevel();
                                        if (level != 0) {
                                            roleLevel = level + "";
                                        } else {
                                            roleLevel = mRoleLevel;
                                        }

                                        //角色信息
                                        NorsaDexRoleInfo roleInfo = new NorsaDexRoleInfo()
                                                .setEvent("5") //角色信息提交的类型 1:创建角色 2:登录 3:退出 4:升级   5:充值
                                                .setRoleId(roleId)//SDK对应的角色ID
                                                .setRoleName(roleName)//游戏中的角色名称
                                                .setServerId(serverId)//角色所在的区服编码
                                                .setServerName(serverName)//角色所在的区服编码对应的区服名称
                                                .setRoleLevel(roleLevel)//角色当前等级
                                                .setRoleVip("0")//角色vip等级，无vip系统填0
                                                .setCombatNum("0");//角色当前战斗力

                                        // The order id is preferred. The extension is used only
                                        // when the order id is empty.
                                        if (!TextUtils.isEmpty(params.getOrderID())) {
                                            orderId = params.getOrderID();
                                        } else if (!TextUtils.isEmpty(params.getExtension())) {
                                            orderId = params.getExtension();
                                        }

                                        // Product name and description go to NorsaDex raw from
                                        // PayParams, without the fallback or URL encoding used for
                                        // the form.
                                        NorsaDexPayInfo payInfo = new NorsaDexPayInfo()
                                                .setCurrency("CNY") //CNY    币种
                                                .setCpOrderId(orderId) //CP渠道的订单号
                                                .setProductId(params.getProductId()) //购买商品的商品ID
                                                .setProductName(params.getProductName()) //购买商品的商品名称
                                                .setProductDesc(params.getProductDesc()) //购买商品的商品描述
                                                .setProductPrice(params.getPrice() + "") //购买商品单价
                                                .setExtString(SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__"
                                                                          + params.getExtension()) //透传字段，传入用户id和订单扩展内容
                                                .setRoleInfo(roleInfo);

                                        // The pay result reaches _65SDK only through this
                                        // callback.
                                        NorsaDexSdk.getInstance().getSdk().sdkPay(payInfo, new NorsaDexCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void data) {
                                                Log.e(TAG, "太白游pay success");
                                                // Pay result codes: 10 on success, 11 on failure,
                                                // both taken from NorsaDex's client callback.
                                                _65SDK.getInstance().onPayResult(10, "pay success");
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                Log.e(TAG, "太白游pay fail code:" + code + ",msg:" + msg);
                                                _65SDK.getInstance().onPayResult(11, "pay failed!");
                                            }
                                        });

                                    } else {
                                        // A create_order refusal shows a toast only; no pay result
                                        // is sent to _65SDK.
                                        Toast.makeText(context, "创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unparseable create_order reply is reported as pay failure
                                    // 11.
                                    _65SDK.getInstance().onPayResult(11, "pay failed!");
                                }
                            }

                        }, infoMapOwn, hostUrl + "api/taibaiyou/" + _65SDKAdapter2.cver + "/create_order.php");
                        createOrderReqTask.execute();
                    } else {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparseable check_pay reply is also reported as failure 11, but a refusal
                    // code only shows the toast above.
                    _65SDK.getInstance().onPayResult(11, "pay failed!");
                }
            }
        }, infoMapOwn, hostUrl + "check_pay.php");
        // Starts the check request. All later steps of the payment run inside its delegate.
        checkPayReqTask.execute();
    }

    /**
     * submitExtraData
     *
     * @param data
     */
    @Override
    public void submitExtraData(UserExtraData data) {
        try {
            // Runs before anything is cached. If it throws, the catch below skips both caching and
            // the NorsaDex report.
            subRoleMsg(data);

            Log.e(TAG, "serverName=" + data.getServerName());
            Log.e(TAG, "RoleName=" + data.getRoleName());

            // Cached values feed the fallbacks in pay(). Each call replaces them, even with empty
            // values.
            mRoleID = data.getRoleID();//角色ID
            mRoleName = data.getRoleName();//角色名称
            mServerName = data.getServerName();//用户所在服务器名称

            // The server id is chosen in order: the numeric id when nonzero, else the string id,
            // else the hash of the server name. For example, a numeric id of 0, an empty string id
            // and the name "S1" give "2622".
            if (data.getServerID() != 0) {
                mServerID = data.getServerID() + "";
            } else if (!TextUtils.isEmpty(data.getServerIDStr())) {//服务器ID
                mServerID = data.getServerIDStr();
            } else {//默认值
                // String.hashCode can be negative, so the cached id may start with "-".
                mServerID = mServerName.hashCode() + "";//服务器ID
            }

            // Stored as given, even when empty. Only the report below substitutes "0".
            mRoleLevel = data.getRoleLevel();//角色等级

            // 数据类型映射为太白游的事件类型
            String event = "5";
            // Maps data types 2, 3, 4 and 5 to NorsaDex events "2", "1", "3" and "4". Any other
            // type keeps "5".
            switch (data.getDataType()) {
                case 2:
                    event = "2";
                    break;
                case 3:
                    event = "1";
                    break;
                case 4:
                    event = "3";
                    break;
                case 5:
                    event = "4";
                    break;
                default:
            }

            //角色信息
            NorsaDexRoleInfo roleInfo = new NorsaDexRoleInfo()
                    .setEvent(event) //角色信息提交的类型 1:创建角色 2:登录 3:退出 4:升级   5:充值
                    .setRoleId(data.getRoleID())//SDK对应的角色ID
                    .setRoleName(data.getRoleName())//游戏中的角色名称
                    .setServerId(mServerID)//角色所在的区服编码
                    .setServerName(data.getServerName())//角色所在的区服编码对应的区服名称
                    .setRoleLevel(!TextUtils.isEmpty(data.getRoleLevel()) ? data.getRoleLevel() : "0")//角色当前等级
                    .setRoleVip("0")//角色vip等级，无vip系统填0
                    .setCombatNum("0");//角色当前战斗力

            // No result is read back from this report. Only an exception would reach the catch
            // below.
            NorsaDexSdk.getInstance().getSdk().sdkReportRoleInfo(roleInfo);

            Log.e(TAG, "太白游submitExtraData success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "太白游submitExtraData error:" + e.getMessage());
        }
    }

    /**
     * logout
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        Log.e(TAG, "太白游logout");
        // sdkLogout runs on the UI thread. Its outcome arrives through the logout methods of the
        // callback registered in login().
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NorsaDexSdk.getInstance().getSdk().sdkLogout();
            }
        });

    }

    /**
     * exit
     */
    @Override
    public void exit() {
        // NorsaDex runs its exit flow, and only a confirmation ends the app.
        NorsaDexSdk.getInstance().getSdk().sdkExitGame(new NorsaDexExitCallback() {
            @Override
            public void onExitConfirm() {
                // Finishes the activity saved by initSDK, then kills the process.
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Cancelling leaves the game running and reports nothing.
            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    public void switchLogin() {
        Log.e(TAG, "太白游switchLogin");
        // Unlike logout(), this calls sdkLogout on the caller's thread. The switch result comes
        // from onLogoutSuccess.
        NorsaDexSdk.getInstance().getSdk().sdkLogout();
    }

    public String get65Uid() {
        // Returns whatever uid _65SDK currently holds.
        return _65SDK.getInstance().getUid();
    }

    /**
     * Only logs. Nothing is shown or hidden in NorsaDex.
     */
    @Override
    public void showSdkFloatWindow() {
        Log.e(TAG, "太白游showSdkFloatWindow");
    }

    /**
     * Only logs, like showSdkFloatWindow.
     */
    @Override
    public void hideSdkFloatWindow() {
        Log.e(TAG, "太白游hideSdkFloatWindow");
    }

    /**
     * Only logs; no anti-addiction call is made into NorsaDex.
     */
    @Override
    public void onAntiAddiction() {
        Log.e(TAG, "太白游onAntiAddiction");
    }

}
