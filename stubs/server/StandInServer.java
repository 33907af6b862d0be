package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AuthKey;
import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;

/**
 * Stands in for the app's HTTP servers (sign-in, API, advert, push registration, RPC token) on
 * 127.0.0.1. All state is in memory and every answer is computed from the request and that state.
 * The endpoints are listed in README.md next to this file. The IM long connection is ImServer,
 * started with startIm and driven through the im* methods.
 */
public class StandInServer {

    public static final String JID_SUFFIX = "@messenger.example";

    /** A user account. The secret signs the session calls of all the account's devices. */
    public static class Account {
        public final String jid, phone, password, secret;
        /** Roles answered by findUserRole; empty by default. */
        public final List<String> roles = new CopyOnWriteArrayList<>();
        volatile String openId;
        final Map<String, Device> devices = new LinkedHashMap<>();

        Account(String jid, String phone, String password, String secret) {
            this.jid = jid;
            this.phone = phone;
            this.password = password;
            this.secret = secret;
        }
    }

    /** One signed-in device of an account. A kicked device stays listed as signed out. */
    public static class Device {
        public final String dsid, ua, clientId, ip;
        public final long cts;
        public volatile long uts, activeTs, kickedAt;
        public volatile String xsid, kickedBy;

        Device(String dsid, String ua, String clientId, String ip, long now) {
            this.dsid = dsid;
            this.ua = ua;
            this.clientId = clientId;
            this.ip = ip;
            this.cts = this.uts = this.activeTs = now;
        }

        public boolean isActive() {
            return kickedBy == null;
        }
    }

    static class Session {
        final Account account;
        final Device device;
        final long expiresAt;

        Session(Account account, Device device, long expiresAt) {
            this.account = account;
            this.device = device;
            this.expiresAt = expiresAt;
        }
    }

    static class Request {
        String method, path;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        String ip, body;
        /** The body's bytes as received (a multipart upload's file part is binary). */
        byte[] raw;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }
    }

    /** Lifetime of each xsid and RPC token handed out, in seconds. */
    public volatile long xsidLifetimeSeconds = 7200;

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> rpcTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> ads = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> pushTokens = new HashMap<>();
    private final Map<String, String> serverDeviceIds = new HashMap<>();
    private final Map<String, String[]> savedPayloads = new HashMap<>();
    private final Map<String, String> cannedAnswers = new HashMap<>();
    private volatile ImServer im;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (im != null) im.stop();
    }

    /**
     * Starts the IM listener on 127.0.0.1:port (0 = any free port; the app uses 5252 unless the
     * system property linyi.rpc.port names another). Returns the port.
     */
    public synchronized int startIm(int port) throws IOException {
        if (im == null) {
            im = ImServer.start(port);
            im.requestHandler = messages.im;
        }
        return im.port();
    }

    /** The IM side (null before startIm), for what the im* methods below leave out. */
    public ImServer im() {
        return im;
    }

    /**
     * Args: [port] then any of account=PHONE:PASSWORD, wechat=PHONE:OPENID, role=PHONE:ROLE,
     * ad=SCREEN|IMGURL|LINKURL, im=IMPORT (default 5252). Prints the addresses and the accounts made.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        int imPort = 5252;
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv[0].equals("im")) {
                imPort = Integer.parseInt(kv[1]);
                continue;
            }
            String[] v = kv[1].split(kv[0].equals("ad") ? "\\|" : ":", kv[0].equals("ad") ? 3 : 2);
            if (kv[0].equals("account")) {
                Account a = server.addAccount(v[0], v[1]);
                System.out.println("account " + a.phone + " jid=" + a.jid + " secret=" + a.secret);
            } else if (kv[0].equals("wechat")) {
                server.bindWeChat(server.findAccount(v[0]), v[1]);
            } else if (kv[0].equals("role")) {
                server.findAccount(v[0]).roles.add(v[1]);
            } else if (kv[0].equals("ad")) {
                server.addAd(v[0], v[1], v[2]);
            }
        }
        System.out.println("StandInServer listening on " + server.baseUrl());
        System.out.println("IM listening on 127.0.0.1:" + server.startIm(imPort));
        Thread.currentThread().join();
    }

    // ---- set-up and read-back for tests ----

    public synchronized Account addAccount(String phone, String password) {
        String jid = (100000 + accounts.size() + 1) + JID_SUFFIX;
        Account a = new Account(jid, phone, password, hex(16));
        accounts.put(jid, a);
        return a;
    }

    public synchronized Account findAccount(String jidOrPhone) {
        for (Account a : accounts.values()) {
            if (a.jid.equals(fullJid(jidOrPhone)) || a.phone.equals(jidOrPhone)) return a;
        }
        return null;
    }

    public synchronized void bindWeChat(Account a, String openId) {
        a.openId = openId;
    }

    public synchronized void addAd(String screen, String imgUrl, String linkUrl) {
        List<Map<String, Object>> list = ads.get(screen);
        if (list == null) ads.put(screen, list = new ArrayList<>());
        list.add(Json.obj("imgUrl", imgUrl, "linkUrl", linkUrl));
    }

    public synchronized List<Device> devices(Account a) {
        return new ArrayList<>(a.devices.values());
    }

    /** Signs the account in on a new device, as a login would; xua is an X-UA header value. */
    public synchronized Device addDevice(Account a, String xua, String clientId) {
        return newDevice(a, xua, clientId, "127.0.0.1");
    }

    /** Signs device dsid out as if device by had kicked it. */
    public synchronized boolean kick(Account a, String dsid, Device by) {
        Device d = a.devices.get(dsid);
        if (d == null) return false;
        d.kickedBy = by.ua;
        d.kickedAt = d.uts = System.currentTimeMillis();
        sessions.values().removeIf(s -> s.device == d);
        rpcTokens.values().removeIf(s -> s.device == d);
        return true;
    }

    /** The push fields last stored for jid (vivo_token or oppo_token, os, app), or null. */
    public synchronized Map<String, String> pushTokens(String jid) {
        Map<String, String> m = pushTokens.get(fullJid(jid));
        return m == null ? null : new HashMap<>(m);
    }

    public synchronized Account accountForXsid(String xsid) {
        Session s = session(xsid);
        return s == null ? null : s.account;
    }

    private final Map<String, byte[]> media = new java.util.concurrent.ConcurrentHashMap<>();

    /** Serves bytes (a chat message's voice, picture, video or file) at path, e.g. "/media/v.amr". */
    public void addMedia(String path, byte[] bytes) {
        media.put(path, bytes);
    }

    /** The next request to path gets json (HTTP 200) instead of its own answer, e.g. {"errorCode":403}. */
    public synchronized void failNext(String path, String json) {
        cannedAnswers.put(path, json);
    }

    public synchronized Account accountForRpcToken(String token) {
        Session s = rpcTokens.get(token);
        return s == null || s.expiresAt <= System.currentTimeMillis() ? null : s.account;
    }

    // ---- IM test API (after startIm) ----

    /** The next IM registration is answered with code (REDIRECT: to this listener; RETRYLATER: after 1 s). */
    public void imNextRegister(RegCode code) {
        im.nextRegister(code);
    }

    /** The next IM registration is answered with this response (queued in order). */
    public void imNextRegister(RegisterResponse answer) {
        im.nextRegister(answer);
    }

    /** Every registration received (ClientInfo and the answer), oldest first. */
    public List<ImServer.Registration> imRegistrations() {
        return im.registrations();
    }

    /** Pushes request method(data) to the connected client(s) and returns their answers (10 s wait). */
    public List<ImServer.Reply> imPush(String method, byte[] data) {
        return im.push(method, data);
    }

    /** Every push answer so far. */
    public List<ImServer.Reply> imReplies() {
        return im.replies();
    }

    /** The auth key (and id) of the last completed exchange, or null. */
    public AuthKey imAuthKey() {
        return im.authKey();
    }

    /** Closes the connected IM sockets; returns how many. */
    public int imDropClients() {
        return im.dropClients();
    }

    /** IM connections accepted since startIm. */
    public int imConnections() {
        return im.connectionCount();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = read(ex);
            String path = r.path;
            if ("/h5/login.html".equals(path)) {
                send(ex, 200, "text/html; charset=UTF-8", LoginPage.HTML);
                return;
            }
            if (home.serveFile(ex, r)) return;
            byte[] file = media.get(path);
            if (file != null) {
                send(ex, 200, "application/octet-stream", file);
                return;
            }
            String canned;
            synchronized (this) {
                canned = cannedAnswers.remove(path);
            }
            if (canned != null) {
                send(ex, 200, "application/json; charset=UTF-8", canned);
                return;
            }
            Map<String, Object> answer;
            synchronized (this) {
                answer = path.startsWith("/rpc/token/") ? rpcToken(path.substring("/rpc/token/".length()))
                        : route(path, r);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=UTF-8",
                        Json.write(error("404", "no such path: " + path)));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", Json.write(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=UTF-8", Json.write(error("500", String.valueOf(e))));
        }
    }

    private Map<String, Object> route(String path, Request r) {
        switch (path) {
            case "/ng-sso/session/xsid": return refreshXsid(r);
            case "/ng-sso/session/loginByXsid": return loginByXsid(r);
            case "/ng-sso/session/devices": return listDevices(r);
            case "/ng-sso/session/kick": return kickDevice(r);
            case "/ng-sso/3rdLogin/weixin": return weChatLogin(r);
            case "/h5/api/login": return h5Login(r);
            case "/api/Public/createDevice": return createDevice(r);
            case "/api/Crypto/encrypt": return saveSession(r);
            case "/api/Crypto/decrypt": return getToken(r);
            case "/user/findUserRole": return findUserRole(r);
            case "/advert/restrictList": return restrictList(r);
            case "/xg/put_jid_token": return putPushToken(r);
            case "/xg/del_jid_token": return delPushToken(r);
            default:
                for (Api api : apis) {
                    Map<String, Object> answer = api.route(path, r);
                    if (answer != null) return answer;
                }
                return null;
        }
    }

    /** A part of the stand-in that answers its own paths (null: not one of its paths). */
    interface Api {
        Map<String, Object> route(String path, Request r);
    }

    /** The other parts of the stand-in, each in a file of its own. */
    public final MessagesApi messages = new MessagesApi(this);
    public final ContactsApi contacts = new ContactsApi(this);
    public final PersonalApi personal = new PersonalApi(this);
    public final HomeApi home = new HomeApi(this);
    private final List<Api> apis = Arrays.asList(messages, contacts, personal, home);

    // ---- sign-in server ----

    private Map<String, Object> refreshXsid(Request r) {
        Account a = accounts.get(fullJid(r.p("jid")));
        if (a == null) return error("40102", "unknown account");
        if (!signed(a, r, r.p("dsid") + "," + r.p("jid") + "," + r.p("ts") + ",")) {
            return error("40001", "bad sign");
        }
        Device d = a.devices.get(r.p("dsid"));
        if (d == null) return error("40102", "unknown device");
        if (!d.isActive()) {
            Map<String, Object> e = error("40101", "signed in on another device");
            e.put("data", Json.obj("uts", d.kickedAt, "kickInfo", Json.obj("srcUa", d.kickedBy)));
            return e;
        }
        String xsid = newSession(a, d);
        return ok(Json.obj("xsid", xsid, "expiresIn", xsidLifetimeSeconds, "uts", d.uts));
    }

    private Map<String, Object> loginByXsid(Request r) {
        Session s = session(r.p("xsid"));
        if (s == null) return error("40104", "invalid or expired xsid");
        return signInAnswer(s.account, newDevice(s.account, r.header("X-UA"), r.p("clientId"), r.ip));
    }

    private Map<String, Object> weChatLogin(Request r) {
        if (r.p("accessToken").isEmpty() || r.p("openId").isEmpty()) {
            return error("40003", "accessToken and openId are required");
        }
        for (Account a : accounts.values()) {
            if (r.p("openId").equals(a.openId)) {
                return signInAnswer(a, newDevice(a, r.header("X-UA"), r.p("clientId"), r.ip));
            }
        }
        return error("1", "this WeChat account is not bound");
    }

    private Map<String, Object> h5Login(Request r) {
        Account a = findAccount(r.p("phone"));
        if (a == null || r.p("phone").isEmpty() || !a.password.equals(r.p("password"))) {
            return error("40005", "wrong phone number or password");
        }
        if (!r.p("openId").isEmpty()) a.openId = r.p("openId");
        String ua = r.p("ua").isEmpty() ? r.header("X-UA") : r.p("ua");
        Device d = newDevice(a, ua, r.p("clientId"), r.ip);
        String xsid = newSession(a, d);
        return ok(Json.obj("xsid", xsid, "jid", a.jid, "secret", a.secret, "dsid", d.dsid,
                "phone", a.phone, "expiresIn", xsidLifetimeSeconds));
    }

    private Map<String, Object> listDevices(Request r) {
        Account a = accounts.get(fullJid(r.p("jid")));
        Map<String, Object> refused = checkDevice(a, r, r.p("dsid") + "," + r.p("jid") + "," + r.p("ts") + ",");
        if (refused != null) return refused;
        List<Object> list = new ArrayList<>();
        for (Device d : a.devices.values()) {
            list.add(Json.obj("activeTs", d.activeTs, "errorCode", d.isActive() ? "0" : "40101",
                    "dsid", d.dsid, "xsid", d.xsid, "jid", a.jid, "clientId", d.clientId, "ip", d.ip,
                    "cts", d.cts, "uts", d.uts, "ua", d.ua));
        }
        return ok(list);
    }

    private Map<String, Object> kickDevice(Request r) {
        Account a = accounts.get(fullJid(r.p("jid")));
        Map<String, Object> refused = checkDevice(a, r,
                r.p("dsid") + "," + r.p("jid") + "," + r.p("kickDsid") + "," + r.p("ts") + ",");
        if (refused != null) return refused;
        if (!kick(a, r.p("kickDsid"), a.devices.get(r.p("dsid")))) {
            return error("40102", "unknown device " + r.p("kickDsid"));
        }
        return ok(Json.obj("dsid", r.p("kickDsid")));
    }

    /** Null when the signed request comes from an active device of account a, else the refusal. */
    private Map<String, Object> checkDevice(Account a, Request r, String signedText) {
        if (a == null) return error("40102", "unknown account");
        if (!signed(a, r, signedText)) return error("40001", "bad sign");
        Device d = a.devices.get(r.p("dsid"));
        if (d == null || !d.isActive()) return error("40101", "this device is signed out");
        d.activeTs = System.currentTimeMillis();
        return null;
    }

    private Map<String, Object> signInAnswer(Account a, Device d) {
        String xsid = newSession(a, d);
        return ok(Json.obj("jid", a.jid, "dsid", d.dsid, "secret", a.secret, "captchaKey", hex(8),
                "xsid", Json.obj("xsid", xsid, "expiresIn", xsidLifetimeSeconds)));
    }

    // ---- API server ----

    private Map<String, Object> createDevice(Request r) {
        if (r.p("uuid").isEmpty()) return error(40003, "uuid is required");
        String did = serverDeviceIds.get(r.p("uuid"));
        if (did == null) serverDeviceIds.put(r.p("uuid"), did = "did" + hex(8));
        return okNumeric(did);
    }

    private Map<String, Object> saveSession(Request r) {
        if (!serverDeviceIds.containsValue(r.p("device_id"))) return error(40006, "unknown device_id");
        String opaque = hex(16);
        savedPayloads.put(opaque, new String[]{r.p("device_id"), r.p("payload")});
        return okNumeric(opaque);
    }

    private Map<String, Object> getToken(Request r) {
        String[] saved = savedPayloads.get(r.p("payload"));
        if (saved == null || !saved[0].equals(r.p("device_id"))) {
            return error(40006, "unknown device_id or payload");
        }
        return okNumeric(saved[1]);
    }

    private Map<String, Object> findUserRole(Request r) {
        Session s = session(r.p("xsid"));
        if (s == null) return error(40104, "invalid or expired xsid");
        return okNumeric(Json.obj("roles", new ArrayList<>(s.account.roles)));
    }

    private Map<String, Object> restrictList(Request r) {
        Session s = session(r.header("xsid").isEmpty() ? r.p("xsid") : r.header("xsid"));
        if (s == null) return error(40104, "invalid or expired xsid");
        String screen = r.p("screen").isEmpty() ? r.header("screen") : r.p("screen");
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : ads.entrySet()) {
            if (screen.isEmpty() || screen.equals(e.getKey())) data.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        if (!screen.isEmpty() && !data.containsKey(screen)) data.put(screen, Collections.emptyList());
        return okNumeric(data);
    }

    private Map<String, Object> rpcToken(String xsid) {
        Session s = session(xsid);
        if (s == null) return error(40104, "invalid or expired xsid");
        String token = hex(16);
        rpcTokens.put(token, new Session(s.account, s.device,
                System.currentTimeMillis() + xsidLifetimeSeconds * 1000));
        return okNumeric(Json.obj("token", token, "expiresIn", xsidLifetimeSeconds));
    }

    // ---- push server ----

    private Map<String, Object> putPushToken(Request r) {
        Session s = session(r.p("access_token"));
        if (s == null || !s.account.jid.equals(fullJid(r.p("jid")))) return error("40104", "bad access_token for jid");
        Map<String, String> m = new HashMap<>();
        for (String k : Arrays.asList("vivo_token", "oppo_token", "os", "app")) {
            if (r.params.containsKey(k)) m.put(k, r.params.get(k));
        }
        if (!m.containsKey("vivo_token") && !m.containsKey("oppo_token")) return error("40003", "no token");
        pushTokens.put(s.account.jid, m);
        return ok(Json.obj("jid", s.account.jid));
    }

    private Map<String, Object> delPushToken(Request r) {
        Session s = session(r.p("access_token"));
        if (s == null || !s.account.jid.equals(fullJid(r.p("jid")))) return error("40104", "bad access_token for jid");
        boolean removed = pushTokens.remove(s.account.jid) != null;
        return ok(Json.obj("jid", s.account.jid, "removed", removed));
    }

    // ---- state helpers ----

    private Device newDevice(Account a, String xua, String clientId, String ip) {
        String[] f = xua == null ? new String[0] : xua.split("-\\*-", -1);
        String name = f.length >= 2 && !f[1].isEmpty() ? f[1] : "unknown";
        String kind = f.length >= 3 && Arrays.asList("pad", "mobile", "pc").contains(f[2]) ? f[2] : "mobile";
        String ua = (f.length > 0 ? f[0] : "") + "-*-" + enc(name) + "-*-" + kind;
        Device d = new Device("ds" + hex(8), ua, clientId == null || clientId.isEmpty() ? "Android" : clientId,
                ip, System.currentTimeMillis());
        a.devices.put(d.dsid, d);
        return d;
    }

    private String newSession(Account a, Device d) {
        String xsid = hex(16);
        long now = System.currentTimeMillis();
        sessions.put(xsid, new Session(a, d, now + xsidLifetimeSeconds * 1000));
        d.xsid = xsid;
        d.uts = d.activeTs = now;
        return xsid;
    }

    private Session session(String xsid) {
        Session s = sessions.get(xsid);
        if (s == null || s.expiresAt <= System.currentTimeMillis() || !s.device.isActive()) return null;
        return s;
    }

    private boolean signed(Account a, Request r, String text) {
        return hmacSha1Hex(a.secret, text).equals(r.p("sign"));
    }

    /** HMAC-SHA1 of text (UTF-8) keyed with secret (UTF-8), as lowercase hex. */
    public static String hmacSha1Hex(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fullJid(String jid) {
        return jid == null || jid.isEmpty() || jid.contains("@") ? jid : jid + JID_SUFFIX;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("errorCode", "0", "errorMessage", "", "data", data);
    }

    private static Map<String, Object> okNumeric(Object data) {
        return Json.obj("errorCode", 0, "errorMessage", "", "data", data);
    }

    private static Map<String, Object> error(Object code, String message) {
        return Json.obj("errorCode", code, "errorMessage", message);
    }

    // ---- HTTP plumbing ----

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String forwardedFor = r.header("X-Forwarded-For");
        r.ip = forwardedFor.isEmpty() ? ex.getRemoteAddress().getAddress().getHostAddress() : forwardedFor;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        r.raw = readAll(ex.getRequestBody());
        r.body = new String(r.raw, StandardCharsets.UTF_8);
        if (r.header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Set by HomeApi.setUpgradeInfo: a non-null value goes out as X-Ime-Upgrade-Info on every JSON answer. */
    static volatile String upgradeHeader;

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (upgradeHeader != null) ex.getResponseHeaders().set("X-Ime-Upgrade-Info", upgradeHeader);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
