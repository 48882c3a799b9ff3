package com._65.sdk.utils;

import com._65.sdk.SDKParams;
import com._65.sdk._65SDK;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {

    /**
     * The login request to the 65 server: the channel's login json as "data", with the game's gid
     * and ctype from the config.
     */
    public static Map<String, String> loginMap(String json) throws Exception {
        SDKParams params = _65SDK.getInstance().getSDKParams();
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", URLEncoder.encode(json, "utf-8"));
        map.put("gid", params.getString("gid"));
        map.put("ctype", params.getString("ctype"));
        return map;
    }
}
