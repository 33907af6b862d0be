package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's contacts, friends, groups, children and students: in-memory state, each answer computed from the request. */
public class ContactsApi implements StandInServer.Api {

    private final StandInServer server;
    /** owner jid → (friend jid → remark, "" for none). */
    private final Map<String, Map<String, String>> friends = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final List<Map<String, Object>> friendRequests = new ArrayList<>();
    /** idNo → pupil {name, orgCode, orgName, gradeName, classId, className}. */
    private final Map<String, Map<String, Object>> pupils = new LinkedHashMap<>();
    /** account jid → bound children {idNo, sid, schoolName, relation, studentName, gender, className}. */
    private final Map<String, List<Map<String, Object>>> children = new LinkedHashMap<>();
    /** account jid → students {student_id, alias, role, school_name, class_name, regcode}. */
    private final Map<String, List<Map<String, Object>>> students = new LinkedHashMap<>();
    /** invitation code → {school_name, class_name}. */
    private final Map<String, Map<String, Object>> invitations = new LinkedHashMap<>();
    /** account jid → key of its photo, served at /files/<key>. */
    private final Map<String, String> photos = new LinkedHashMap<>();
    /** org id ("-1" the root) → its entries {id, name} (a sub-org) or {jid, name} (a person). */
    private final Map<String, List<Map<String, Object>>> orgs = new LinkedHashMap<>();
    private int sequence;

    /** How many children one account may bind (bindChildStatus answers 2 at the limit). */
    public volatile int childLimit = 3;

    ContactsApi(StandInServer server) {
        this.server = server;
    }

    // ---- set-up and read-back for tests ----

    /** Sets the user name an account's card and the friend lists show (default: its phone). */
    public synchronized void setName(StandInServer.Account a, String name) {
        names.put(a.jid, name);
    }

    /** Keeps the account's photo at /files/<key> (as PersonalApi's uploads); its card then carries photoUrl and thumbUrl. */
    public synchronized void setPhoto(StandInServer.Account a, byte[] jpeg) {
        String key = "photo" + (++sequence) + "-" + sha1(a.jid).substring(0, 8) + ".jpg";
        server.addMedia("/files/" + key, jpeg);
        photos.put(a.jid, key);
    }

    /** A sub-org id named name under the org parent ("-1" the root). */
    public synchronized void addOrg(String parent, String id, String name) {
        listOf(orgs, parent).add(Json.obj("id", id, "name", name));
    }

    /** The account as a person of the org. */
    public synchronized void addOrgPerson(String org, StandInServer.Account a) {
        listOf(orgs, org).add(Json.obj("jid", a.jid, "name", nameOf(a)));
    }

    /** Makes a and b friends of each other. */
    public synchronized void befriend(StandInServer.Account a, StandInServer.Account b) {
        friendsOf(a.jid).put(b.jid, "");
        friendsOf(b.jid).put(a.jid, "");
    }

    /** The friends of jid with their remarks ("" for none). */
    public synchronized Map<String, String> friends(String jid) {
        return new LinkedHashMap<>(friendsOf(jid));
    }

    /** Friend requests sent so far: {from, to, message}. */
    public synchronized List<Map<String, Object>> friendRequests() {
        return new ArrayList<>(friendRequests);
    }

    /** A pupil the school registry knows, found by ID number and name. */
    public synchronized void addPupil(String idNo, String name, String orgCode, String orgName,
                                      String gradeName, String classId, String className) {
        pupils.put(idNo, Json.obj("name", name, "orgCode", orgCode, "orgName", orgName,
                "gradeName", gradeName, "classId", classId, "className", className));
    }

    /** Binds a pupil the registry knows to the account, relation 0; returns its sid. */
    public synchronized String addChild(StandInServer.Account a, String idNo) {
        Map<String, Object> p = pupils.get(idNo);
        String sid = "sid" + (++sequence);
        listOf(children, a.jid).add(Json.obj("idNo", idNo, "sid", sid, "schoolName", p.get("orgName"), "relation", 0,
                "studentName", p.get("name"), "gender", 0, "className", p.get("className")));
        return sid;
    }

    /** The children bound to the account. */
    public synchronized List<Map<String, Object>> children(StandInServer.Account a) {
        return new ArrayList<>(listOf(children, a.jid));
    }

    /** A student bound to the account; returns its regcode. */
    public synchronized String addStudent(StandInServer.Account a, String alias, String role, String school, String className) {
        String regcode = "rc" + (++sequence);
        listOf(students, a.jid).add(Json.obj("student_id", "st" + sequence, "alias", alias, "role", role,
                "school_name", school, "class_name", className, "regcode", regcode));
        return regcode;
    }

    /** The students bound to the account. */
    public synchronized List<Map<String, Object>> students(StandInServer.Account a) {
        return new ArrayList<>(listOf(students, a.jid));
    }

    /** An invitation code that binds a student of that school and class. */
    public synchronized void addInvitation(String code, String school, String className) {
        invitations.put(code, Json.obj("school_name", school, "class_name", className));
    }

    // ---- dispatch ----

    @Override
    public synchronized Map<String, Object> route(String path, StandInServer.Request r) {
        switch (path) {
            case "/iq/getUserList.php": return userList(r);
            case "/iq/getUCard.php": return card(r);
            case "/iq/getURoster.php": return roster(r);
            case "/xmp/removeRoster.php": return removeFriend(r);
            case "/xmp/name.php": return remark(r);
            case "/api/ClientFriendRequest/create": return friendRequest(r);
            case "/api/ClientFriendRequest/approve": return approve(r);
            case "/api/ClientPublic/searchPersonForTable": return search(r);
            case "/iq/searchOrgUser.php": return search(r);
            case "/xmp/getOrgMember.php": return orgLevel(r);
            case "/register/getMyChilds": return myChildren(r);
            case "/register/bindChildStatus": return bindStatus(r);
            case "/register/checkChildInfo": return checkChild(r);
            case "/register/bindChild": return bindChild(r);
            case "/register/unbindChild": return unbindChild(r);
            case "/register/modifyRelation": return modifyRelation(r);
            case "/api/ClientPublic/getStudents": return studentList(r);
            case "/api/ClientPublic/unbindStudent": return unbindStudent(r);
            case "/api/ClientPublic/setSuInfo": return setStudent(r);
            case "/api/ClientPublic/addStudentOccupant": return addStudentByInvitation(r);
            case "/api/Register/testInvitation": return testInvitation(r);
            default: return null;
        }
    }

    // ---- friends and cards ----

    private Map<String, Object> userList(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null || !a.jid.equals(r.p("Jid"))) return error(40104, "bad xsid for Jid");
        if (!sha1(a.jid + "USERLIST_SALT_PLACEHOLDER").equals(r.p("token"))) return error(40001, "bad token");
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, String> f : friendsOf(a.jid).entrySet()) {
            StandInServer.Account b = server.findAccount(f.getKey());
            users.add(Json.obj("jid", b.jid, "username", nameOf(b), "nickname", f.getValue(), "mobile", b.phone));
        }
        return ok(Json.obj("Version", friendsOf(a.jid).size(), "userArray", users));
    }

    private Map<String, Object> card(StandInServer.Request r) {
        if (server.accountForXsid(r.p("xsid")) == null) return error(40104, "invalid or expired xsid");
        StandInServer.Account b = server.findAccount(r.p("jid"));
        if (b == null) return error(40004, "no such user");
        Map<String, Object> card = Json.obj("jid", b.jid, "username", nameOf(b), "mobile", b.phone, "status", 0);
        if (photos.containsKey(b.jid)) {
            String url = "https://files.messenger.example/files/" + photos.get(b.jid);
            card.put("photoUrl", url);
            card.put("thumbUrl", url + "?thumbnail=1");
        }
        return ok(card);
    }

    private Map<String, Object> roster(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        return ok(new ArrayList<>(friendsOf(a.jid).keySet()));
    }

    private Map<String, Object> removeFriend(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        if (friendsOf(a.jid).remove(r.p("id")) == null) return error(40004, "not a friend");
        friendsOf(r.p("id")).remove(a.jid);
        return ok(Json.obj("id", r.p("id")));
    }

    private Map<String, Object> remark(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null || !a.jid.equals(r.p("myJid"))) return error(40104, "bad xsid for myJid");
        if (!sha1(a.jid + "REMARK_SALT_PLACEHOLDER" + r.p("jid")).equals(r.p("token"))) return error(40001, "bad token");
        if (!friendsOf(a.jid).containsKey(r.p("jid"))) return error(40004, "not a friend");
        friendsOf(a.jid).put(r.p("jid"), r.p("name"));
        return ok(Json.obj("jid", r.p("jid"), "name", r.p("name")));
    }

    private Map<String, Object> friendRequest(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        StandInServer.Account b = server.findAccount(r.p("receiver_jid"));
        if (b == null || b == a) return error(40004, "no such receiver");
        friendRequests.add(Json.obj("from", a.jid, "to", b.jid, "message", r.p("message")));
        return ok(Json.obj("receiver_jid", b.jid));
    }

    private Map<String, Object> approve(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        for (Map<String, Object> q : friendRequests) {
            if (q.get("from").equals(r.p("id")) && q.get("to").equals(a.jid)) {
                friendRequests.remove(q);
                friendsOf(a.jid).put(r.p("id"), "");
                friendsOf(r.p("id")).put(a.jid, "");
                return ok(Json.obj("id", r.p("id")));
            }
        }
        return error(40004, "no such request");
    }

    private Map<String, Object> search(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        String key = r.p("keyword");
        List<Object> found = new ArrayList<>();
        List<StandInServer.Account> hits = new ArrayList<>();
        if (server.findAccount(key) != null) hits.add(server.findAccount(key));
        for (Map.Entry<String, String> n : names.entrySet()) {
            StandInServer.Account b = server.findAccount(n.getKey());
            if (!key.isEmpty() && n.getValue().contains(key) && !hits.contains(b)) hits.add(b);
        }
        for (StandInServer.Account b : hits) {
            found.add(Json.obj("jid", b.jid, "username", nameOf(b), "nickname", "", "mobile", b.phone));
        }
        return ok(found);
    }

    /** The entries of one org level; a sub-org's count is the number of entries under it. */
    private Map<String, Object> orgLevel(StandInServer.Request r) {
        if (server.accountForXsid(r.p("xsid")) == null) return error(40104, "invalid or expired xsid");
        List<Object> level = new ArrayList<>();
        for (Map<String, Object> e : listOf(orgs, r.p("orgId"))) {
            Map<String, Object> entry = new LinkedHashMap<>(e);
            if (e.containsKey("id")) entry.put("count", listOf(orgs, (String) e.get("id")).size());
            level.add(entry);
        }
        return ok(level);
    }

    // ---- children ----

    private Map<String, Object> myChildren(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        return ok(new ArrayList<>(listOf(children, a.jid)));
    }

    private Map<String, Object> bindStatus(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        int n = listOf(children, a.jid).size();
        return ok(Json.obj("status", n == 0 ? 0 : n < childLimit ? 1 : 2));
    }

    private Map<String, Object> checkChild(StandInServer.Request r) {
        if (server.accountForXsid(r.p("xsid")) == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> p = pupils.get(r.p("idNo"));
        if (p == null || !p.get("name").equals(r.p("name"))) return error(40004, "no pupil with this ID number and name");
        return ok(Json.obj("school", list(Json.obj("orgCode", p.get("orgCode"), "orgName", p.get("orgName"))),
                "class", list(Json.obj("gradeName", p.get("gradeName"), "classId", p.get("classId"), "className", p.get("className")))));
    }

    private Map<String, Object> bindChild(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> p = pupils.get(r.p("idNo"));
        if (p == null || !p.get("name").equals(r.p("name")) || !p.get("orgCode").equals(r.p("orgCode"))) {
            return error(40004, "no pupil with this ID number, name and school");
        }
        List<Map<String, Object>> mine = listOf(children, a.jid);
        for (Map<String, Object> c : mine) {
            if (c.get("idNo").equals(r.p("idNo"))) return error(40009, "this child is already bound");
        }
        if (mine.size() >= childLimit) return error(40010, "child limit reached");
        return ok(Json.obj("sid", addChild(a, r.p("idNo"))));
    }

    private Map<String, Object> unbindChild(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> c = find(listOf(children, a.jid), "sid", r.p("sid"));
        if (c == null) return error(40004, "no such child");
        listOf(children, a.jid).remove(c);
        return ok(Json.obj("sid", r.p("sid")));
    }

    private Map<String, Object> modifyRelation(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> c = find(listOf(children, a.jid), "sid", r.p("sid"));
        if (c == null) return error(40004, "no such child");
        try {
            c.put("relation", Integer.parseInt(r.p("relation")));
        } catch (NumberFormatException e) {
            return error(40003, "bad relation");
        }
        return ok(Json.obj("sid", r.p("sid"), "relation", c.get("relation")));
    }

    // ---- students ----

    private Map<String, Object> studentList(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        return ok(Json.obj("students", new ArrayList<>(listOf(students, a.jid))));
    }

    private Map<String, Object> unbindStudent(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> s = find(listOf(students, a.jid), "regcode", r.p("regcode"));
        if (s == null) return error(40004, "no such student");
        listOf(students, a.jid).remove(s);
        return ok(Json.obj("regcode", r.p("regcode")));
    }

    private Map<String, Object> setStudent(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> s = find(listOf(students, a.jid), "student_id", r.p("student_id"));
        if (s == null) return error(40004, "no such student");
        if (r.params.containsKey("alias")) s.put("alias", r.p("alias"));
        if (r.params.containsKey("role")) s.put("role", r.p("role"));
        return ok(Json.obj("student_id", r.p("student_id")));
    }

    private Map<String, Object> addStudentByInvitation(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return error(40104, "invalid or expired xsid");
        Map<String, Object> check = testInvitation(r);
        if (!"".equals(check.get("error"))) return check;
        Map<String, Object> inv = invitations.get(r.p("invitation"));
        String regcode = addStudent(a, r.p("studentName"), r.p("role"), (String) inv.get("school_name"), (String) inv.get("class_name"));
        inv.put("regcode", regcode);
        return Json.obj("error", "", "errorCode", 0, "data", Json.obj("regcode", regcode));
    }

    /** Register API style: "error" is "" for a usable code; errorCode 2 unknown, 3 used already. */
    private Map<String, Object> testInvitation(StandInServer.Request r) {
        Map<String, Object> inv = invitations.get(r.p("invitation"));
        if (inv == null) return Json.obj("error", "invalid invitation", "errorCode", 2);
        if (inv.containsKey("regcode")) return Json.obj("error", "invalid invitation", "errorCode", 3);
        return Json.obj("error", "");
    }

    // ---- helpers ----

    private Map<String, String> friendsOf(String jid) {
        Map<String, String> m = friends.get(jid);
        if (m == null) friends.put(jid, m = new LinkedHashMap<>());
        return m;
    }

    private static List<Map<String, Object>> listOf(Map<String, List<Map<String, Object>>> m, String jid) {
        List<Map<String, Object>> l = m.get(jid);
        if (l == null) m.put(jid, l = new ArrayList<>());
        return l;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) {
            if (String.valueOf(m.get(key)).equals(value)) return m;
        }
        return null;
    }

    private static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private String nameOf(StandInServer.Account a) {
        String n = names.get(a.jid);
        return n == null ? a.phone : n;
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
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
