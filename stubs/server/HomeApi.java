/*
 * Answers HTTP paths for an app list, education-fee orders and file downloads from in-memory lists
 * filled by the test setters above route. route picks a handler by path, and the order paths
 * resolve the account from the xsid header or token parameter through withOrder, which finds an
 * order only when both orderNo and studentOrderId match. The app list is answered only when the
 * token equals a SHA-1 over the listed parameters and the salt. serveFile answers GET and HEAD for
 * added files with a SHA-1-based ETag and a single byte range, recording each request for
 * fileRequests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in's the home feed, the app list, web pages, education fees and downloads: in-memory state, each answer computed from the request. */
public class HomeApi implements StandInServer.Api {

    /** The salt the app's app-list token is hashed with (UserSyncService.queryAppInfo). */
    static final String APP_SIGN_SALT = "APP_SIGN_SALT_PLACEHOLDER";
    static final int PAGE_SIZE = 10;

    /** An education-fee order of one student of an account. status: 1 unpaid, 2 paid, 3 refunded. */
    public static class Order {
        public final String orderNo, studentOrderId, studentId, studentName, className, itemName;
        public final double amount;
        public volatile int status = 1;
        /** Every pay request made for it: "payType/payGateType/payGateWay". */
        public final List<String> payRequests = new ArrayList<>();
        public volatile int tradeIdsCleared;
        /** The pay deadline, "year-month-day", 30 days after the order was added. */
        public final String endTime = java.time.LocalDate.now().plusDays(30).toString();

        Order(String orderNo, String studentId, String studentName, String className, String itemName, double amount) {
            this.orderNo = orderNo;
            this.studentOrderId = "so-" + orderNo;
            this.studentId = studentId;
            this.studentName = studentName;
            this.className = className;
            this.itemName = itemName;
            this.amount = amount;
        }
    }

    private final StandInServer server;
    /** Each app: {group, name, title, view, url, weexUrl, toolbar}. */
    private final List<Map<String, Object>> apps = new ArrayList<>();
    /** jid → orders. */
    private final Map<String, List<Order>> orders = new LinkedHashMap<>();
    /** path → file served with ranges. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Ranges asked for: "path bytes=S-E" or "path full". */
    private final List<String> fileRequests = new ArrayList<>();
    private int sequence;

    HomeApi(StandInServer server) {
        this.server = server;
    }

    // ---- set-up and read-back for tests ----

    /** Adds an app under group; toolbar apps are also answered for the home toolbar (isCommonApp=true). */
    public synchronized void addApp(String group, String name, String title, String view, String url, String weexUrl, boolean toolbar) {
        apps.add(Json.obj("group", group, "name", name, "title", title, "view", view, "url", url,
                "weexUrl", weexUrl, "toolbar", toolbar, "id", String.valueOf(apps.size() + 1)));
    }

    /** Adds an unpaid order for a student of account a. */
    public synchronized Order addOrder(StandInServer.Account a, String studentId, String studentName, String className,
                                       String itemName, double amount) {
        Order o = new Order("NO" + (20240000 + ++sequence), studentId, studentName, className, itemName, amount);
        ordersOf(a.jid).add(o);
        return o;
    }

    public synchronized Order order(String orderNo) {
        for (List<Order> list : orders.values()) {
            for (Order o : list) if (o.orderNo.equals(orderNo)) return o;
        }
        return null;
    }

    /** Serves bytes at path (GET with Range/If-Range, HEAD), e.g. "/files/app.apk". */
    public synchronized void addFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The file requests so far: "GET path bytes=S-E" / "GET path full" / "HEAD path". */
    public synchronized List<String> fileRequests() {
        return new ArrayList<>(fileRequests);
    }

    /** From now on every answer carries header X-Ime-Upgrade-Info: info (null: none). */
    public void setUpgradeInfo(String info) {
        StandInServer.upgradeHeader = info;
    }

    // ---- dispatch ----

    @Override
    public Map<String, Object> route(String path, StandInServer.Request r) {
        switch (path) {
            case "/app/appList.php": return appList(r);
            case "/studentOrder/getAllStudentOrders": return listOrders(r, false);
            case "/studentOrder/getRefundList": return listOrders(r, true);
            case "/studentOrder/getOrderStatus": return orderStatus(r);
            case "/studentOrder/unlockOrder": return withOrder(r, o -> code(0, Json.obj("orderNo", o.orderNo)));
            case "/studentOrder/getFeeInfo": return feeInfo(r);
            case "/studentOrder/clearTradeId": return withOrder(r, o -> {
                o.tradeIdsCleared++;
                return code(0, Json.obj("orderNo", o.orderNo));
            });
            case "/studentOrder/payOrder": return payOrder(r);
            case "/studentOrder/getOrderDetail": return withOrder(r, this::detail);
            case "/studentOrder/getPayStatus": return withOrder(r, o -> code(0, Json.obj("code", o.status == 2 ? 0 : 1)));
            default: return null;
        }
    }

    /** Serves a file added with addFile (200 or 206 with Range; If-Range must match the ETag). */
    boolean serveFile(HttpExchange ex, StandInServer.Request r) throws IOException {
        byte[] body;
        synchronized (this) {
            body = files.get(r.path);
        }
        if (body == null) return false;
        String etag = "\"" + sha1Hex(body).substring(0, 16) + "\"";
        String range = r.header("Range");
        String ifRange = r.header("If-Range");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", etag);
        int start = 0, end = body.length - 1, status = 200;
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m.matches() && (ifRange.isEmpty() || ifRange.equals(etag))) {
            start = Integer.parseInt(m.group(1));
            end = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return true;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        }
        synchronized (this) {
            fileRequests.add(r.method + " " + r.path + (r.method.equals("HEAD") ? "" : status == 206 ? " " + range : " full"));
        }
        int length = end - start + 1;
        if (r.method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return true;
        }
        ex.sendResponseHeaders(status, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, start, length);
        }
        return true;
    }

    // ---- app list ----

    private Map<String, Object> appList(StandInServer.Request r) {
        StandInServer.Account a = server.accountForXsid(r.p("xsid"));
        if (a == null) return code(40104, "invalid or expired xsid");
        if (!appListSigned(r, false) && !appListSigned(r, true)) return code(40001, "bad token");
        List<Object> list = new ArrayList<>();
        if ("true".equals(r.p("isCommonApp"))) {
            for (Map<String, Object> app : apps) {
                if (Boolean.TRUE.equals(app.get("toolbar")) && list.size() < 6) list.add(appItem(app));
            }
        } else {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> app : apps) {
                String g = (String) app.get("group");
                if (!groups.containsKey(g)) groups.put(g, new ArrayList<>());
                groups.get(g).add(appItem(app));
            }
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
                list.add(Json.obj("name", e.getKey(), "appList", e.getValue()));
            }
        }
        return code(0, Json.obj("List", list));
    }

    /** The app signs each value as Java concatenates it: a null value goes out empty but is signed as "null". */
    private static boolean appListSigned(StandInServer.Request r, boolean emptyAsNull) {
        StringBuilder signed = new StringBuilder("iq_appInfo");
        for (String k : new String[]{"tapp", "tapps", "tappv", "tos", "tosv", "ttag", "tuid", "xsid"}) {
            signed.append(k).append(emptyAsNull && r.p(k).isEmpty() ? "null" : r.p(k));
        }
        signed.append(APP_SIGN_SALT);
        return sha1Hex(signed.toString().getBytes(StandardCharsets.UTF_8)).equals(r.p("token"));
    }

    private static Map<String, Object> appItem(Map<String, Object> app) {
        Map<String, Object> item = new LinkedHashMap<>(app);
        item.remove("group");
        item.remove("toolbar");
        item.put("icon", "");
        item.put("iconMid", "");
        return item;
    }

    // ---- education fees ----

    private Map<String, Object> listOrders(StandInServer.Request r, boolean refunds) {
        StandInServer.Account a = server.accountForXsid(r.p("token"));
        if (a == null) return code(40104, "invalid or expired token");
        int sort = parseInt(r.p("sort"));
        int page = Math.max(1, parseInt(r.p("pageNo")));
        List<Object> all = new ArrayList<>();
        for (Order o : ordersOf(a.jid)) {
            if (!r.p("studentId").equals("all") && !r.p("studentId").equals(o.studentId)) continue;
            if (refunds ? o.status != 3 : sort != 0 && sort != o.status) continue;
            all.add(Json.obj("orderNo", o.orderNo, "studentId", Long.parseLong(o.studentId), "studentOrderId", o.studentOrderId,
                    "studentName", o.studentName, "className", o.className, "itemName", o.itemName,
                    "amount", o.amount, "status", o.status, "payDate", ""));
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return code(0, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /** 0 payable, 200 already paid. */
    private Map<String, Object> orderStatus(StandInServer.Request r) {
        return withOrder(r, o -> code(0, Json.obj("code", o.status == 2 ? 200 : 0, "userId", "")));
    }

    private Map<String, Object> feeInfo(StandInServer.Request r) {
        if (server.accountForXsid(r.p("token")) == null) return code(40104, "invalid or expired token");
        Order o = order(r.p("orderNo"));
        if (o == null) return code(30, "no such order");
        double amount = o.amount;
        return code(0, Json.obj("aliRate", 0, "aliEnabled", true, "aliTotal", amount,
                "aliK12Rate", 0, "aliK12Enabled", true, "aliK12Total", amount,
                "wxRate", 0, "wxEnabled", true, "wxTotal", amount,
                "unionRate", 0.006, "unionEnabled", true, "unionTotal", Math.round(amount * 100.6) / 100.0,
                "jhRate", 0, "jhEnabled", true, "jhTotal", amount));
    }

    private Map<String, Object> payOrder(StandInServer.Request r) {
        return withOrder(r, o -> {
            if (o.status != 1) return code(200, "paid already");
            o.payRequests.add(r.p("payType") + "/" + r.p("payGateType") + "/" + r.p("payGateWay"));
            String trade = "T" + o.orderNo + "-" + o.payRequests.size();
            return code(0, "out_trade_no=" + trade + "&total_amount=" + o.amount + "&subject=" + o.itemName);
        });
    }

    private Map<String, Object> detail(Order o) {
        boolean overdue = java.time.LocalDate.now().isAfter(java.time.LocalDate.parse(o.endTime));
        return code(0, Json.obj("orderNo", o.orderNo, "status", o.status, "state", o.status, "payState", o.status,
                "endTime", o.endTime, "deadlineState", overdue ? 0 : 1, "detail", Json.obj(o.itemName, o.amount),
                "amount", o.amount, "feeName", o.itemName, "stuName", o.studentName, "className", o.className,
                "locked", false, "ownerJid", "", "payGateType", 0, "multiFee", false));
    }

    /** Runs answer for the order the request names (token or xsid header must be its owner's). */
    private Map<String, Object> withOrder(StandInServer.Request r, java.util.function.Function<Order, Map<String, Object>> answer) {
        String token = r.header("xsid").isEmpty() ? r.p("token") : r.header("xsid");
        StandInServer.Account a = server.accountForXsid(token);
        if (a == null) return code(40104, "invalid or expired token");
        for (Order o : ordersOf(a.jid)) {
            if (o.orderNo.equals(r.p("orderNo")) && o.studentOrderId.equals(r.p("studentOrderId"))) return answer.apply(o);
        }
        return code(30, "no such order");
    }

    private List<Order> ordersOf(String jid) {
        List<Order> list = orders.get(jid);
        if (list == null) orders.put(jid, list = new ArrayList<>());
        return list;
    }

    private static Map<String, Object> code(int code, Object data) {
        return Json.obj("code", code, "errorCode", code, "message", code == 0 ? "" : String.valueOf(data), "data", data);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sha1Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
