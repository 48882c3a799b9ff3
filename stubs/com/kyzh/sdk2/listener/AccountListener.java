// Stand-in for a KyzhLib listener.
package com.kyzh.sdk2.listener;

public interface AccountListener {

    void success(String token, String uid);

    void error(String error);
}
