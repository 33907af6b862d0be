package unnamed;

import com.dalsalix.messenger.ApplicationC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen's data. Every method blocks on the network or the database, so HomePresenter
 * calls them on the io scheduler.
 */
public class HomeRepository {

    /** The IM conversation that carries the payment notices. */
    private static final String PAY_NOTICE_JID = "edu#pay@365ime.com";

    private final RequestBuilder requestBuilder = new RequestBuilder();

    /**
     * One page of news after the cursor ts. "-1" (pull-to-refresh) asks for the first page, like
     * "0".
     */
    public List<HomeNewsBean> getHomeNewsData(String ts) {
        List<HomeNewsBean> list = requestBuilder.queryPayments("-1".equals(ts) ? "0" : ts);
        return list == null ? new ArrayList<HomeNewsBean>() : list;
    }

    /**
     * "order" with the number of unpaid orders; else "bind" when the account has no child bound;
     * else "none". A failed call counts as nothing to show.
     */
    public HomeUnpaidBean getUnpaidData() {
        HomeUnpaidBean unpaid = new HomeUnpaidBean();
        List<OrderItem> orders = new OrderRequest().listOrders(OrderRequest.BASE_URL + "getAllStudentOrders?",
                AppSession.session.currentUser.getToken(), 0, 1, "all");
        if (orders != null && orders.size() > 0) {
            unpaid.setType("order");
            unpaid.setCount(orders.size());
        } else if (countChildren() == 0) {
            unpaid.setType("bind");
        }
        unpaid.setStatus(unpaid.getType());
        return unpaid;
    }

    /**
     * The two newest payment notices stored locally, newest first.
     */
    public List<HomeNotifyBean> getNotifyData() {
        List<HomeNotifyBean> list = new ArrayList<>();
        PaymentLoader loader = new PaymentLoader(ApplicationC.appContext2);
        for (ChatMessage message : ConversationDao.queryMessages(PAY_NOTICE_JID, 2)) {
            OrderItem item = loader.parseNotice(message);
            if (!item.selected) {
                continue;
            }
            HomeNotifyBean notify = new HomeNotifyBean();
            notify.setTitle(item.itemName);
            notify.setTime(item.payDate);
            list.add(notify);
        }
        return list;
    }

    /**
     * The number of children bound to the account (the list StudentListLoader reads), or -1 when
     * it cannot be read.
     */
    private int countChildren() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            String response = HttpClient.postForm(ServerUrls.getInstance().getMyChildsUrl(), params);
            if (HttpClient.failResponse.equals(response)) {
                return -1;
            }
            JSONObject json = new JSONObject(response);
            if (json.optInt("errorCode", -1) != 0) {
                return -1;
            }
            JSONArray data = json.optJSONArray("data");
            return data == null ? 0 : data.length();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
