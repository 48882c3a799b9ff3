// Stand-in for the 65 game server, which cannot be had here: a small in-process HTTP server on
// 127.0.0.1 that issues uids for channel logins, allows pay for them, takes each order id once and
// keeps the role data. It decodes form bodies and answers JSON with a "code", "0" for success.
package com._65.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServerStub {

    private static HttpServer server;
    private static final Map<String, String> uids = new HashMap<String, String>();
    private static final Set<String> orders = new HashSet<String>();
    private static final Map<String, Map<String, String>> lastForms = new HashMap<String, Map<String, String>>();

    /** Starts the server once for this process; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GameServerStub::handle);
        server.start();
    }

    /** The last form posted to that path, e.g. "/api/login.php". */
    public static synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = "{\"code\":\"9\",\"msg\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes("utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String answer(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        lastForms.put(path, form);
        JSONObject reply = new JSONObject();
        String code = "0";
        if (page.equals("login.php")) {
            JSONObject data = new JSONObject(form.get("data"));
            String memId = data.optString("memId");
            if (memId.isEmpty() || data.optString("token").isEmpty()) {
                code = "1";
            } else {
                if (!uids.containsKey(memId)) {
                    uids.put(memId, "65" + (100000 + uids.size()));
                }
                reply.put("uid", uids.get(memId)).put("memId", memId);
            }
        } else if (page.equals("check_pay.php")) {
            code = uids.containsValue(form.get("s_uid")) ? "0" : "2";
        } else if (page.equals("create_order.php")) {
            String orderId = form.get("orderId");
            code = orderId != null && !orderId.isEmpty() && !orderId.equals("null") && orders.add(orderId) ? "0" : "3";
        } else if (!page.equals("role.php")) {
            code = "4";
        }
        return reply.put("code", code).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("utf-8");
    }
}
