// Stand-in for NorsaDex's login callback, which also hears the logouts.
package com.norsadex.gamesdk.core.open.listener;

public interface NorsaDexLoginCallback<T> {

    void onLoginSuccess(T user);

    void onLoginFail(int code, String msg);

    void onLogoutSuccess();

    void onLogoutFail(int code, String msg);
}
