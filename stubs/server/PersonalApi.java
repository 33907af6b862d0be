/*
 * Answers profile, password, QR code, WeChat binding, app update, upload, statistics and OTP paths
 * from in-memory maps; route matches the exact path, sends any /files/ path to the upload handler
 * and gives null for the rest. Route and the read-back methods are synchronized on this object, so
 * every handler reads and writes the maps under one lock. Most handlers find the caller through
 * server.accountForXsid and answer an errorCode map when that gives null, while getQrCode and
 * appUpdate also compare a SHA-1 of their named fields plus a fixed suffix with the sent sign or
 * token. An upload works only after a qnToken call, whose key and token the multipart POST to
 * /files/<key> must repeat.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in's the own card, avatars, QR codes, security, settings and statistics uploads: in-memory state, each answer computed from the request. */
public class PersonalApi implements StandInServer.Api {

    private final StandInServer server;
    /** jid → profile fields set through setUserInfo (t-name, t-gender, t-email …, without "t-"). */
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    /** jid → SHA-1 hex of the password set through changePassword. */
    private final Map<String, String> passwordShadows = new HashMap<>();
    /** QR text → jid it was issued to. */
    private final Map<String, String> qrCodes = new LinkedHashMap<>();
    /** upload key → [jid, token]; uploaded keys. */
    private final Map<String, String[]> uploadKeys = new HashMap<>();
    private final List<String> uploaded = new ArrayList<>();
    /** OTP binding key → {seed, title, role, permission}. */
    private final Map<String, Map<String, Object>> otpSeeds = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private String latestVersion, latestDetail, latestUrl;
    private boolean latestForced;
    /** The OTP server's clock offset from this machine's, in ms. */
    public volatile long otpClockOffsetMs;
    private int sequence;

    PersonalApi(StandInServer server) {
        this.server = server;
    }

    // ---- set-up and read-back for tests ----

    /** The profile fields an account set (name, gender, email …). */
    public synchronized Map<String, String> profile(String jid) {
        return new HashMap<>(profileOf(jid));
    }

    /** True when password is the account's current one (its sign-in one until changePassword). */
    public synchronized boolean passwordIs(StandInServer.Account a, String password) {
        String shadow = passwordShadows.get(a.jid);
        return shadow == null ? a.password.equals(password) : shadow.equals(sha1(password));
    }

    /** The account a QR text was issued to, or null. */
    public synchronized String qrOwner(String text) {
        return qrCodes.get(text);
    }

    /** Publishes an app version: the update check offers it to any older version. */
    public synchronized void publishVersion(String version, String detail, String url, boolean forced) {
        latestVersion = version;
        latestDetail = detail;
        latestUrl = url;
        latestForced = forced;
    }

    /** An OTP seed bound by scanning key; returns the url to put in the QR code. */
    public synchronized String addOtpSeed(String key, String seed, String title, String role, String permission) {
        otpSeeds.put(key, Json.obj("seed", seed, "title", title, "role", role, "permission", permission));
        return "https://seed-server.example/otp/seed/bind";
    }

    /** Paths of the pictures uploaded so far. */
    public synchronized List<String> uploads() {
        return new ArrayList<>(uploaded);
    }

    /** Query parameters, X-Sign and the decoded JSON body of each statistics report received. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public synchronized Map<String, Object> route(String path, StandInServer.Request r) {
        switch (path) {
            case "/api/ClientPublic/setUserInfo": return setUserInfo(r);
            case "/api/ClientPublic/changePassword": return changePassword(r);
            case "/api/ClientPublic/getQrCode": return qrCode(r);
            case "/ng-sso/3rdBind/status": return bindStatus(r);
            case "/ng-sso/3rdBind/bind": return bind(r);
            case "/ng-sso/3rdBind/unbind": return unbind(r);
            case "/app/appUpdate.php": return appUpdate(r);
            case "/qnToken":
            case "/qiniu/qnToken": return uploadToken(r);
            case "/report/info.do": return report(r);
            case "/otp/seed/ts": return otpTime(r);
            case "/otp/seed/bind": return otpBind(r);
            case "/otp/seed/isActivated": return otpActivated(r);
            default:
                return path.startsWith("/files/") ? upload(path, r) : null;
        }
    }

    private Map<String, Object> setUserInfo(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return Json.obj("error", "invalid token");
        String name = r.p("name");
        if (!name.startsWith("t-") || name.length() < 3) return Json.obj("error", "invalid name");
        if (r.p("value").isEmpty()) return Json.obj("error", "empty value");
        profileOf(a.jid).put(name.substring(2), r.p("value"));
        if (name.equals("t-name")) server.contacts.setName(a, r.p("value"));
        return Json.obj("jid", a.jid, name, r.p("value"));
    }

    private Map<String, Object> changePassword(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return Json.obj("error", "invalid token");
        if (!passwordIs(a, r.p("oldpw"))) return Json.obj("error", "invalid oldpw");
        if (!r.p("newpw_shadow").matches("[0-9a-f]{40}")) return Json.obj("error", "bad newpw_shadow");
        passwordShadows.put(a.jid, r.p("newpw_shadow"));
        return Json.obj("error", "");
    }

    private Map<String, Object> qrCode(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null || !a.jid.equals(r.p("userJid"))) return error(40104, "bad xsid for userJid");
        String text = "groupJid" + r.p("groupJid") + "timeStamp" + r.p("timeStamp") + "userJid" + r.p("userJid")
                + "xsid" + r.p("xsid") + "YOUR_SIGN_SECRET";
        if (!sha1(text).equals(r.p("sign"))) return error(40001, "bad sign");
        String code = "https://qr.messenger.example/u/" + sha1(a.jid + r.p("timeStamp")).substring(0, 16);
        qrCodes.put(code, a.jid);
        return ok(code);
    }

    private Map<String, Object> bindStatus(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return Json.obj("errorCode", 40104, "message", "invalid or expired xsid");
        if (a.openId == null) return Json.obj("errorCode", 0);
        return ok(Json.obj("jid", a.jid, "name", "wx-" + a.openId, "source", "weixin", "type", 1));
    }

    private Map<String, Object> bind(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return Json.obj("errorCode", 40104, "errorMessage", "invalid or expired xsid");
        if (!"1".equals(r.p("thirdType"))) return Json.obj("errorCode", 40003, "errorMessage", "unsupported thirdType");
        if (r.p("accessToken").isEmpty() || r.p("openId").isEmpty()) {
            return Json.obj("errorCode", 40003, "errorMessage", "missing accessToken/openId");
        }
        server.bindWeChat(a, r.p("openId"));
        return ok(Json.obj("name", "wx-" + r.p("openId")));
    }

    private Map<String, Object> unbind(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return Json.obj("errorCode", 40104, "errorMessage", "invalid or expired xsid");
        if (!"1".equals(r.p("thirdType")) || a.openId == null) return Json.obj("errorCode", 40004, "errorMessage", "not bound");
        server.bindWeChat(a, null);
        return Json.obj("errorCode", 0);
    }

    private Map<String, Object> appUpdate(StandInServer.Request r) {
        String token = sha1("iq_appUpdate" + "tapp" + r.p("tapp") + "tapps" + r.p("tapps") + "tappv" + r.p("tappv")
                + "time" + r.p("time") + "tos" + r.p("tos") + "tosv" + r.p("tosv") + "APP_SIGN_SALT_PLACEHOLDER");
        if (!token.equals(r.p("token"))) return Json.obj("code", "40001", "msg", "bad token");
        boolean newer = latestVersion != null && compareVersions(latestVersion, r.p("tappv")) > 0;
        return Json.obj("code", "0", "data", Json.obj("appUpdate", Json.obj(
                "detail", newer ? latestDetail : "", "status", newer ? (latestForced ? "2" : "1") : "0",
                "url", newer ? latestUrl : "")));
    }

    private Map<String, Object> uploadToken(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("userToken"));
        if (a == null) return error(40104, "invalid or expired userToken");
        String key = "img" + (++sequence) + "-" + sha1(a.jid + sequence).substring(0, 8) + ".jpg";
        String token = sha1(key + r.p("userToken"));
        uploadKeys.put(key, new String[]{a.jid, token});
        String url = "https://files.messenger.example/files/" + key;
        return ok(Json.obj("key", key, "token", token, "url", url, "thumbnailUrl", url + "?thumbnail=1"));
    }

    private Map<String, Object> upload(String path, StandInServer.Request r) {
        String key = path.substring("/files/".length());
        if (!uploadKeys.containsKey(key)) return error(40004, "no upload token for " + key);
        if (!"POST".equals(r.method)) return error(40005, "not an upload");
        Map<String, byte[]> form = multipart(r);
        if (!key.equals(text(form.get("key"))) || !uploadKeys.get(key)[1].equals(text(form.get("token")))) {
            return error(40001, "bad key/token");
        }
        if (form.get("file") == null || form.get("file").length == 0) return error(40003, "no file");
        server.addMedia(path, form.get("file"));
        uploaded.add(path);
        String url = "https://files.messenger.example" + path;
        return Json.obj("key", key, "url", url, "thumbnailurl", url + "?thumbnail=1");
    }

    private Map<String, Object> report(StandInServer.Request r) {
        if (r.p("tapp").isEmpty() || r.body == null || r.body.isEmpty()) return error(40003, "missing tapp/body");
        Map<String, String> seen = new HashMap<>(r.params);
        seen.put("X-Sign", r.header("X-Sign"));
        seen.put("body", StandInServer.dec(r.body));
        reports.add(seen);
        return ok(reports.size());
    }

    private Map<String, Object> otpTime(StandInServer.Request r) {
        if (server.accountForXsid(r.header("xsid")) == null) return error(40104, "invalid or expired xsid");
        return Json.obj("data", System.currentTimeMillis() + otpClockOffsetMs);
    }

    private Map<String, Object> otpBind(StandInServer.Request r) {
        if (server.accountForXsid(r.header("xsid")) == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> seed = otpSeeds.get(r.p("key"));
        return seed == null ? error(40004, "unknown key") : Json.obj("data", seed);
    }

    private Map<String, Object> otpActivated(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.header("xsid"));
        return a == null ? error(40104, "invalid or expired xsid") : ok(Json.obj("jid", a.jid));
    }

    // ---- helpers ----

    /** The fields of a multipart/form-data body, by name, as bytes. */
    private static Map<String, byte[]> multipart(StandInServer.Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0 || r.raw == null) return parts;
        String body = "\r\n" + new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("\r\n--" + type.substring(b + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    private Map<String, String> profileOf(String jid) {
        Map<String, String> p = profiles.get(jid);
        if (p == null) profiles.put(jid, p = new LinkedHashMap<>());
        return p;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object data) {
        return Json.obj("errorCode", 0, "errorMessage", "", "data", data);
    }

    private static Map<String, Object> error(int code, String message) {
        return Json.obj("errorCode", code, "errorMessage", message);
    }
}
