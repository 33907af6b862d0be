/*
 * Builds query or form parameters, calls HttpClient, parses the JSON answer and posts one bus
 * event per call. A failed call shows up as a null object or a -1 code in that event. The three
 * list calls share loadOrders, and the detail call maps its answer through parseOrder. Answers are
 * read leniently. parse turns an HttpClient failure or non-JSON text into null. data falls back to
 * the top object when there is no "data". Codes are read from data first, then from the top level,
 * then default to -1.
 */
package unnamed;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the education-fee order server. Each call blocks (callers run it on a worker
 * thread) and posts its answer on the app's bus as an OrderEvents event. Calls that take a token
 * send it as the "token" parameter; calls that take a request builder send its xsid as header.
 */
public class OrderRequest {

    /**
     * Each endpoint name is appended to this; the GET endpoints carry a trailing "?".
     */
    public static final String BASE_URL = "https://cf-order-api.example/studentOrder/";

    /** Orders for the home page: posts OrderListEvent with the given request code. */
    public void queryOrders(String url, String token, int pageNo, int sort, String studentId, int requestCode) {
        // A failed call posts a null list, while a success without "data" posts an empty one, so
        // listeners can tell the two apart.
        ArrayList<OrderItem> orders = loadOrders(url, token, pageNo, sort, studentId);
        MainThreadBus.getInstance().post(new OrderEvents.OrderListEvent(requestCode, orders));
    }

    /** The same list as queryOrders, returned to the calling thread (null when the call fails). */
    public ArrayList<OrderItem> listOrders(String url, String token, int pageNo, int sort, String studentId) {
        return loadOrders(url, token, pageNo, sort, studentId);
    }

    /** One page of the order list: posts PayListEvent with the given code. */
    public void fetchOrderList(String url, String token, int pageNo, int sort, String studentId, int code) {
        ArrayList<OrderItem> orders = loadOrders(url, token, pageNo, sort, studentId);
        MainThreadBus.getInstance().post(new OrderEvents.PayListEvent(code, orders));
    }

    /**
     * This checks the order's status by GET with the token. status is sent as "type" and echoed in
     * the StatusEvent, so listeners can pair the answer with their request.
     */
    public void requestItemStatus(String token, int status, String studentId, String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("token", token);
        params.put("type", String.valueOf(status));
        JSONObject json = parse(HttpClient.getWithParams(BASE_URL + "getOrderStatus?", params));
        OrderEvents.StatusResult result = null;
        if (json != null) {
            JSONObject data = data(json);
            result = new OrderEvents.StatusResult();
            // For example, {"code":0,"data":{"code":3}} gives 3. {"code":0} gives 0, because
            // data() returns the answer itself.
            result.code = data.optInt("code", json.optInt("code", -1));
            // A missing userId stays null rather than becoming empty.
            result.userId = data.optString("userId", null);
        }
        // result is null when the call or the parsing failed.
        MainThreadBus.getInstance().post(new OrderEvents.StatusEvent(status, result));
    }

    public void requestUnlock(int code, String token, String studentId, String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("token", token);
        params.put("type", String.valueOf(code));
        // This is a form POST authenticated by token; the event carries the action code back.
        JSONObject json = parse(HttpClient.postForm(BASE_URL + "unlockOrder", params));
        MainThreadBus.getInstance().post(new OrderEvents.UnlockEvent(isSuccess(json), code));
    }

    /**
     * This fetches the rate, the enable flag and the total for each of five gateways, for the
     * given amount.
     */
    public void queryFeeInfo(String packageName, String token, String version, String jid, String orderNo, String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("packageName", packageName);
        params.put("version", version);
        params.put("jid", jid);
        params.put("orderNo", orderNo);
        params.put("amount", amount);
        JSONObject json = parse(HttpClient.getWithParams(BASE_URL + "getFeeInfo?", params));
        FeeInfo feeInfo = null;
        if (json != null) {
            JSONObject data = data(json);
            feeInfo = new FeeInfo();
            // Unlike the status calls, the code is read from the top level only.
            feeInfo.code = json.optInt("code", -1);
            // Missing numbers default to 0 and missing flags to false, so a gateway absent from
            // the answer reads as disabled.
            feeInfo.aliRate = data.optDouble("aliRate", 0);
            feeInfo.aliEnabled = data.optBoolean("aliEnabled");
            feeInfo.aliTotal = data.optDouble("aliTotal", 0);
            feeInfo.aliK12Rate = data.optDouble("aliK12Rate", 0);
            feeInfo.aliK12Enabled = data.optBoolean("aliK12Enabled");
            feeInfo.aliK12Total = data.optDouble("aliK12Total", 0);
            feeInfo.wxRate = data.optDouble("wxRate", 0);
            feeInfo.wxEnabled = data.optBoolean("wxEnabled");
            feeInfo.wxTotal = data.optDouble("wxTotal", 0);
            feeInfo.unionRate = data.optDouble("unionRate", 0);
            feeInfo.unionEnabled = data.optBoolean("unionEnabled");
            feeInfo.unionTotal = data.optDouble("unionTotal", 0);
            feeInfo.jhRate = data.optDouble("jhRate", 0);
            feeInfo.jhEnabled = data.optBoolean("jhEnabled");
            feeInfo.jhTotal = data.optDouble("jhTotal", 0);
        }
        // feeInfo is null only when the call or the parsing failed.
        MainThreadBus.getInstance().post(new OrderEvents.FeeInfoEvent(feeInfo));
    }

    public void clearTradeId(String token, int type, String studentId, String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("token", token);
        params.put("type", String.valueOf(type));
        JSONObject json = parse(HttpClient.postForm(BASE_URL + "clearTradeId", params));
        // type is echoed back so the listener knows which clear this answer belongs to.
        MainThreadBus.getInstance().post(new OrderEvents.ClearTradeIdResult(isSuccess(json), type));
    }

    public void submitPayOrder(String token, String studentId, String studentOrderId, String orderNo,
                               String payType, String payGateType, String payGateWay) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("token", token);
        params.put("payType", payType);
        params.put("payGateType", payGateType);
        params.put("payGateWay", payGateWay);
        JSONObject json = parse(HttpClient.postForm(BASE_URL + "payOrder", params));
        // A failed call posts code -1 with a fixed network-error text as data, in the same shape
        // as a server answer.
        if (json == null) {
            MainThreadBus.getInstance().post(new OrderEvents.PayResponse(-1, "网络错误"));
        } else {
            // data is passed on as text. An object value comes out as its JSON text through
            // optString.
            MainThreadBus.getInstance().post(new OrderEvents.PayResponse(json.optInt("code", -1), json.optString("data", "")));
        }
    }

    /**
     * This loads the order detail with the xsid as header. Only code 0 is parsed; anything else
     * posts a null order.
     */
    public void fetchOrder(PIMEBasic.ClientReqBase.Builder builder, String studentId, String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        JSONObject json = parse(HttpClient.postWithXsid(BASE_URL + "getOrderDetail", params, builder.getXsid()));
        OrderInfo order = null;
        if (json != null && json.optInt("code", -1) == 0) {
            order = parseOrder(data(json));
        }
        MainThreadBus.getInstance().post(new OrderEvents.DetailLoaded(order));
    }

    /** Order actions: 201 unlock, 202 unlock for editing, 204 accept a changed price. */
    public void fetchOrderWithAction(int action, PIMEBasic.ClientReqBase.Builder builder, String studentId,
                                     String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("type", String.valueOf(action));
        // This uses the same unlockOrder endpoint as requestUnlock, but authenticates by xsid
        // instead of token and reports through UnlockResult.
        JSONObject json = parse(HttpClient.postWithXsid(BASE_URL + "unlockOrder", params, builder.getXsid()));
        MainThreadBus.getInstance().post(new OrderEvents.UnlockResult(isSuccess(json), action));
    }

    public void requestPay(PIMEBasic.ClientReqBase.Builder builder, int type, String studentId,
                           String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("type", String.valueOf(type));
        // This is the xsid variant of the status check. ownerJid becomes empty when missing, and
        // message is read from the top level.
        JSONObject json = parse(HttpClient.postWithXsid(BASE_URL + "getOrderStatus", params, builder.getXsid()));
        OrderEvents.PayCheckInfo info = null;
        if (json != null) {
            JSONObject data = data(json);
            info = new OrderEvents.PayCheckInfo();
            info.code = data.optInt("code", json.optInt("code", -1));
            info.ownerJid = data.optString("ownerJid", "");
            info.message = json.optString("message", "");
        }
        // type is echoed back, and info is null when the call or the parsing failed.
        MainThreadBus.getInstance().post(new OrderEvents.StatusChanged(type, info));
    }

    public void checkPayStatus(PIMEBasic.ClientReqBase.Builder builder, int type, String studentId,
                               String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("type", String.valueOf(type));
        // Only a code comes back. -1 stands both for a failed call and for an answer without any
        // code.
        JSONObject json = parse(HttpClient.postWithXsid(BASE_URL + "getPayStatus", params, builder.getXsid()));
        int code = -1;
        if (json != null) {
            code = data(json).optInt("code", json.optInt("code", -1));
        }
        MainThreadBus.getInstance().post(new OrderEvents.PayStatus(type, code));
    }

    public void retryPay(PIMEBasic.ClientReqBase.Builder builder, int type, String studentId,
                         String studentOrderId, String orderNo) {
        Map<String, String> params = orderParams(studentId, studentOrderId, orderNo);
        params.put("type", String.valueOf(type));
        // The answer is not read and nothing is posted, so the caller gets no result from this
        // call.
        HttpClient.postWithXsid(BASE_URL + "clearTradeId", params, builder.getXsid());
    }

    /** pickedJson is {"pickMap":{"groupId":[{name, unitPrice, selected, quantity}]}}. */
    public void submitPickedItems(PIMEBasic.ClientReqBase.Builder builder, String studentId, String orderNo, String pickedJson) {
        // Unlike orderParams, this sends no studentOrderId, and pickMap goes as a single JSON text
        // field.
        Map<String, String> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("orderNo", orderNo);
        params.put("pickMap", pickedJson);
        JSONObject json = parse(HttpClient.postWithXsid(BASE_URL + "editOrder", params, builder.getXsid()));
        if (json == null) {
            MainThreadBus.getInstance().post(new OrderEvents.EditResult(-1, "网络错误", null));
        } else {
            JSONObject data = data(json);
            // The code and message are read from the top level. orderNo is read from data and is
            // null when missing.
            MainThreadBus.getInstance().post(new OrderEvents.EditResult(json.optInt("code", -1),
                    json.optString("message", ""), data.optString("orderNo", null)));
        }
    }

    /**
     * Shared by the three list calls, this sends a GET with token, page, sort and student. It
     * returns null on any failure or nonzero code, and otherwise one OrderItem per object in
     * "data".
     */
    private ArrayList<OrderItem> loadOrders(String url, String token, int pageNo, int sort, String studentId) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("sort", String.valueOf(sort));
        params.put("studentId", studentId);
        JSONObject json = parse(HttpClient.getWithParams(url, params));
        // A missing code counts as failure through the -1 default.
        if (json == null || json.optInt("code", -1) != 0) return null;
        JSONArray list = json.optJSONArray("data");
        ArrayList<OrderItem> orders = new ArrayList<>();
        if (list == null) return orders;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (o == null) continue;
            OrderItem item = new OrderItem();
            item.orderNo = o.optString("orderNo");
            item.studentId = o.optLong("studentId");
            item.studentOrderId = o.optString("studentOrderId");
            item.studentName = o.optString("studentName");
            item.className = o.optString("className");
            item.itemName = o.optString("itemName");
            // A missing amount defaults to -1, which keeps it apart from a real 0.
            item.amount = o.optDouble("amount", -1);
            item.payTime = o.optLong("payTime");
            item.payDate = o.optString("payDate");
            item.status = o.optInt("status");
            item.detailUrl = o.optString("detailUrl");
            item.overdue = o.optBoolean("overdue");
            item.refundable = o.optBoolean("refundable");
            orders.add(item);
        }
        return orders;
    }

    /**
     * Maps the detail object to OrderInfo. Each of its feeGroups becomes a FeeGroup holding
     * SortableName entries.
     */
    private OrderInfo parseOrder(JSONObject o) {
        OrderInfo order = new OrderInfo();
        order.locked = o.optBoolean("locked");
        order.status = o.optInt("status");
        order.state = o.optInt("state");
        order.payState = o.optInt("payState");
        order.deadlineState = o.optInt("deadlineState");
        order.ownerJid = o.optString("ownerJid", "");
        order.payGateType = o.optInt("payGateType");
        order.amount = o.optDouble("amount", 0);
        order.feeName = o.optString("feeName");
        order.createTime = o.optString("createTime");
        order.endTime = o.optString("endTime");
        order.stuName = o.optString("stuName");
        order.schoolName = o.optString("schoolName");
        order.className = o.optString("className");
        order.orderNo = o.optString("orderNo");
        order.tradeId = o.optString("tradeId", "");
        order.multiFee = o.optBoolean("multiFee");
        order.basis = o.optString("basis");
        order.detailJson = o.optJSONObject("detail");
        JSONArray groups = o.optJSONArray("feeGroups");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.optJSONObject(i);
                if (g == null) continue;
                FeeGroup group = new FeeGroup();
                group.id = g.optInt("id");
                JSONArray items = g.optJSONArray("items");
                for (int j = 0; items != null && j < items.length(); j++) {
                    JSONObject it = items.optJSONObject(j);
                    if (it == null) continue;
                    // The item data goes into SortableName's fields. sortOrder holds the type,
                    // weight the unit price, enabled the selected flag, rank the quantity, level
                    // the default quantity and height the group's id.
                    SortableName item = new SortableName();
                    item.name = it.optString("name");
                    // 0 required, 1 optional (selected), 2 by quantity
                    item.sortOrder = it.optInt("type");
                    item.weight = it.optDouble("unitPrice", 0);
                    item.enabled = it.optBoolean("selected");
                    item.rank = it.optInt("quantity");
                    // defaultQuantity falls back to the current quantity. For example,
                    // {"quantity":2} with no defaultQuantity gives level 2.
                    item.level = it.optInt("defaultQuantity", item.rank);
                    item.height = group.id;
                    group.items.add(item);
                }
                order.feeGroups.add(group);
            }
        }
        return order;
    }

    /**
     * These are the three ids that every single-order call sends. Callers add token or type to the
     * returned mutable map.
     */
    private static Map<String, String> orderParams(String studentId, String studentOrderId, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("studentOrderId", studentOrderId);
        params.put("orderNo", orderNo);
        return params;
    }

    /**
     * Either flag is enough: "success":true or code 0. For example, {"success":false,"code":0}
     * counts as success, and a null answer is failure.
     */
    private static boolean isSuccess(JSONObject json) {
        return json != null && (json.optBoolean("success") || json.optInt("code", -1) == 0);
    }

    /** The "data" object of an answer, or the answer itself when it has none. */
    private static JSONObject data(JSONObject json) {
        // Callers check json for null first, because this method does not.
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    private static JSONObject parse(String response) {
        // The failure marker is compared by value. Both it and null become null, as does any text
        // that is not a JSON object, such as a JSON array.
        if (response == null || response.equals(HttpClient.failResponse)) return null;
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }
}
