package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in's group notices (occupantNotice/*.php): in-memory notices of each group, each
 * answer computed from the request. The app signs the form with token = SHA-1 of its other
 * values in name order followed by a salt (the loader's and the publisher's salts differ).
 */
public class NoticesApi implements StandInServer.Api {

    static final String LIST_SALT = "YOUR_TOKEN_SALT";
    static final String CHANGE_SALT = "SIGN_SECRET_PLACEHOLDER";
    /** errorCode whose errorMessage the app shows. */
    static final int REFUSED = 30020001;
    static final int PAGE = 10;

    /** One notice: its id, group, author jid and the app's content JSON. */
    public static class Notice {
        public final String id, roomJid, author, content;

        Notice(String id, String roomJid, String author, String content) {
            this.id = id;
            this.roomJid = roomJid;
            this.author = author;
            this.content = content;
        }
    }

    private final StandInServer server;
    /** Notices of each group, newest first. */
    private final Map<String, List<Notice>> notices = new LinkedHashMap<>();
    private int nextId = 1;

    NoticesApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        if (path.endsWith("/occupantNotice/getNotices.php")) return list(r);
        if (path.endsWith("/occupantNotice/addNotice.php")) return add(r);
        if (path.endsWith("/occupantNotice/delNotice.php")) return delete(r);
        return null;
    }

    // ---- test set-up and read-back ----

    /** Adds a notice by author to a group, as a publish would; content is the app's JSON. */
    public synchronized Notice addNotice(String roomJid, String author, String content) {
        Notice n = new Notice(String.valueOf(nextId++), roomJid, author, content);
        group(roomJid).add(0, n);
        return n;
    }

    /** The group's notices, newest first. */
    public synchronized List<Notice> notices(String roomJid) {
        return new ArrayList<>(group(roomJid));
    }

    // ---- paths ----

    /** POST jid, xsid, roomJid, token (over the first three), start: up to 10 notices from start. */
    private Map<String, Object> list(StandInServer.Request r) {
        Map<String, Object> refused = check(r, LIST_SALT, "jid", "xsid", "roomJid");
        if (refused != null) return refused;
        List<Notice> all = group(r.p("roomJid"));
        int start = r.p("start").isEmpty() ? 0 : Integer.parseInt(r.p("start"));
        List<Object> items = new ArrayList<>();
        for (int i = start; i < all.size() && i < start + PAGE; i++) {
            Notice n = all.get(i);
            items.add(Json.obj("id", n.id, "roomJid", n.roomJid, "jid", n.author, "content", n.content));
        }
        return Json.obj("errorCode", 0, "data", Json.obj("items", items));
    }

    /** POST xsid, jid, roomJid, content, token (over the other four). */
    private Map<String, Object> add(StandInServer.Request r) {
        Map<String, Object> refused = check(r, CHANGE_SALT, "xsid", "jid", "roomJid", "content");
        if (refused != null) return refused;
        if (r.p("roomJid").isEmpty() || r.p("content").isEmpty()) return refuse("群公告内容不能为空");
        Notice n = addNotice(r.p("roomJid"), r.p("jid"), r.p("content"));
        return Json.obj("errorCode", 0, "data", Json.obj("id", n.id));
    }

    /** POST xsid, jid, id, roomJid, token (over the other four); only the author deletes. */
    private Map<String, Object> delete(StandInServer.Request r) {
        Map<String, Object> refused = check(r, CHANGE_SALT, "xsid", "jid", "id", "roomJid");
        if (refused != null) return refused;
        List<Notice> all = group(r.p("roomJid"));
        for (Notice n : all) {
            if (n.id.equals(r.p("id"))) {
                if (!n.author.equals(r.p("jid"))) return refuse("只能删除自己发布的公告");
                all.remove(n);
                return Json.obj("errorCode", 0, "data", Json.obj("id", n.id));
            }
        }
        return refuse("公告不存在");
    }

    /** Null when the xsid is the jid's and the token signs the named fields, else the refusal. */
    private Map<String, Object> check(StandInServer.Request r, String salt, String... signed) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null || !a.jid.equals(r.p("jid"))) return Json.obj("errorCode", 40104, "errorMessage", "invalid xsid");
        Map<String, String> values = new TreeMap<>();
        for (String name : signed) values.put(name, r.p(name));
        if (!sign(values, salt).equals(r.p("token"))) return Json.obj("errorCode", 40001, "errorMessage", "bad token");
        return null;
    }

    private static Map<String, Object> refuse(String message) {
        return Json.obj("errorCode", REFUSED, "errorMessage", message);
    }

    static String sign(Map<String, String> sorted, String salt) {
        StringBuilder text = new StringBuilder();
        for (String v : sorted.values()) text.append(v);
        text.append(salt);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Notice> group(String roomJid) {
        List<Notice> list = notices.get(roomJid);
        if (list == null) notices.put(roomJid, list = new ArrayList<>());
        return list;
    }
}
