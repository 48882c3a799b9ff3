// Stand-in for NorsaDex's result callback.
package com.norsadex.gamesdk.core.open.listener;

public interface NorsaDexCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
