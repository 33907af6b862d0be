package unnamed;

import java.util.ArrayList;

/**
 * Events of the education-fee orders, posted on the app's bus by OrderRequest (and by the WeChat
 * pay callback and the order list rows).
 */
public class OrderEvents {

    /** Unpaid orders for the home page; requestCode is the code passed to queryOrders. */
    public static class OrderListEvent {
        public int requestCode;
        public ArrayList<OrderItem> orders;

        public OrderListEvent(int requestCode, ArrayList<OrderItem> orders) {
            this.requestCode = requestCode;
            this.orders = orders;
        }
    }

    /** One page of the order list; code is the code passed to fetchOrderList. */
    public static class PayListEvent {
        public int code;
        public ArrayList<OrderItem> orders;

        public PayListEvent(int code, ArrayList<OrderItem> orders) {
            this.code = code;
            this.orders = orders;
        }
    }

    /** A row of the order list was tapped. */
    public static class ItemStatusEvent {
        public String studentId;
        public String studentOrderId;
        public String orderNo;
        public String tradeDetail;
        public String tradeAmount;
        public int payGateType;

        public ItemStatusEvent(String studentId, String studentOrderId, String orderNo,
                               String tradeDetail, String tradeAmount, int payGateType) {
            this.studentId = studentId;
            this.studentOrderId = studentOrderId;
            this.orderNo = orderNo;
            this.tradeDetail = tradeDetail;
            this.tradeAmount = tradeAmount;
            this.payGateType = payGateType;
        }
    }

    /** Reply of the order status check. */
    public static class StatusResult {
        public int code;
        /** The jid that holds the lock of the order. */
        public String userId;
    }

    public static class StatusEvent {
        public int status;
        public StatusResult result;

        public StatusEvent(int status, StatusResult result) {
            this.status = status;
            this.result = result;
        }
    }

    public static class UnlockEvent {
        public boolean success;
        public int code;

        public UnlockEvent(boolean success, int code) {
            this.success = success;
            this.code = code;
        }
    }

    public static class FeeInfoEvent {
        public FeeInfo feeInfo;

        public FeeInfoEvent(FeeInfo feeInfo) {
            this.feeInfo = feeInfo;
        }
    }

    public static class ClearTradeIdResult {
        public boolean success;
        public int type;

        public ClearTradeIdResult(boolean success, int type) {
            this.success = success;
            this.type = type;
        }
    }

    public static class PayResponse {
        public int code;
        public String data;

        public PayResponse(int code, String data) {
            this.code = code;
            this.data = data;
        }
    }

    /** Result of a payment: pay_success, PAY_FAIL, pay_cancel or pay_other. */
    public static class PayResultEvent {
        public String result;

        public PayResultEvent(String result) {
            this.result = result;
        }
    }

    public static class DetailLoaded {
        public OrderInfo order;

        public DetailLoaded(OrderInfo order) {
            this.order = order;
        }
    }

    /** Reply of an order action (201, 202, 204); code is the action. */
    public static class UnlockResult {
        public boolean success;
        public int code;

        public UnlockResult(boolean success, int code) {
            this.success = success;
            this.code = code;
        }
    }

    /** Reply of the pay check. */
    public static class PayCheckInfo {
        public int code;
        public String ownerJid;
        public String message;
    }

    public static class StatusChanged {
        public int type;
        public PayCheckInfo info;

        public StatusChanged(int type, PayCheckInfo info) {
            this.type = type;
            this.info = info;
        }
    }

    public static class PayStatus {
        public int type;
        public int code;

        public PayStatus(int type, int code) {
            this.type = type;
            this.code = code;
        }
    }

    public static class EditResult {
        public int code;
        public String message;
        public String orderNo;

        public EditResult(int code, String message, String orderNo) {
            this.code = code;
            this.message = message;
            this.orderNo = orderNo;
        }
    }
}
