/*
 * Sends one form POST per execute() call and hands the reply to its delegate. execute starts a new
 * thread, which builds the body and does the HTTP round trip in post(). That thread then posts the
 * delegate call to the main looper through a Handler. The delegate therefore runs on the main
 * thread, after execute has returned, and only once that looper runs; under Robolectric that
 * happens when it is idled.
 */
package com._65.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs a map as a form body "k=v&..." (values as given) on a background thread and hands the
 * reply text, or "" when the request fails, to the delegate on the main thread.
 */
public class ReqTask {

    private final AsynTaskDelegate delegate;
    private final Map<String, String> params;
    private final String url;

    public ReqTask(AsynTaskDelegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    public void execute() {
        // The Handler is bound to the main looper, not to the caller's thread, so execute can be
        // called from any thread and the delegate still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = post();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.execute(response);
                    }
                });
            }
        }).start();
    }

    private String post() {
        StringBuilder body = new StringBuilder();
        // Keys and values are joined as they are, so callers must URL-encode the values, as
        // subRoleMsg and ParamsUtil do. For example, {gid=1, ctype=2} gives "gid=1&ctype=2". A
        // HashMap fixes no order, so the pairs may come out in either order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s timeouts for connecting and for reading. A timeout, an error status that makes
            // getInputStream throw, or any other exception ends in the catch and returns "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("utf-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                // The reply bytes are decoded as UTF-8 whatever charset the response declares.
                return reply.toString("utf-8");
            } finally {
                // Runs whether or not reading succeeded, so the connection is released on both
                // paths.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("ReqTask", "request to " + url + " failed: " + e);
            return "";
        }
    }
}
