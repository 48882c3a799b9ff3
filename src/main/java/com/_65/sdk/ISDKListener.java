package com._65.sdk;

/**
 * Set by the game on _65SDK; receives every init, login, logout, switch and pay result.
 */
public interface ISDKListener {

    void onResult(int code, String msg);
}
