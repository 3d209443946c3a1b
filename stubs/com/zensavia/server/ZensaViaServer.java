// Stand-in for the ZensaVia server (stubs/): in memory, on loopback, JSON over HTTP POST, answering
// {"code":0,"msg":...,"data":...}, or a non-zero code when it refuses.
package com.zensavia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ZensaViaServer {
    public static final int CODE_REFUSED = 1;
    /** The last request body on each path, for a test to read. */
    public final Map<String, JSONObject> received = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, String> uidByOpenId = new HashMap<String, String>();
    private final Map<String, String> uidByToken = new HashMap<String, String>();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, Long> playSeconds = new HashMap<String, Long>();
    private final HttpServer http;

    public ZensaViaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.put(path, request);
            JSONObject data = answer(path, request, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            reply.put("code", 0).put("msg", "ok").put("data", data);
        } catch (Exception e) {
            try {
                reply.put("code", CODE_REFUSED).put("msg", e.getMessage());
            } catch (Exception ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String player(JSONObject request) {
        String uid = uidByToken.get(request.optString("token"));
        if (uid == null) {
            throw new IllegalStateException("not logged in");
        }
        return uid;
    }

    private JSONObject answer(String path, JSONObject request, String self) throws Exception {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/startup":
            case "/log":
                return data;
            case "/login": {
                String openId = request.optString("openid");
                if (openId.isEmpty() || request.optString("access_token").isEmpty()) {
                    throw new IllegalStateException("channel login refused");
                }
                String uid = uidByOpenId.computeIfAbsent(openId, key -> String.valueOf(10000 + uidByOpenId.size()));
                String token = UUID.randomUUID().toString();
                uidByToken.put(token, uid);
                return data.put("uid", uid).put("username", "player_" + uid).put("token", token);
            }
            case "/user/info":
                return data.put("uid", player(request)).put("username", "player_" + player(request))
                        .put("token", request.optString("token"));
            case "/user/mobile":
                player(request);
                return data.put("is_binding", false);
            case "/user/time": {
                String uid = player(request);
                playSeconds.merge(uid, request.optLong("seconds"), Long::sum);
                return data.put("seconds", playSeconds.get(uid));
            }
            case "/role":
                player(request);
                return data;
            case "/order": {
                player(request);
                if (request.optInt("price") <= 0) {
                    throw new IllegalStateException("price must be positive");
                }
                String orderId = "zv" + (100000 + orders.size());
                data.put("order_id", orderId).put("extInfo", orderId).put("totalPrice", request.optInt("price"))
                        .put("callbackUrl", self + "/pay/notify").put("cpstatus", "0");
                orders.put(orderId, data);
                return data;
            }
            case "/pay/notify": {
                JSONObject order = orders.get(request.optString("cpOrderNumber"));
                if (order == null || order.optInt("totalPrice") != request.optInt("orderAmount")) {
                    throw new IllegalStateException("no such order");
                }
                order.put("cpstatus", "2").put("trans_no", request.optString("orderNumber"));
                return data;
            }
            case "/order/query": {
                JSONObject order = orders.get(request.optString("order_id"));
                if (order == null) {
                    throw new IllegalStateException("no such order");
                }
                return data.put("order_id", order.optString("order_id")).put("cpstatus", order.optString("cpstatus"));
            }
            default:
                throw new IllegalStateException("unknown path " + path);
        }
    }
}
