// Stand-in for a KyzhLib listener.
package com.kyzh.sdk2.listener;

public interface PayListener {

    void success(String orderId);

    void error(String error);
}
