// Stand-in for a KyzhLib listener.
package com.kyzh.sdk2.listener;

public interface LogoutListener {

    void success();

    void error(String error);
}
