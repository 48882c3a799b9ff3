/*
 * Base class for a channel adapter, combining the shared 65-server setup with the channel-specific
 * abstract calls. The public initSDK(Activity, SDKParams) is a template. It copies loginUrl,
 * ctype, gid, cver and roleUrl from the config, calls parseSDKParams so the subclass can read its
 * own keys, and then calls the protected initSDK(Activity) to start the channel. Subclasses that
 * report role data call subRoleMsg, which posts the role to roleUrl through ReqTask.
 */
package com._65.sdk;

import android.app.Activity;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.ReqTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * What every channel adapter does. initSDK(Activity, SDKParams) fills the 65 server's settings
 * from the config, lets the adapter read its own keys, then starts the channel SDK.
 */
public abstract class _65SDKAdapter2 {

    /**
     * Static, so all adapters share it and the last initSDK call sets it.
     */
    public static String cver;

    protected String loginUrl;
    protected String ctype;
    protected String gid;
    private String roleUrl;

    public void initSDK(Activity activity, SDKParams params) {
        loginUrl = params.getString("loginUrl");
        ctype = params.getString("ctype");
        gid = params.getString("gid");
        cver = params.getString("cver");
        roleUrl = params.getString("roleUrl");
        // parseSDKParams runs after the shared fields are set, so a subclass can use them.
        // initSDK(activity) runs last, so the channel starts with every setting in place.
        parseSDKParams(params);
        initSDK(activity);
    }

    protected abstract void parseSDKParams(SDKParams params);

    protected abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    public abstract void submitExtraData(UserExtraData data);

    public abstract void logout(Activity activity);

    public abstract void exit();

    public abstract void switchLogin();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract void onAntiAddiction();

    public abstract String get65Uid();

    /**
     * Posts the role data with the 65 uid to the role URL of the config; the reply is only logged.
     */
    protected void subRoleMsg(UserExtraData data) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("ctype", ctype);
        // The uid comes from _65SDK, not from this adapter. Before a login it is null, and + ""
        // turns it into "null". Values are URL-encoded here because ReqTask joins them into the
        // body exactly as given.
        map.put("s_uid", URLEncoder.encode(_65SDK.getInstance().getUid() + "", "utf-8"));
        map.put("roleid", URLEncoder.encode(data.getRoleID() + "", "utf-8"));
        map.put("rolename", URLEncoder.encode(data.getRoleName() + "", "utf-8"));
        map.put("rolelevel", URLEncoder.encode(data.getRoleLevel() + "", "utf-8"));
        // serverid and datatype are digits only, so they need no encoding.
        map.put("serverid", data.getServerID() + "");
        map.put("serveridstr", URLEncoder.encode(data.getServerIDStr() + "", "utf-8"));
        map.put("servername", URLEncoder.encode(data.getServerName() + "", "utf-8"));
        map.put("datatype", data.getDataType() + "");
        // Asynchronous, so this method returns before the reply arrives. A failed request reaches
        // the delegate as "" and is only logged.
        new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String response) {
                Log.d("_65SDKAdapter2", "role data reply: " + response);
            }
        }, map, roleUrl).execute();
    }
}
