/*
 * Education fee order list for a user's students, with paging, status filters and checks before
 * payment. goToMain holds the current filter and pageNo the next page to fetch. loadOrders queries
 * on ApplicationC.executor, and the answer comes back as a PayListEvent to showPayList, which
 * replaces or appends rows and advances pageNo. An ItemStatusEvent reaches getItemOrderStatus,
 * which stores the order fields and asks for the order's status. getOrderStatus then starts
 * payment, says why it cannot, or offers an unlock, whose result reaches unLockOrder. While all
 * students are shown, pulling for more opens a student picker instead of the next page.
 */
package com.dalsalix.messenger.educationPayment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.IMEMainWindowControllerFlavor;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.widget.xlistView.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.DensityUtils;
import unnamed.OrderAdapter;
import unnamed.OrderEvents;
import unnamed.OrderItem;
import unnamed.OrderLockDialog;
import unnamed.OrderRequest;
import unnamed.StudentInfo;
import unnamed.StudentListLoader;
import org.greenrobot.eventbus.Subscribe;

/**
 * 教育收费订单列表
 * 订单状态 goToMain 的取值：
 *          0 all 全部订单
 *          1 ing 待缴费订单
 *          2 done 已完成订单
 *          3 refund 退费订单
 * 加载更多：
 *      上拉加载更多的时候，如果是all，则弹出学生列表供选择，否则按当前条件加载下一页
 */
public class EducationPayControllerAct extends BaseAct {

    RadioGroup payStatusGroup;
    XListView payList;

    TextView titleText;
    Button backButton;

    View indicatorUnpaid;
    View indicatorPaid;
    View indicatorRefund;

    ImageView emptyView;

    OrderLockDialog lockDialog;

    Dialog childListDialog;
    /**
     * Order fields from the last ItemStatusEvent; startPayment and UnlockCallback send whatever
     * these hold when they run.
     */
    String studentId ;
    String studentOrderId ;
    String orderNo ;

    String tradeDetail;
    String tradeAmount;
    int payGateType;

    // 对应页面三种缴费状态,当然还有右侧下拉框，这两种代表了一种查询状态
    // 每次进来这里都会默认等于一个值
    public int goToMain = 0;
    /**
     * Next page to request: reset to 1 before each fresh load and raised by showPayList after each
     * page that has rows.
     */
    int pageNo = 1;

    /**
     * Replaced rather than refilled when page 1 arrives, so it then refers to the event's own
     * list.
     */
    ArrayList<OrderItem> orders = new ArrayList<>();

    // 订单列表适配器
    OrderAdapter orderAdapter;

    // 所有学生
    ArrayList<StudentInfo> children = new ArrayList<>();
    /**
     * The text "all" means no single student is chosen; it decides whether load-more fetches a
     * page or opens the student picker.
     */
    String selectedStudentId = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no mPayStatus; 3 selects refund mode below.
        goToMain = getIntent().getIntExtra("mPayStatus", 0);
        setContentView(R.layout.act_edupay_controller);
        emptyView = (ImageView) findViewById(R.id.orderNoRecord);

        indicatorUnpaid = findViewById(R.id.indicatorUnpaid);
        indicatorPaid = findViewById(R.id.indicatorPaid);
        indicatorRefund = findViewById(R.id.indicatorRefund);
        titleText = (TextView) findViewById(R.id.titleTv);
        backButton = (Button) findViewById(R.id.titleBackBtn);
        if(goToMain == 3) {
            findViewById(R.id.titleMore).setVisibility(View.GONE);
            titleText.setText("退费查询");
        } else {
            titleText.setText("教育收费");
            findViewById(R.id.titleMore).setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        payStatusGroup = (RadioGroup) findViewById(R.id.payStatusGroup);
        payList = (XListView) findViewById(R.id.payList);

        payStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.payUnpaid:
                        goToMain = 1;
                        indicatorUnpaid.setVisibility(View.VISIBLE);
                        indicatorPaid.setVisibility(View.INVISIBLE);
                        indicatorRefund.setVisibility(View.INVISIBLE);
                        // 执行未缴费请求加载
                        break;
                    case R.id.payPaid:
                        goToMain = 2;
                        indicatorUnpaid.setVisibility(View.INVISIBLE);
                        indicatorPaid.setVisibility(View.VISIBLE);
                        indicatorRefund.setVisibility(View.INVISIBLE);
                        // 执行已缴费请求加载
                        break;
                    case R.id.payRefund:
                        goToMain = 3;
                        indicatorUnpaid.setVisibility(View.INVISIBLE);
                        indicatorPaid.setVisibility(View.INVISIBLE);
                        indicatorRefund.setVisibility(View.VISIBLE);
                        break;
                }
                // Every tab change restarts from page 1; an unlisted checkedId leaves goToMain as
                // it was but still reloads.
                pageNo = 1;
                loadOrders(pageNo, goToMain);
            }
        });

        payList.setPullLoadEnable(true);
        payList.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                pageNo = 1;
                loadOrders(pageNo, goToMain);
            }

            // With no student chosen, pulling up loads the student list on the executor instead of
            // the next page; the reply arrives as message 200 or 201.
            @Override public void onLoadMore() {
                if(selectedStudentId.equals("all")){
                    ApplicationC.executor.execute(new StudentListLoader(handler));
                } else {
                    loadOrders(pageNo, goToMain);
                }
            }
        });
        orderAdapter = new OrderAdapter(this, orders);

        payList.setAdapter(orderAdapter);
    }


    /**
     * Message 200 carries the student list from StudentListLoader; 201, its failure, only stops
     * the load-more spinner.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                case 200:
                    List<StudentInfo> studentInfos = (List)msg.obj;
                    if(studentInfos != null) {
                        // The cast needs the sender's list to be an ArrayList, otherwise it throws
                        // ClassCastException.
                        children = (ArrayList<StudentInfo>)studentInfos;
                        showChildListDialog();
                    }
                    break;
                case 201:
                    payList.stopLoadMore();
                    break;
            }
        }
    };

    private void showChildListDialog() {
        // Stopping the spinner first clears it even when the list is empty and no dialog is shown.
        payList.stopLoadMore();
        if(children.size() > 0) {
            childListDialog = new Dialog(this, R.style.DownToUpSlideDialog);
            childListDialog.setContentView(R.layout.dialog_childlist_edupay);
            childListDialog.setCanceledOnTouchOutside(true);
            childListDialog.setCancelable(true);
            LinearLayout childLayout = (LinearLayout) childListDialog.findViewById(R.id.childrenListLinear);
            for(final StudentInfo studentInfo : children) {
                TextView textView = new TextView(this);
                textView.setText(studentInfo.getStudentName() + "的订单");
                textView.setEnabled(true);
                textView.setClickable(true);
                textView.setTextSize(20);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing a student narrows later queries to that sid and reloads from
                        // page 1 under the current filter.
                        selectedStudentId = studentInfo.getSid();
                        titleText.setText(studentInfo.getStudentName()+"的订单");
                        pageNo = 1;
                        loadOrders(pageNo, goToMain);
                        childListDialog.cancel();
                    }
                });
                // Each row is 56dp high, converted to pixels for the screen density.
                childLayout.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(this, 56)));
            }

            Window window = childListDialog.getWindow();
            WindowManager.LayoutParams  params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            childListDialog.show();
        }
    }

    private void returnToMain() {
        startActivity(new Intent(EducationPayControllerAct.this, IMEMainWindowControllerFlavor.class));
        finish();
    }

    /**
     * Both parameters hide the fields of the same names. The endpoint comes from the goToMain
     * field as read when the task runs, while sort carries the value passed in. selectedStudentId
     * is also read at run time.
     */
    void loadOrders(final int pageNo, final int sort) {
        Log.e("getPayList", "getPayList");
        ApplicationC.executor.execute(new Runnable() {
            @Override public void run() {
                OrderRequest request = new OrderRequest();
                String url = "https://cf-order-api.example/studentOrder/getAllStudentOrders?";
                switch(goToMain) {
                    case 3:
                        url = "https://cf-order-api.example/studentOrder/getRefundList?";
                        break;
                }
                // The last argument, 22, is the code showPayList requires on a PayListEvent before
                // it uses the orders.
                request.fetchOrderList(url,
                        AppSession.session.currentUser.getToken(),
                        pageNo,
                        sort,
                        selectedStudentId,
                        22);
            }
        });
    }

    @Subscribe
    public void showPayList(OrderEvents.PayListEvent event) {
        // A null event, no rows or a code other than 22 all count as no records. On page 1 the
        // list is emptied and the empty image shown; on later pages the loaded rows stay. pageNo
        // is not advanced, so the next pull asks for the same page again.
        if (null == event || null == event.orders || event.orders.size() <= 0 || event.code != 22) {

            if (pageNo == 1) {

                orders.clear();
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();

                emptyView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(EducationPayControllerAct.this, "没有查询到记录", Toast.LENGTH_SHORT).show();

            payList.stopRefresh(true);
            payList.stopLoadMore();

        } else {

            // Example: a refresh asks for page 1, its rows replace the list and pageNo becomes 2;
            // a load-more then asks for page 2, appends it, and pageNo becomes 3.
            if (pageNo == 1) {
                this.orders = event.orders;
                payList.stopRefresh(true);
                orderAdapter.setItems(this.orders);
                orderAdapter.notifyDataSetChanged();
                payList.setSelection(0);
            } else {
                this.orders.addAll(event.orders);
                payList.stopLoadMore();
                orderAdapter.setItems(this.orders);
                orderAdapter.notifyDataSetChanged();
            }

            pageNo++;
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, for example after returning from
        // OrderPayAct, so the list reloads from page 1.
        pageNo = 1;
        loadOrders(pageNo, goToMain);
    }

    /**
     * 返回时：退费查询直接关闭；已选择单个学生则恢复为全部并重新加载，否则回到主界面
     */
    @Override public void onBackPressed() {
        if(goToMain == 3) {
            finish();
            return;
        }
        if(selectedStudentId.equals("all")) {
            titleText.setText("教育收费");
            returnToMain();
        } else {
            selectedStudentId = "all";
            pageNo = 1;
            titleText.setText("教育收费");
            loadOrders(pageNo, goToMain);
        }
    }

    /**
     * 选择框对话框事件，如果动了，需要立刻影响当前数据集合的状态
     * @param v
     */
    public void titleMoreOperation(View v) {
        // Each option closes the dialog, sets the filter to 0, 1 or 2 and reloads from page 1.
        final Dialog orderPayDialog = new Dialog(this, R.style.bindDialog);
        orderPayDialog.setContentView(R.layout.dialog_paystatus_group);
        Window orderPayWindow = orderPayDialog.getWindow();
        WindowManager.LayoutParams params = orderPayWindow.getAttributes();
        orderPayWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        orderPayWindow.setAttributes(params);
        orderPayDialog.findViewById(R.id.payStatusDialogAll)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        orderPayDialog.dismiss();
                        pageNo = 1;
                        goToMain = 0;
                        loadOrders(pageNo, goToMain);
                    }
                });
        orderPayDialog.findViewById(R.id.payStatusDialogUnpaid)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        orderPayDialog.dismiss();
                        pageNo = 1;
                        goToMain = 1;
                        loadOrders(pageNo, goToMain);
                    }
                });
        orderPayDialog.findViewById(R.id.payStatusDialogDone)
                .setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        orderPayDialog.dismiss();
                        pageNo = 1;
                        goToMain = 2;
                        loadOrders(pageNo, goToMain);
                    }
                });
        orderPayDialog.show();
    }

    /**
     * 根据订单状态决定是否进入支付
     * @param event
     */
    @Subscribe
    public void getOrderStatus(OrderEvents.StatusEvent event) {
        // Only replies to the status query sent with 4 in getItemOrderStatus are handled; other
        // statuses and unlisted codes do nothing.
        if(event.result == null) return;
        if(event.status != 4) return;
        switch(event.result.code) {
            case 0:
            case 100:
            case 102:
                startPayment();
                break;
            case 155:
                showLockedDialog();
                break;
            // Code 150 compares the lock holder with this user. Another holder gets an unlock
            // dialog whose deadline is 10 seconds ahead (10 * 1000 ms added to the current time);
            // this user pays at once.
            case 150:
                if(!AppSession.session.currentUser.userBuilder.getJid().equals(event.result.userId)) {
                    lockDialog = new OrderLockDialog(EducationPayControllerAct.this,
                            R.style.bindDialog,
                            System.currentTimeMillis() + 10 * 1000);
                    lockDialog.setOnUnlockListener(new UnlockCallback());
                    lockDialog.show();
                } else startPayment();
                break;
            case 200:
                Toast.makeText(EducationPayControllerAct.this, "此订单已被支付成功，请勿重复支付", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                // 错误码 20 即超一学期未缴费
                Toast.makeText(EducationPayControllerAct.this,
                        "此订单超过一学期未支付，已被关闭，无法继续支付。请向班主任核实是否需要继续缴费", Toast.LENGTH_SHORT).show();
                break;
            case 30:
            case 50:
                // 错误码 30 即此订单被删除
                Toast.makeText(EducationPayControllerAct.this,
                        "此订单已被删除或出现错误。请向班主任核实是否需要继续缴费", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Concatenating with an empty string turns each stored field into a String; a null field is
     * sent as the text "null".
     */
    void startPayment() {
        this.startActivity(new Intent(EducationPayControllerAct.this, OrderPayAct.class)
                .putExtra("studentId", studentId + "")
                .putExtra("studentOrderId", studentOrderId + "")
                .putExtra("orderNo", orderNo + "")
                .putExtra("tradeAmount", tradeAmount + "")
                .putExtra("tradeId", orderNo + "")
                .putExtra("tradeDetail", tradeDetail + "")
                .putExtra("payGateType", payGateType));
    }

    /**
     * On unlock, sends the unlock request with code 203 for the stored order; unLockOrder acts on
     * code 203 in the reply.
     */
    public class UnlockCallback implements OrderLockDialog.OnUnlockListener {

        @Override public void onUnlock() {
            ApplicationC.executor.execute(new Runnable() {
                @Override public void run() {
                    OrderRequest request = new OrderRequest();
                    request.requestUnlock(203, AppSession.session.currentUser.getToken(),
                            studentId, studentOrderId, orderNo);
                }
            });

        }
    }

    /**
     * 显示订单锁定状态
     */
    void showLockedDialog() {
        // This local dialog is separate from the lockDialog field that unLockOrder cancels; only
        // its own button closes it.
        final Dialog lockDialog = new Dialog(EducationPayControllerAct.this, R.style.bindDialog);
        lockDialog.setContentView(R.layout.dialog_locked_order);
        TextView tv = (TextView)lockDialog.findViewById(R.id.orderLockedText);
        tv.setText("正在被老师批量代缴");
        lockDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lockDialog.cancel();
            }
        });
        lockDialog.show();
    }



    @Subscribe
    public void getItemOrderStatus(OrderEvents.ItemStatusEvent event) {
        // Fields are stored even when some are empty. The status request goes out only when
        // studentId, studentOrderId and orderNo all have text, and its reply arrives as a
        // StatusEvent for getOrderStatus.
        if(event != null) {
            studentId = event.studentId;
            studentOrderId = event.studentOrderId;
            orderNo = event.orderNo;
            tradeDetail = event.tradeDetail;
            tradeAmount = event.tradeAmount;
            payGateType = event.payGateType;
            if (TextUtils.isEmpty(studentId)
                    || TextUtils.isEmpty(studentOrderId)
                    || TextUtils.isEmpty(orderNo)) {
                // 参数为空
            } else {
                Toast.makeText(EducationPayControllerAct.this, "正在进入缴费页", Toast.LENGTH_SHORT).show();
                ApplicationC.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        OrderRequest request = new OrderRequest();
                        request.requestItemStatus(AppSession.session.currentUser.getToken(),
                                4,
                                studentId,
                                studentOrderId,
                                orderNo);
                    }
                });

            }
        }
    }

    /**
     * 关于解锁是否成功的事件
     * @param event
     */
    @Subscribe
    public void unLockOrder(OrderEvents.UnlockEvent event) {
        // Only a successful event with code 203 closes the lock dialog and starts payment; a
        // successful event with any other code does nothing. Anything else, including an activity
        // that is finishing, shows the failure toast.
        if(event != null && event.success && !isFinishing()) {
            switch(event.code) {
                case 203:
                    Toast.makeText(EducationPayControllerAct.this, "解锁成功，可继续进行支付！", Toast.LENGTH_SHORT).show();
                    if(lockDialog != null) lockDialog.cancel();
                    startPayment();
                    break;
            }
        } else {
            Toast.makeText(EducationPayControllerAct.this, "解锁失败", Toast.LENGTH_SHORT).show();
        }
    }


}
