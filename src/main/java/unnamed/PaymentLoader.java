/*
 * Builds the payment list for one fixed conversation: syncPayments reads local chat messages,
 * turns each into an OrderItem with parseNotice, wraps it with wrapItem and hands the list to the
 * OrderCallback. When the local store is empty it asks the server through fetchServerOrders
 * instead, and gaps in the local server-id sequence are requested with requestMissing. For two
 * specific application package names it also wraps HomeNewsBean bundles from RequestBuilder and
 * reports them as updates. The mode and chatId stored by syncPayments are read later by
 * fetchServerOrders, so syncPayments should run first; loadOrders asks for messages after a given
 * id and reports them through onMaxServerOrders.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.home.IMEHomeController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLoader {

    Context context;

    /**
     * Page multiplier set by syncPayments: the local query reads pageSize * mode messages, and a
     * non-zero mode lets fetchServerOrders page below IMEHomeController.minServerId.
     */
    int mode = 0;

    /**
     * Messages per page, used both for the local query size and for the server id window.
     */
    int pageSize = 20;

    long chatId = 0;

    RequestBuilder requester = new RequestBuilder();

    /**
     * Reused across syncs and cleared before each gap scan, so it only holds the ids from the
     * latest scan.
     */
    ArrayList<Long> missingIds = new ArrayList<Long>();

    public PaymentLoader(Context context) {
        this.context = context;
    }

    public interface OrderCallback {

        void onItemsLoaded(ArrayList<SortableItem> items, Boolean finish);

        void onItemsUpdated(ArrayList<SortableItem> items, Boolean finish);

        void onServerOrders(List<ChatMessage> orders);

        void onMaxServerOrders(List<ChatMessage> orders);
    }

    public OrderItem parseNotice(ChatMessage chatMessage) {
        OrderItem item = new OrderItem();
        // Default item name, kept unless a matching items entry overrides it.
        item.itemName = "交费项目";
        // Only body type 0x0f is parsed; any other message yields an unselected item carrying just
        // the default name.
        if (chatMessage.packetBuilder.getBodytype() == 0x0f) {
            PIMEMessage.BodyPaymentNotice bodyPaymentNotice = chatMessage.getPaymentNoticeBody();
            item.remark = bodyPaymentNotice.getPayload();
            DebugLog.logDebug("packet serverId:" + chatMessage.packetBuilder.getServerid());
            item.selected = true;
            // dueTime receives the packet's server id, not a time value.
            item.dueTime = chatMessage.packetBuilder.getServerid();
            // One of two exact titles sets status 0 or 1; any other title leaves status at its
            // default, which wrapItem then maps to type 0.
            if ("缴费通知".equals(bodyPaymentNotice.getTitle())) {
                item.status = 0;
            } else if ("缴费成功通知".equals(bodyPaymentNotice.getTitle())) {
                item.status = 1;
            }
            String answer = bodyPaymentNotice.getPayload();
            String time = bodyPaymentNotice.getTime();
            // The payload must be a JSON object with an items array; each entry is recognised by
            // its title field.
            if (!TextUtils.isEmpty(answer)) {
                try {
                    JSONObject jsonObject = new JSONObject(answer);
                    // payTime, which wrapItem uses as the sort time, is set only once the payload
                    // has parsed as a JSON object.
                    item.payTime = chatMessage.packetBuilder.getCts();
                    DebugLog.logDebug("ho:" + item.payTime);
                    // A missing items array throws JSONException, leaving the fields already set
                    // and skipping all entries.
                    JSONArray itemsArray = jsonObject.getJSONArray("items");
                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject cItem = itemsArray.getJSONObject(i);
                        if ("link".equals(cItem.optString("title"))) {
                            String link = cItem.optString("content");
                            // The link's query string carries the student id, order number and
                            // student order id; absent or empty parameters leave those fields
                            // unchanged.
                            Uri uri = Uri.parse(link);
                            // A studentId that is not a number is skipped, and studentId keeps its
                            // default.
                            if (!TextUtils.isEmpty(uri.getQueryParameter("studentId"))) {
                                try {
                                    item.studentId = Long.parseLong(uri.getQueryParameter("studentId"));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(uri.getQueryParameter("orderNo"))) {
                                item.orderNo = uri.getQueryParameter("orderNo");
                            }
                            if (!TextUtils.isEmpty(uri.getQueryParameter("studentOrderId"))) {
                                item.studentOrderId = uri.getQueryParameter("studentOrderId");
                            }
                            // payDate is filled from the notice time only when a link entry is
                            // present.
                            item.payDate = time;
                            item.detailUrl = link;
                        } else if ("学生姓名".equals(cItem.optString("title"))) {
                            item.studentName = cItem.optString("content");
                        } else if ("缴费项目".equals(cItem.optString("title"))) {
                            item.itemName = cItem.optString("content");
                        } else if ("金\u3000\u3000额".equals(cItem.optString("title"))) {//此处处理的比较麻烦，内容需要判断
                            if (cItem.has("content")) {
                                String contentValue = cItem.optString("content");
                                if (!TextUtils.isEmpty(contentValue)) {
                                    if (contentValue.equals("家长可自行选择缴费项")) {
                                        item.amount = -2;
                                    } else {
                                        try {
                                            double max = Double.parseDouble(contentValue);
                                            item.amount = max;
                                        } catch (NumberFormatException e) {
                                            item.amount = -1;
                                        }
                                    }
                                } else {
                                    item.amount = -1;
                                }
                            } else {
                                item.amount = -1;
                            }
                        }

                    }

                } catch (JSONException e) {
                    // A malformed payload stops parsing; fields filled so far stay set and the
                    // item is still returned.
                    e.printStackTrace();
                }
            }

        } else {
            item.selected = false;
        }

        return item;
    }

    /**
     * Chooses a view type: 8 or 9 for payment status 0 or 1; for a bundle 1 with no items, 2 with
     * one, 3 with two or three, 4 with four to six and 5 with more; a null or unknown object stays
     * type 0 and not a notice.
     */
    public SortableItem wrapItem(Object obj) {
        SortableItem sortableItem = new SortableItem();
        sortableItem.type = 0;
        sortableItem.isNotice = false;
        if (obj != null) {
            if (obj instanceof OrderItem) {
                OrderItem orderItem = (OrderItem) obj;
                sortableItem.payment = orderItem;
                sortableItem.sortTime = orderItem.payTime;
                if (orderItem.status == 0) {
                    sortableItem.type = 8;
                } else if (orderItem.status == 1) {
                    sortableItem.type = 9;
                }

                // isNotice copies selected, which parseNotice sets to true only for body type
                // 0x0f.
                sortableItem.isNotice = orderItem.selected;

            } else if (obj instanceof HomeNewsBean) {
                HomeNewsBean homeNewsBean = (HomeNewsBean) obj;
                sortableItem.bundle = homeNewsBean;
                sortableItem.sortTime = homeNewsBean.getTimestamp();
                sortableItem.isNotice = homeNewsBean.isNotice();
                if (sortableItem.bundle.getItems() == null || sortableItem.bundle.getItems().size() == 0) {
                    sortableItem.type = 1;
                } else if (sortableItem.bundle.getItems().size() == 1) {
                    sortableItem.type = 2;
                } else if (sortableItem.bundle.getItems().size() > 3) {
                    if (sortableItem.bundle.getItems().size() <= 6) {
                        sortableItem.type = 4;
                    } else {
                        sortableItem.type = 5;
                    }
                } else {
                    sortableItem.type = 3;
                }

            }

        }


        return sortableItem;
    }

    /**
     * The returned list is new and empty; server results arrive asynchronously through
     * callback.onMaxServerOrders.
     */
    public ArrayList<OrderItem> loadOrders(long last, OrderCallback callback) {
        ArrayList<OrderItem> list = new ArrayList<OrderItem>();
        fetchOrdersAfter(last, callback);
        return list;
    }

    public ArrayList<HomeNewsBean> fetchBundles(String ts) {
        return requester.queryPayments(ts);
    }

    public void syncPayments(int mode, long chatId, final OrderCallback callback) {
        this.mode = mode;
        this.chatId = chatId;
        ArrayList<SortableItem> payments = new ArrayList<SortableItem>();
        ArrayList<SortableItem> bundles = new ArrayList<SortableItem>();
        // Reads up to pageSize * mode local messages, e.g. mode 2 asks for 40.
        List<ChatMessage> cLocalList = ConversationDao.queryMessages("edu#pay@365ime.com", pageSize * mode);

        // With no local messages the server is asked instead, and onItemsLoaded is not called on
        // this path; exceptions are printed and swallowed.
        if (cLocalList == null || cLocalList.size() == 0) {
            try {
                fetchServerOrders(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Starting at the opposite extremes lets the first message set both bounds.
            long minSerId = Long.MAX_VALUE;

            long maxSerId = 0;

            ArrayList<Long> serIds = new ArrayList<Long>();

            for (ChatMessage chatMessage : cLocalList) {

                if (chatMessage.packetBuilder.getServerid() > maxSerId) {
                    maxSerId = chatMessage.packetBuilder.getServerid();
                }
                if (chatMessage.packetBuilder.getServerid() < minSerId) {
                    minSerId = chatMessage.packetBuilder.getServerid();
                }

                serIds.add(chatMessage.packetBuilder.getServerid());

                OrderItem item = parseNotice(chatMessage);
                SortableItem orderItem = wrapItem(item);
                payments.add(orderItem);


            }

            // Scans for gaps only when the ids span a range and the minimum is not 0; ids 5, 7 and
            // 9 give missing ids 6 and 8.
            if (minSerId != 0 && maxSerId != Long.MAX_VALUE && minSerId < maxSerId) {
                missingIds.clear();
                for (; minSerId <= maxSerId; minSerId++) {
                    if (!serIds.contains(minSerId)) {
                        missingIds.add(minSerId);
                    }
                }

                if (missingIds != null && missingIds.size() > 0) {
                    requestMissing(missingIds,callback);
                }
            }

            // The local list is reported in full with finish set to true.
            callback.onItemsLoaded(payments, true);

        }

        // Bundles are fetched only for two specific package names, with chatId passed as the
        // timestamp parameter.
        if (context.getPackageName().equals("com.dalsalix.linyi") || context.getPackageName().equals("com.dttpay.jiaofutong")) {
            ArrayList<HomeNewsBean> newsList = new ArrayList<>();
            //更新图文消息
            newsList = fetchBundles(chatId + "");
            if (newsList != null && newsList.size() > 0) {
                for (HomeNewsBean news : newsList) {
                    SortableItem bundle = wrapItem(news);
                    bundles.add(bundle);
                }

                // Reported only when at least one bundle came back; finish is true only when
                // chatId is 0.
                callback.onItemsUpdated(bundles, chatId == 0 ? true : false);
            }

        }
    }

    void fetchServerOrders(final OrderCallback callback) {
        ConversationManager conversationManager = new ConversationManager();


        conversationManager.conversation = null;

        // The default window is 0 to Integer.MAX_VALUE; with a non-zero mode and a known
        // minServerId it becomes the pageSize ids below it, e.g. 100 gives 80 to 100 and 15 gives
        // 0 to 15.
        int minType = 0;
        int maxType = Integer.MAX_VALUE;
        if (mode != 0 && IMEHomeController.minServerId != Long.MAX_VALUE) {
            maxType = (int) IMEHomeController.minServerId;
            minType = (int) (IMEHomeController.minServerId - pageSize > 0 ? IMEHomeController.minServerId - pageSize : 0);
        }

        // An upper bound of 1 reports an empty list straight away without contacting the server.
        if (maxType == 1) {
            callback.onServerOrders(new ArrayList<>());
            return;
        }
        DebugLog.logDebug("getOrdersServer:" + minType + "," + maxType);
        Conversation conversation = conversationManager.openConversation(context, "edu#pay@365ime.com");
        // Falls back to a newly created conversation when none can be opened, so fetchRange always
        // has one to work on.
        conversationManager.conversation = conversation == null ? ConversationManager.createConversation("edu#pay@365ime.com") : conversation;
        conversationManager.fetchRange(minType, maxType, new ConversationManager.ListCallback() {
            @Override
            public void onResult(boolean su, List<ChatMessage> list) {
                // Only a successful, non-empty result reaches onServerOrders; failures and empty
                // results produce no callback.
                if (su) {
                    DebugLog.logDebug("IMEConversationActionBlockB su" + (list == null ? 0 : list.size()));
                    if (list != null && list.size() > 0) {
                        callback.onServerOrders(list);
                    }
                }

            }
        });
    }

    public void requestMissing(ArrayList<Long> missingIds, final OrderCallback callback) {
        ConversationManager conversationManager = new ConversationManager();

        conversationManager.conversation = null;

        Conversation conversation = conversationManager.openConversation(context, "edu#pay@365ime.com");
        if (conversation == null) {
            conversation = ConversationManager.createConversation("edu#pay@365ime.com");
        }
        conversationManager.conversation = conversation;




        // Builds a sync request listing every missing server id for the payment conversation,
        // using the shared base request.
        PIMEMessage.SynPacketReq.Builder builder = PIMEMessage.SynPacketReq.newBuilder();
        builder.setReqbase(RequestDefaults.baseRequest);
        builder.setOtherjid("edu#pay@365ime.com");
        builder.addAllServerids(missingIds);
        MessageDispatcher2.dispatchSynPacket(new MessageDispatcher2.Channel() {
        }, builder, conversation);

    }

    void fetchOrdersAfter(long last, final OrderCallback callback) {
        ConversationManager conversationManager = new ConversationManager();
        conversationManager.conversation = null;
        // Starting at last + 1 excludes the message with id last itself.
        long minType = last + 1;
        int maxType = Integer.MAX_VALUE;
        DebugLog.logDebug("getOrdersServer:" + minType + "," + maxType);

        Conversation conversation = conversationManager.openConversation(context, "edu#pay@365ime.com");
        conversationManager.conversation = conversation == null ? ConversationManager.createConversation("edu#pay@365ime.com") : conversation;
        conversationManager.fetchRange(minType, maxType, new ConversationManager.ListCallback() {
            @Override
            public void onResult(boolean su, List<ChatMessage> list) {
                if (su) {
                    if (list != null && list.size() > 0) {

                        DebugLog.logDebug("max IMEConversationActionBlockB" + list.size());
                    }
                    // Called on every successful result, even when the list is null or empty; a
                    // failed fetch produces no callback.
                    callback.onMaxServerOrders(list);
                }
            }
        });
    }


}
