package com._65.sdk.utils;

/**
 * Receives the reply text of a ReqTask on the main thread.
 */
public interface AsynTaskDelegate {

    void execute(String response);
}
