package unnamed;

import android.content.Context;

/**
 * Stand-in for the China Construction Bank pay SDK's request, under the name the app uses. It
 * acts as a phone without the bank's app: execute() never pays and reports an error to the
 * listener ("unpaid"). The last request is kept in {@link #lastRequest} for tests.
 */
public class CcbPayRequest {

    public static CcbPayRequest lastRequest;

    public final Context context;
    public final PayResultListener listener;
    public final String params;
    public final CcbPayConstants.PayMode payMode;

    private CcbPayRequest(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.params = builder.params;
        this.payMode = builder.payMode;
    }

    public void execute() {
        lastRequest = this;
        if (listener != null) {
            listener.onError("CCB pay is not available");
        }
    }

    public static class Builder {
        private Context context;
        private PayResultListener listener;
        private String params;
        private CcbPayConstants.PayMode payMode = CcbPayConstants.PayMode.APP_PAY;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(PayResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder params(String params) {
            this.params = params;
            return this;
        }

        public Builder payMode(CcbPayConstants.PayMode payMode) {
            this.payMode = payMode;
            return this;
        }

        public CcbPayRequest build() {
            return new CcbPayRequest(this);
        }
    }
}
