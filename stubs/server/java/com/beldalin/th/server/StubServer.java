package com.beldalin.th.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server, which can't be had: an HTTP server on loopback that keeps its
 * records in memory, seeded from stubs/server/seed.json, and answers the APIs of
 * HttpUrlHelper.APIS under "/app/" in the shape the presenters parse (code, message, result).
 * Every request must carry the sign that ReqParams builds: MD5(token + secret + method + timestamp).
 */
public class StubServer {
    /** Reply codes the app reads: 1 success, -2 not logged in, anything else a failure. */
    static final int OK = 1;
    static final int FAIL = 0;
    static final int NOT_LOGGED_IN = -2;

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    interface Api {
        JSONObject answer(Session session, JSONObject body);
    }

    static class Session {
        final String token;
        final String secret;
        final JSONObject user;

        Session(String token, String secret, JSONObject user) {
            this.token = token;
            this.secret = secret;
            this.user = user;
        }
    }

    private final JSONObject seed;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Files served from app/appimg/: uploaded photos and what the server offers for download. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Api> apis = new HashMap<>();
    /** APIs a caller may use before it has a token. */
    private final Map<String, Api> openApis = new HashMap<>();
    private HttpServer server;

    public StubServer(Path seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        openApis.put("login", this::login);
        openApis.put("upgrade", this::upgrade);
        new HomeOrderApis(this);
        new DriverDeliveryApis(new WaybillApis(this));
        new AccountApis(this);
        new StoreApis(this);
        new ManageApis(this);
        new HomeDeliveryApis(this);
        new StoreWaybillApis(this);
        new TrackApis(this);
        new DriverExtraApis(this);
    }

    /** The records of one kind (a top-level array of seed.json), shared by every area's APIs. */
    public JSONArray table(String name) {
        JSONArray rows = seed.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            seed.put(name, rows);
        }
        return rows;
    }

    /** The rows of a table that pass the test. */
    List<JSONObject> rows(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : table(table)) {
            if (test.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    /** The first row of a table whose field equals the value, or null (a null value matches none). */
    JSONObject find(String table, String field, String value) {
        List<JSONObject> rows = rows(table, r -> value != null && value.equals(r.getString(field)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A body field trimmed, or "" when it is absent. */
    static String text(JSONObject body, String key) {
        String value = body.getString(key);
        return value == null ? "" : value.trim();
    }

    /** A success reply with an empty message and the result (put even when null). */
    static JSONObject ok(Object result) {
        JSONObject reply = reply(OK, "");
        reply.put("result", result);
        return reply;
    }

    /** Adds an API that needs a signed-in caller. */
    void register(String method, Api api) {
        apis.put(method, api);
    }

    /** The API registered under the name, for an area whose API answers on top of another's. */
    Api api(String method) {
        return apis.get(method);
    }

    /** Adds an API that a caller may use before it has a token. */
    void registerOpen(String method, Api api) {
        openApis.put(method, api);
    }

    /** Keeps a file under a new name with the given ending and returns that name. */
    String keep(byte[] bytes, String ending) {
        String name = UUID.randomUUID().toString().replace("-", "") + ending;
        files.put(name, bytes);
        return name;
    }

    /** Serves the bytes under the given name from app/appimg/. */
    public void serve(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The bytes served under the name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** Starts on a free port of 127.0.0.1 and returns the root URL, ending in a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "{}");
            }
        });
        server.start();
        return root();
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/app/".length());
        if (method.startsWith("appimg/")) {
            byte[] bytes = files.get(method.substring("appimg/".length()));
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
            return;
        }
        JSONObject reply;
        Api open = openApis.get(method);
        Api api = apis.get(method);
        if (open == null && api == null) {
            send(exchange, 404, "{}");
            return;
        }
        JSONObject body = readBody(exchange);
        String token = header(exchange, "token");
        Session session = sessions.get(token);
        String secret = session == null ? "" : session.secret;
        String sign = md5(token + secret + method + header(exchange, "timestamp"));
        if (open == null && session == null) {
            reply = reply(NOT_LOGGED_IN, "您未登录，请登录系统！");
        } else if (!sign.equals(header(exchange, "sign")) && session != null) {
            // An open API called without a token this server issued can't be checked: after a
            // log out the app clears its token but still signs with the old secret.
            reply = reply(FAIL, "签名错误");
        } else {
            reply = (open != null ? open : api).answer(session, body);
        }
        send(exchange, 200, reply.toJSONString());
    }

    private JSONObject login(Session session, JSONObject body) {
        String userCode = body.getString("userCode");
        String password = body.getString("userPassword");
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("userCode").equals(userCode)) {
                if (!AccountApis.passwordMd5(user).equals(password)) {
                    break;
                }
                // A user keeps one token and secret across logins.
                Session s = sessions.values().stream().filter(e -> e.user == user).findFirst()
                        .orElse(new Session(UUID.randomUUID().toString().replace("-", ""),
                                UUID.randomUUID().toString().replace("-", ""), user));
                sessions.put(s.token, s);
                JSONObject result = new JSONObject(new HashMap<>(user));
                result.remove("userPassword");
                result.remove("userPasswordMd5");
                result.put("token", s.token);
                result.put("secret", s.secret);
                JSONObject reply = reply(OK, "登录成功");
                reply.put("result", result);
                return reply;
            }
        }
        return reply(FAIL, "用户名或密码错误");
    }

    /** The version check answers with state "0" and the newest version this server offers. */
    private JSONObject upgrade(Session session, JSONObject body) {
        JSONObject version = seed.getJSONObject("version");
        JSONObject reply = reply(OK, "");
        reply.put("state", "0");
        reply.put("latestVersion", version.getString("latestVersion"));
        reply.put("latestVersionName", version.getString("latestVersionName"));
        reply.put("characters", version.getString("characters"));
        reply.put("fullUrl", root() + "app/appimg/" + version.getString("apk"));
        return reply;
    }

    static JSONObject reply(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    /** A JSON body, form fields, or multipart fields (each file kept, its field naming it) as one object. */
    private JSONObject readBody(HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String type = header(exchange, "Content-Type");
        // A multipart request keeps its plain fields in the query when xUtils prints it before sending.
        boolean multipart = type.startsWith("multipart/");
        String text = multipart ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            return JSON.parseObject(text);
        }
        JSONObject form = multipart ? readMultipart(raw, type.substring(type.indexOf("boundary=") + "boundary=".length()))
                : new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + text;
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private JSONObject readMultipart(byte[] raw, String boundary) {
        JSONObject form = new JSONObject();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int at = head.indexOf("name=\"") + "name=\"".length();
            String name = head.substring(at, head.indexOf('"', at));
            boolean isFile = head.contains("filename=") || head.contains("octet-stream") || head.contains("image/");
            form.put(name, isFile ? keep(value, ".jpg") : new String(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone until the process is stopped: java ... StubServer [seed.json]. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Paths.get(args.length > 0 ? args[0] : DEFAULT_SEED));
        System.out.println("server at " + s.start());
    }
}
