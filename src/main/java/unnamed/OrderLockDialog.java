/*
 * Shows a dialog that keeps its pay button disabled during a countdown, then enables it so a click
 * reaches the unlock listener. onCreate turns startTime into whole remaining seconds and either
 * enables the button at once or starts a one-second tick through countdownHandler with message
 * 222. Each tick lowers remainingSeconds, relabels the button and schedules the next tick until
 * the count reaches zero. onStop clears pending ticks, and onStart restarts them while the button
 * is still disabled.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.educationPayment.OrderProfileAct;

public class OrderLockDialog extends Dialog {

    TextView messageView;
    Button payButton;


    String message = "此订单有另一位家长正在尝试进行支付。为避免重复缴费，导致资金损失，请确认是否换由您进行支付。";
    String changeText = "换我支付";

    private OrderLockDialog.OnUnlockListener unlockListener;

    /**
     * start is compared with System.currentTimeMillis, so it is an epoch time in milliseconds.
     */
    public OrderLockDialog(Context context, int theme, long start) {
        super(context, theme);
        startTime = start;
    }

    /**
     * Replaces the default message and button label.
     */
    public OrderLockDialog(OrderProfileAct context, int theme, long start, String message, String change) {
        this(context, theme, start);
        this.message = message;
        changeText = change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_lock);

        // A startTime of 0 gives 0 seconds, which still takes the countdown branch and enables the
        // button on the first tick, when the count drops to -1.
        if (startTime == 0) {
            remainingSeconds = 0;
        } else {
            Log.e("currentTime:", "" + System.currentTimeMillis());
            // Whole seconds left until startTime. A start 10 500 ms ahead gives 10.
            remainingSeconds = (startTime - System.currentTimeMillis()) / 1000;
        }

        messageView = (TextView) findViewById(R.id.tv_order_dialog_message);
        messageView.setText(message);

        payButton = (Button) findViewById(R.id.orderUnlockPay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unlockListener != null) {
                    unlockListener.onUnlock();
                }
            }
        });
        // At or below lockSeconds (600) the countdown starts; above it the button is enabled at
        // once, so 700 seconds left shows changeText right away. A start time in the past gives a
        // negative count, which enables the button on the first tick.
        if (remainingSeconds <= lockSeconds) {
            payButton.setText(formatDuration(remainingSeconds) + "后可更换支付者");
            payButton.setEnabled(false);
            // The first tick is queued with no delay, so the first decrement happens as soon as
            // the handler's looper gets to it.
            countdownHandler.obtainMessage(222).sendToTarget();
        } else {
            payButton.setText(changeText);
            payButton.setBackgroundResource(R.drawable.bg_yellow);
            payButton.setEnabled(true);
        }

        View cancelButton = findViewById(R.id.orderUnlockWaive);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.unlockListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requeues only while the button is disabled and no tick message is waiting; onStop
        // removed the pending ticks, so a restarted dialog resumes from the stored
        // remainingSeconds.
        if (payButton != null && !payButton.isEnabled() && !countdownHandler.hasMessages(222)) {
            countdownHandler.obtainMessage(222).sendToTarget();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending message and callback, including the delayed runnable
        // that would send the next tick.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    long startTime;
    int lockSeconds = 10 * 60;//10 minutes
    long remainingSeconds;

    /**
     * Exactly 60 stays in seconds as 60秒, 125 gives 2分钟5秒, and negative values take the
     * seconds-only branch.
     */
    String formatDuration(long seconds) {
        if (seconds == 0) {
            return "0秒";
        }
        if (seconds <= 60) {
            return seconds + "秒";
        }

        long minutes = seconds / 60;
        seconds %= 60;

        return minutes + "分钟" + seconds + "秒";
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the dialog.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 222:
                    // Decrements before checking, so a count of 1 enables the button on this tick
                    // without ever showing 0.
                    remainingSeconds--;
                    if (remainingSeconds > 0) {
                        payButton.setText(formatDuration(remainingSeconds) + "后可更换支付者");

                        // The next tick is posted as a delayed runnable that sends message 222,
                        // not as a delayed message.
                        countdownHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countdownHandler.obtainMessage(222).sendToTarget();
                            }
                        }, 1000);
                    } else {
                        payButton.setText(changeText + "");
                        payButton.setBackgroundResource(R.drawable.bg_yellow);
                        payButton.setEnabled(true);
                    }
                    break;
            }
        }
    };

    public interface OnUnlockListener {
        void onUnlock();
    }
}
