// Stand-in for the game's server, which can't be had here: the platform hosts (init, login, pay),
// the data and log hosts, the web pages, the game server list and the OSS picture store, as one
// HTTP program on this machine. It keeps accounts, SMS codes, orders, pictures and the reports it
// received in memory, computes each answer from the request and prints what it answered. It also
// answers as an HTTP proxy for the test implementation's fixed callback host.
// Run: java -cp target/server-lib/json.jar stubs/server/GameServer.java src/main/assets/init.prop
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
    // The protocol's two AES keys: 0 for the platform hosts, 1 for the data and log hosts.
    static final String[] KEYS = { "bwGcPlatformKey0", "bwGcDataLogKey01" };
    static String gameId, sign, ossKeyId;
    static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    static final Map<String, String> pictures = new ConcurrentHashMap<>();
    static final Map<String, byte[]> store = new ConcurrentHashMap<>();
    static final JSONArray records = new JSONArray();
    static final Random random = new Random();
    static int serial, failCallbacks;

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(args[0]));
        gameId = p.getProperty("gameId");
        sign = md5(gameId + md5(p.getProperty("gameKey")));
        ossKeyId = p.getProperty("ossAccessKeyId");
        int port = URI.create(p.getProperty("initHost")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("[GameServer] listening on port " + port);
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/test/")) {
                send(ex, 200, control(path, query).getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.startsWith("/web/")) {
                String page = "<html><body><h1>" + path.substring(5) + "</h1><p>" + query + "</p></body></html>";
                send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            } else if (path.equals("/serverList")) {
                String list = new JSONArray().put(new JSONObject().put("serverId", "1").put("serverName", gameId + "-1")).toString();
                System.out.println("[GameServer] " + path + " -> " + list);
                send(ex, 200, list.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            } else if (ex.getRequestMethod().equals("PUT") || ex.getRequestMethod().equals("GET")) {
                pictureStore(ex, path, body);
            } else {
                int key = path.startsWith("/data/") || path.startsWith("/log/") ? 1 : 0;
                JSONObject req = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
                synchronized (records) {
                    records.put(new JSONObject().put("path", path).put("body", req));
                }
                JSONObject resp = answer(path, req, base);
                System.out.println("[GameServer] " + path + " " + req + " -> " + resp);
                send(ex, 200, Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, key, resp.toString().getBytes(StandardCharsets.UTF_8))),
                        "application/octet-stream");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, new byte[0], "text/plain");
            } catch (Exception ignored) {
            }
        }
    }

    static JSONObject answer(String path, JSONObject req, String base) throws Exception {
        if (path.startsWith("/pay/callback/")) {
            return payCallback(req);
        }
        if (path.startsWith("/platform-api/rest/callback/")) {
            // The test implementation's simulated orders, sent to its own callback address: each
            // signed one is accepted.
            for (String orderId : req.keySet()) {
                if (!sign.equals(req.getJSONObject(orderId).optString("sign"))) {
                    return err(1, "签名错误");
                }
            }
            return ok(null);
        }
        if (path.startsWith("/data/") || path.startsWith("/log/")) {
            return gameId.equals(req.optString("gameId")) ? ok(null) : err(1, "游戏不存在");
        }
        if (!sign.equals(req.optString("sign"))) {
            return err(1, "签名错误");
        }
        switch (path) {
        case "/init":
            return ok(new JSONObject().put("enableLog", 1).put("logUrl", base + "/log").put("enableApp", 1).put("enableData", 1)
                    .put("dataUrl", base + "/data").put("enableLogin", 1).put("enablePay", 1).put("payType", "testpay")
                    .put("webUrl", base + "/web").put("serverUrl", base + "/serverList"));
        case "/phoneRegMsg": {
            String phone = req.optString("phoneNum");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return err(103, "手机号错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[GameServer] SMS to " + phone + ": " + code);
            return ok(null);
        }
        case "/phoneLogin": {
            String phone = req.optString("phoneNum");
            if (!req.optString("messageCode").equals(smsCodes.get(phone))) {
                return err(105, "验证码错误");
            }
            smsCodes.remove(phone);
            JSONObject acc = accounts.get(phone);
            return acc != null ? login(acc, "login") : login(create(phone, "phone").put("hasPassword", "NO"), "register");
        }
        case "/accountLogin": {
            String name = req.optString("gcUserName");
            JSONObject acc = accounts.get(name);
            if (acc == null) {
                return login(create(name, "account").put("password", req.optString("password")).put("hasPassword", "YES"), "register");
            }
            return req.optString("password").equals(acc.optString("password")) ? login(acc, "login") : err(2, "账号或密码错误");
        }
        case "/fastRegister":
            return login(create("guest" + (++serial), "guest"), "register");
        case "/fastLogin": {
            JSONObject acc = accounts.get(req.optString("gcUserName"));
            if (acc == null || !req.optString("gcToken").equals(acc.optString("gcToken"))) {
                return err(4, "登录已失效，请重新登录");
            }
            if (acc.has("ban")) {
                return err(acc.getInt("ban"), "账号已被封禁");
            }
            if (acc.optBoolean("expired")) {
                return err(17, "登录已过期").put("data", new JSONObject().put("gcAccountType", acc.getString("gcAccountType")).toString());
            }
            return login(acc, "login");
        }
        case "/binding": {
            String userId = req.optString("channelUserId");
            if (userId.isEmpty()) {
                return err(3, "缺少渠道用户");
            }
            String name = req.optString("channelType") + "_" + userId;
            JSONObject acc = accounts.get(name);
            return acc != null ? login(acc, "login") : login(create(name, req.optString("channelType")), "register");
        }
        case "/pictureStatus": {
            String url = pictures.get(req.optString("roleId"));
            return url == null ? err(5, "没有上传图片")
                    : ok(new JSONObject().put("status", "1").put("pictureUrl", url));
        }
        case "/uploadPicture":
            pictures.put(req.optString("roleId"), req.optString("fileUrl"));
            return ok(null);
        case "/recharge": {
            String orderId = "GC" + System.currentTimeMillis() + (++serial);
            orders.put(orderId, new JSONObject(req.toString()).put("status", "created"));
            return ok(new JSONObject().put("gcOrderId", orderId).put("callbackUrl", base + "/pay/callback/" + req.optString("payType"))
                    .put("result", new JSONObject().put("payType", req.optString("payType"))));
        }
        case "/rechargeCancel": {
            JSONObject order = orders.get(req.optString("gcOrderId"));
            if (order == null) {
                return err(31, "订单不存在");
            }
            order.put("status", "cancelled " + req.optString("failChargeType"));
            return ok(null);
        }
        case "/logout":
        case "/uploadGameRole":
            return ok(null);
        default:
            return err(404, "接口不存在");
        }
    }

    // The pay channel's result for each order in the body, e.g. {"GC1": {...}}.
    static JSONObject payCallback(JSONObject req) throws Exception {
        synchronized (GameServer.class) {
            if (failCallbacks > 0) {
                failCallbacks--;
                return err(32, "发货失败");
            }
        }
        for (String orderId : req.keySet()) {
            JSONObject order = orders.get(orderId);
            if (order == null || !"created".equals(order.optString("status"))
                    || !sign.equals(req.getJSONObject(orderId).optString("sign"))) {
                return err(31, "订单不存在");
            }
            order.put("status", "delivered");
        }
        return ok(null);
    }

    static JSONObject create(String name, String type) throws Exception {
        JSONObject acc = new JSONObject().put("gcUserName", name).put("gcOpenId", UUID.randomUUID().toString())
                .put("gcNickName", name).put("gcAccountType", type);
        accounts.put(name, acc);
        return acc;
    }

    static JSONObject login(JSONObject acc, String action) throws Exception {
        acc.put("gcToken", UUID.randomUUID().toString());
        JSONObject data = new JSONObject();
        for (String k : new String[] { "gcUserName", "gcOpenId", "gcToken", "gcNickName", "gcAccountType", "hasPassword" }) {
            data.put(k, acc.opt(k));
        }
        return ok(data.put("action", action));
    }

    // Test controls: the reports received, the last SMS code of a phone, an account's state
    // (expired, 47 or 48 banned) and failing the next pay callbacks.
    static String control(String path, String query) throws Exception {
        Map<String, String> q = new ConcurrentHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            q.put(pair.substring(0, pair.indexOf('=')), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        switch (path) {
        case "/test/records":
            synchronized (records) {
                return records.toString();
            }
        case "/test/sms":
            return new JSONObject().put("code", smsCodes.get(q.get("phone"))).toString();
        case "/test/account": {
            JSONObject acc = accounts.get(q.get("user"));
            acc.remove("ban");
            acc.put("expired", "expired".equals(q.get("state")));
            if (q.get("state").matches("4[78]")) {
                acc.put("ban", Integer.parseInt(q.get("state")));
            }
            return acc.toString();
        }
        case "/test/failCallbacks":
            synchronized (GameServer.class) {
                failCallbacks = Integer.parseInt(q.get("n"));
            }
            return "{}";
        default:
            return "{}";
        }
    }

    // The OSS bucket: a PUT signed with the configured access key stores the picture, a GET reads it.
    static void pictureStore(HttpExchange ex, String path, byte[] body) throws Exception {
        if (ex.getRequestMethod().equals("GET")) {
            byte[] picture = store.get(path);
            send(ex, picture == null ? 404 : 200, picture == null ? new byte[0] : picture, "image/png");
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS " + ossKeyId + ":")) {
            send(ex, 403, new byte[0], "application/xml");
            return;
        }
        store.put(path, body);
        synchronized (records) {
            records.put(new JSONObject().put("path", path).put("body", new JSONObject().put("length", body.length)));
        }
        System.out.println("[GameServer] stored picture " + path + " (" + body.length + " bytes)");
        ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        send(ex, 200, new byte[0], "application/xml");
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("errCode", 0).put("msg", "成功").put("data", data == null ? "" : data.toString());
    }

    static JSONObject err(int code, String msg) throws Exception {
        return new JSONObject().put("errCode", code).put("msg", msg);
    }

    static byte[] aes(int mode, int key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEYS[key].getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, byte[] body, String type) throws Exception {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
