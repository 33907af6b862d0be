package unnamed;

import android.app.Activity;

/**
 * Stand-in for the China Construction Bank pay SDK's Alipay order (pay an order string through
 * the bank with Alipay), under the name the app uses. It acts as a phone without Alipay:
 * pay() never pays and reports an error to the listener ("unpaid"). The last order is kept in
 * {@link #lastOrder} for tests.
 */
public class AlipayOrder {

    public static AlipayOrder lastOrder;

    public final Activity activity;
    public final String orderInfo;
    public final PayResultListener listener;

    private AlipayOrder(AlipayOrderBuilder builder) {
        this.activity = builder.activity;
        this.orderInfo = builder.orderInfo;
        this.listener = builder.listener;
    }

    public void pay() {
        lastOrder = this;
        if (listener != null) {
            listener.onError("Alipay is not available");
        }
    }

    public static class AlipayOrderBuilder {
        private Activity activity;
        private String orderInfo;
        private PayResultListener listener;

        public AlipayOrderBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AlipayOrderBuilder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public AlipayOrderBuilder setListener(PayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public AlipayOrder build() {
            return new AlipayOrder(this);
        }
    }
}
