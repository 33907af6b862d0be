/*
 * Shows one student fee order and drives paying, querying and editing it. Each onStart runs a
 * fetch on ApplicationC.executor using the student id, order id and order number from the
 * launching Intent. The answer comes back as OrderEvents posted through EventBus and handled by
 * the @Subscribe methods. These fill the views, pick the status text and pay-button layout, and
 * open follow-up dialogs or OrderPayAct. For multi-fee orders, renderOrder draws editable rows
 * from the shared order field, row buttons change quantities and selections in place,
 * refreshAmount re-totals them, and confirmPay and submitItems send the picks, after which
 * getEditResult reloads the page. The canEdit, itemsChanged and pendingDialog fields carry state
 * between these steps.
 */
package com.dalsalix.messenger.educationPayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;

import unnamed.AppSession;
import unnamed.DensityUtils;
import unnamed.FeeGroup;
import unnamed.MessageDialog;
import unnamed.OrderEvents;
import unnamed.OrderInfo;
import unnamed.OrderLockDialog;
import unnamed.OrderRequest;
import unnamed.SortableName;
import org.greenrobot.eventbus.Subscribe;

public class OrderProfileAct extends BaseAct {
    TextView amountText;        //引用实例：应缴金额
    TextView statusText;        //显示实例：订单状态
    TextView createTimeText;    //引用实例：下单时间
    TextView endTimeText;       //引用实例：截止时间
    TextView schoolNameText;    //引用实例：学校
    TextView classNameText;     //引用实例：班级
    TextView feeNameText;       //引用实例：缴费项目名称
    TextView stuNameText;       //引用实例：学生
    TextView basisText;         //引用实例：政策依据
    TextView tradeIdText;       //引用实例：银行交易记录

    TextView orderNoText;       //引用实例：订单号

    Button payButton;           //引用实例：缴费按钮
    Button backButton;          //引用实例：后退按钮
    TextView titleText;         //引用实例：标题标签

    LinearLayout detailLayout;  //引用实例：详情兰
    LinearLayout tradeIdLayout; //引用实例：交易记录编号布局

    String studentId;           //引用参数：学生标识
    String studentOrderId;      //引用参数：订单标识
    /**
     * Starts as the Intent value and is replaced by the order number returned after a successful
     * edit, so later requests use the new number.
     */
    String orderNo;             //引用参数：核心订单号
    /**
     * Both are filled from the loaded order in showOrderDetail and are only forwarded to
     * OrderPayAct by startPay.
     */
    String tradeDetail;         //引用参数：交易详情
    String tradeAmount;         //引用参数：交易金额
    /**
     * Takes the Intent value first, which is 0 when the extra is absent, and is then overwritten
     * by each loaded order's own value.
     */
    int payGateType;            //引用参数：缴费方式标识


    Dialog problemDialog;       //弹窗：问题反馈更多选项列表
    /**
     * Holds whichever lock warning was shown last; each new warning replaces the reference, and
     * unLockOrder and the locked-order confirm cancel it.
     */
    OrderLockDialog pendingDialog; //弹窗：操作的订单提示

    Button postOrderButton;     //引用实例：提交订单按钮
    Button editOrderButton;     //引用实例：编辑订单按钮

    /**
     * True means multi-fee rows draw with checkboxes and steppers and the submit button shows;
     * false means read-only rows with the edit button. The load step in showOrderDetail only
     * lowers it, though a locked order there raises it again; the edit and 202 unlock paths raise
     * it, and a successful or rejected submit lowers it.
     */
    Boolean canEdit = true;     //漫游布尔值：是否能编辑
    Boolean forceRefresh = false;

    /**
     * Starts empty so handlers have an object before the first load; showOrderDetail replaces it,
     * and renderOrder, refreshAmount, confirmPay and submitItems all read and change this one
     * instance.
     */
    OrderInfo order = new OrderInfo();
    /**
     * Set by any row control once the user touches an item. While it is false, renderOrder resets
     * the optional items of a locked order to their starting values on each render; once true it
     * stays true for the rest of the activity.
     */
    Boolean itemsChanged = false; //漫游布尔值：编辑订单状态

    /**
     * Lets showMessage run a follow-up action, such as a retry request or navigation, when its
     * positive button is pressed.
     */
    public interface ConfirmCallback {
        void onConfirm();
    } //接口调用：确认回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.act_order_profile);
        // Only the Intent is read here; loading waits for onStart, so a page brought back to the
        // front refetches its order.
        studentId = getIntent().getStringExtra("studentId");
        studentOrderId = getIntent().getStringExtra("studentOrderId");
        orderNo = getIntent().getStringExtra("orderNo");
        payGateType = getIntent().getIntExtra("payGateType", 0);

        bindViews();

        titleText.setText("缴费详情");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Today's date is captured once for the deadline check in showOrderDetail; Calendar.MONTH
        // counts from zero, so one is added to match the month written in the order's end time.
        final Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    void loadOrder() {
        // The fetch runs off the UI thread and returns nothing; its result arrives as an
        // OrderEvents.DetailLoaded event at showOrderDetail.
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                new OrderRequest().fetchOrder(AppSession.newRequestBuilder(), studentId, studentOrderId, orderNo);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the page after returning from payment or other screens. Several
        // handlers below also call onStart directly to force a reload, which repeats the base
        // class's onStart work as well.
        loadOrder();
    }

    /**
     * Set in onCreate only, so a page left open past midnight keeps comparing against the earlier
     * day.
     */
    private int currentYear, currentMonth, currentDay;

    @Subscribe
    public void showOrderDetail(OrderEvents.DetailLoaded event) {
        if (event.order == null) return;
        if (event.order.locked && event.order.status == 150
                && !AppSession.session.currentUser.userBuilder.getJid().equals(event.order.ownerJid)) {
            final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
            lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
            lockedOrderDialog.setCancelable(false); //返回键，点击屏幕，都不会消失。
            lockedOrderDialog.setCanceledOnTouchOutside(false);
            TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
            lockedText.setText("老师调整了此订单的商品单价。\n您现在可以根据新的单价进行选择和缴费了。");
            // Confirming sends action 204 to the server; the reply comes back to unLockOrder,
            // whose 204 case only shows a toast.
            lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockedOrderDialog.cancel();
                    //提交解锁请求
                    ApplicationC.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingDialog != null) {
                                pendingDialog.cancel();
                            }
                            new OrderRequest().fetchOrderWithAction(204, AppSession.newRequestBuilder(), studentId, studentOrderId, orderNo);
                        }
                    });
                }
            });
            lockedOrderDialog.show();
        } else if (event.order.status == 18) {
            final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
            lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
            lockedOrderDialog.setCancelable(false); //返回键，点击屏幕，都不会消失。
            lockedOrderDialog.setCanceledOnTouchOutside(false);
            TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
            lockedText.setText("该订单已经被修改，请查看最新订单");
            lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockedOrderDialog.cancel();
                    OrderProfileAct.this.finish();
                }
            });
            lockedOrderDialog.show();
        } else {
            // Keeps the loaded order as the shared instance that editing mutates, so any
            // unsubmitted changes on the previous instance are dropped.
            order = event.order;
            payGateType = event.order.payGateType;
            // Stored as text for startPay, while the page itself shows the amount after a yuan
            // sign.
            tradeAmount = "" + event.order.amount;
            amountText.setText("\u00a5 " + event.order.amount);
            feeNameText.setText(event.order.feeName);
            tradeDetail = event.order.feeName;
            createTimeText.setText(event.order.createTime);
            endTimeText.setText(event.order.endTime);
            stuNameText.setText(event.order.stuName);
            schoolNameText.setText(event.order.schoolName);
            classNameText.setText(event.order.className);
            orderNoText.setText("" + event.order.orderNo);
            // The bank trade number row shows only when the order has one.
            if (TextUtils.isEmpty(event.order.tradeId)) {
                tradeIdLayout.setVisibility(View.GONE);
            } else {
                tradeIdLayout.setVisibility(View.VISIBLE);
                tradeIdText.setText("" + event.order.tradeId);
            }
            // canEdit can only fall here: true becomes the order's locked flag, and false stays
            // false. For example, true with an unlocked order gives false, and a later load of a
            // locked order leaves it false.
            if (canEdit) {
                canEdit = event.order.locked;
            }

            // Rows are drawn before the pay-state logic below, so those branches get the last say
            // on the pay button.
            renderOrder(order);

            // A full-width 54dp bar pinned to the bottom, used by the past-deadline layouts.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(this, 54));
            layoutParams.gravity = Gravity.BOTTOM;
            // A payState of 2 skips all deadline logic and shows the order as paid with every
            // action button hidden.
            if (event.order.payState != 2) {
                // endTime is expected as year, month and day separated by hyphens; any other
                // number of parts falls to the past-deadline branch, and a non-numeric part makes
                // parseInt throw. The deadline counts as open when its year is later; or its year
                // is not earlier and its month is later; or its year and month are not earlier and
                // its day is today or later. So, with the same year and month, an end day equal to
                // today still counts as open.
                String[] date = event.order.endTime.split("-");

                //截止日期大于或等于当前时间
                if (date.length == 3 && (Integer.parseInt(date[0]) > currentYear
                        || Integer.parseInt(date[0]) >= currentYear && Integer.parseInt(date[1]) > currentMonth
                        || Integer.parseInt(date[0]) >= currentYear && Integer.parseInt(date[1]) >= currentMonth
                        && Integer.parseInt(date[2]) >= currentDay)) {
                    // A zero amount means the student takes no part in this collection, so the
                    // order reads as done and shows no pay button.
                    if (event.order.amount == 0) {

                        payButton.setVisibility(View.GONE);
                        statusText.setText("订单已完成");
                        amountText.setText("不参与此次缴费");
                    } else {
                        //判断交易状态
                        if (event.order.payState == 1) {
                            //显示缴费按钮，并根据交易状态设置相应状态
                            if (TextUtils.isEmpty(event.order.tradeId)) {
                                // With no trade number yet, a locked multi-fee order waits for the
                                // parent to choose items, and any other order waits for payment; a
                                // trade number means the bank result is still pending.
                                if (event.order.multiFee) {
                                    if (!event.order.locked) {
                                        statusText.setText("等待家长缴费");
                                    } else {
                                        statusText.setText("等待家长选择缴费项");
                                    }
                                } else {
                                    statusText.setText("等待家长缴费");
                                }

                            } else {
                                statusText.setText("等待银行返回支付结果");
                            }

                            // A deadlineState of 1, 2 or 3 still allows payment, shown as a round
                            // 56dp button at the bottom right with 16dp margins; any other value
                            // gives the disabled full-width bar.
                            if (event.order.deadlineState == 1 || event.order.deadlineState == 2 ||
                                    event.order.deadlineState == 3) {
                                payButton.setEnabled(true);
                                payButton.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                                        DensityUtils.dp2px(this, 56), DensityUtils.dp2px(this, 56));
                                buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                                buttonParams.bottomMargin = DensityUtils.dp2px(this, 16);
                                buttonParams.rightMargin = DensityUtils.dp2px(this, 16);
                                payButton.setText("缴费");
                                // setTextSize with one argument uses sp, unlike the dp size given
                                // in the disabled layouts.
                                payButton.setTextSize(20);
                                payButton.setLayoutParams(buttonParams);
                                payButton.setBackgroundResource(R.drawable.bg_yellow_btn);
                                payButton.setVisibility(View.VISIBLE);
                            } else {
                                //在这里按钮＝不可点击状态＋按钮文字=固定字符串
                                statusText.setText("超过截止时间");
                                // A disabled grey bar across the bottom that tells the parent to
                                // contact the class teacher.
                                payButton.setText("已超过截止时间，请联系班主任");
                                payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                payButton.setEnabled(false);
                                payButton.setLayoutParams(layoutParams);
                                payButton.setBackgroundResource(R.color.gray_light);
                                payButton.setVisibility(View.VISIBLE);
                            }
                        } else if (event.order.payState == 4) {
                            // A payState of 4 keeps whatever text and layout the button already
                            // has and only enables it, unless deadlineState is outside 1 to 3.
                            statusText.setText("请联系客服");
                            if (event.order.deadlineState == 1 || event.order.deadlineState == 2 ||
                                    event.order.deadlineState == 3) {
                                payButton.setEnabled(true);
                                payButton.setVisibility(View.VISIBLE);
                            } else {
                                statusText.setText("超过截止时间");
                                payButton.setText("已超过截止时间，请联系班主任");
                                payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                payButton.setEnabled(false);
                                payButton.setLayoutParams(layoutParams);
                                payButton.setBackgroundResource(R.color.gray_light);
                                payButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Reached when the end date has passed or cannot be split into three parts;
                    // this bar uses its own colour, alpha and centred text rather than the grey
                    // resource used above.
                    statusText.setText("超过截止时间");
                    payButton.setText("已超过截止时间，请联系班主任");
                    payButton.setTextSize(18);
                    payButton.setGravity(Gravity.CENTER);
                    payButton.setEnabled(false);
                    payButton.setBackgroundColor(Color.parseColor("#B3BCD7"));
                    payButton.setAlpha(0.9f);
                    payButton.setLayoutParams(layoutParams);
                    payButton.setVisibility(View.VISIBLE);
                }
                // This check runs after every deadline branch and overrides it. A payState of 3 or
                // a zero amount hides the button. A locked order swaps it for the submit button,
                // even past the deadline. An unlocked multi-fee order in edit mode hides it.
                if (event.order.payState == 3 || event.order.amount == 0) {
                    payButton.setVisibility(View.GONE);
                    statusText.setText("订单已完成");
                    amountText.setText("不参与此次缴费");
                } else {
                    if (event.order.locked) {
                        payButton.setVisibility(View.GONE);
                        editOrderButton.setVisibility(View.GONE);
                        postOrderButton.setVisibility(View.VISIBLE);
                        // canEdit turns on after renderOrder has already drawn the rows, so
                        // editable rows appear only on the next render.
                        canEdit = true;
                    } else {
                        if (event.order.multiFee && canEdit) {
                            payButton.setVisibility(View.GONE);
                        } else {
                            payButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else {
                statusText.setText("已完成缴费");
                payButton.setVisibility(View.GONE);
                editOrderButton.setVisibility(View.GONE);
                postOrderButton.setVisibility(View.GONE);
            }
            basisText.setText(event.order.basis);
        }
    }

    /**
     * Returns silently when any of the three ids is empty. Otherwise it asks the server about
     * paying with request type 3; the answer comes back to getOrderStatus, whose type-3 branch
     * decides whether OrderPayAct opens.
     */
    public void payOrderNow(View view) {

        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(studentOrderId) ||
                TextUtils.isEmpty(orderNo)) {
            return;
        }
        Toast.makeText(this, "正在进入缴费页", Toast.LENGTH_SHORT).show();
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {

                new OrderRequest().requestPay(AppSession.newRequestBuilder(), 3, studentId, studentOrderId,
                        orderNo);
            }
        });
    }

    //支付助手页按钮点击后进入的页面
    public void Assistant4PayClick(View v) {
        // Opens the in-app web page with a fixed help address and title. The View argument is
        // never read, which lets titleMoreOperation call this with null.
        Intent intent = new Intent(OrderProfileAct.this, OrderWebViewActivity.class);
        intent.putExtra("link_url", "https://pay.example/help/help-dttpay.html");
        intent.putExtra("title_content", "帮助");
        startActivity(intent);
    }

    //遇到支付问题后进入的页面
    public void TroubleInPayClick(View v) {
        // Builds the bottom sheet once and reuses it on later calls. The click handlers read
        // studentId, studentOrderId and orderNo at click time, so an orderNo replaced after an
        // edit is still picked up.
        if (problemDialog == null) {
            problemDialog = new Dialog(this, R.style.DownToUpSlideDialog);
            problemDialog.setContentView(R.layout.dialog_problem_pay);
            problemDialog.findViewById(R.id.tv_problem_pay_unshow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemDialog.dismiss();
                    Toast.makeText(OrderProfileAct.this, "正在查询订单支付状态", Toast.LENGTH_SHORT).show();
                    ApplicationC.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Asks for a fresh pay status with type 1; getOrderPayStatus branches
                            // on types 1 and 2, and the second is sent by the invalid-order entry
                            // below.
                            new OrderRequest().checkPayStatus(AppSession.newRequestBuilder(), 1, studentId, studentOrderId, orderNo);
                        }
                    });
                }
            });
            problemDialog.findViewById(R.id.tv_problem_pay_invalid_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemDialog.dismiss();
                    Toast.makeText(OrderProfileAct.this, "正在查询订单支付状态", Toast.LENGTH_SHORT).show();
                    ApplicationC.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            new OrderRequest().checkPayStatus(AppSession.newRequestBuilder(), 2, studentId, studentOrderId, orderNo);
                        }
                    });
                }
            });
            problemDialog.findViewById(R.id.tv_problem_pay_unenter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemDialog.dismiss();
                    // Opens the error report screen with the order number and student id as extras
                    // and an empty error text.
                    Intent intent = new Intent(OrderProfileAct.this, ReportOrderErrorAct.class);
                    intent.putExtra("order_number", orderNo);
                    intent.putExtra("order_studentid", studentId);
                    intent.putExtra("order_error_info", "");
                    startActivity(intent);
                }
            });
            // The last two entries each open a fixed in-app web page with their own title.
            problemDialog.findViewById(R.id.tv_problem_pay_invalid_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemDialog.dismiss();
                    Intent intent = new Intent(OrderProfileAct.this, OrderWebViewActivity.class);
                    intent.putExtra("link_url","https://pay.example/service/issue.html");
                    intent.putExtra("title_content", "信息错误");
                    startActivity(intent);
                } // navigate to a url
            });
            problemDialog.findViewById(R.id.tv_problem_pay_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    problemDialog.dismiss();
                    Intent intent = new Intent(OrderProfileAct.this, OrderWebViewActivity.class);
                    intent.putExtra("link_url","https://pay.example/service/help.html");
                    intent.putExtra("title_content", "其他问题");
                    startActivity(intent);
                } // navigate to a url
            });

            // The sheet is placed at the bottom centre of the screen, with full width requested.
            Window window = problemDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取弹窗参数
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度尺寸
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        problemDialog.show();
    }

    @Subscribe
    public void getOrderStatus(OrderEvents.StatusChanged event) {
        if (event.info == null) return;
        if (event.type == 3) {
            switch (event.info.code) {
                case 200:
                    Toast.makeText(this, "此订单已被支付成功，请勿重复支付", Toast.LENGTH_SHORT).show();
                    break;
                case 155:
                    showBatchPayingDialog();
                    break;
                case 18:
                    Toast.makeText(this, "此订单金额已被更新，请查看最新金额后进行支付。", Toast.LENGTH_SHORT).show();
                    break;
                case 20:
                    Toast.makeText(this, "此订单超过一学期未支付，已被关闭，无法继续支付。请向班主任核实是否需要继续缴费", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                case 100:
                case 102:

                    startPay();
                    break;
                case 30:
                case 50:
                    Toast.makeText(this, "此订单已被删除或出现错误。请向班主任核实是否需要继续缴费", Toast.LENGTH_SHORT).show();
                    break;
                case 150:
                    if (!AppSession.session.currentUser.userBuilder.getJid().equals(event.info.ownerJid)) {
                        // Another user holds the lock, so the lock dialog gets an absolute time
                        // ten seconds ahead, and unlocking sends action 201 through
                        // UnlockConfirmListener.
                        pendingDialog = new OrderLockDialog(OrderProfileAct.this, R.style.bindDialog, System.currentTimeMillis() + 10000);
                        pendingDialog.setOnUnlockListener(new UnlockConfirmListener());
                        pendingDialog.show();
                    } else {
                        startPay();
                    }
                    break;
                case -1:
                    break;
                default:
                    final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
                    lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
                    lockedOrderDialog.setCancelable(false); //返回键，点击屏幕，都不会消失。
                    lockedOrderDialog.setCanceledOnTouchOutside(false);
                    TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
                    // The code and message are joined with no separator, so code 7 with message
                    // "x" shows "7x".
                    lockedText.setText(event.info.code  + event.info.message);
                    lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lockedOrderDialog.cancel();
                            OrderProfileAct.this.finish();
                        }
                    });
                    lockedOrderDialog.show();
            }
        } else if (event.type == 1) {
            // Type 1 only shows a fixed text layout; the event's code is not read, and other types
            // are ignored.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_tp_simple_txt);
            dialog.show();
        }
    }

    /**
     * A non-static inner class, so its request reads this activity's current ids; the action 201
     * reply reaches unLockOrder, which opens OrderPayAct on success.
     */
    public class UnlockConfirmListener implements OrderLockDialog.OnUnlockListener {
        @Override
        public void onUnlock() {
            ApplicationC.executor.execute(new Runnable() {
                @Override
                public void run() {

                    new OrderRequest().fetchOrderWithAction(201, AppSession.newRequestBuilder(), studentId, studentOrderId, orderNo);
                }
            });
        }
    }

    @Subscribe
    public void unLockOrder(OrderEvents.UnlockResult event) {
        if (event == null || !event.success || isFinishing()) {
            Toast.makeText(this, "解锁失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (event.code == 201) {
            Toast.makeText(this, "解锁成功，可继续进行支付！", Toast.LENGTH_SHORT).show();
            if (pendingDialog != null) {
                pendingDialog.cancel();
            }
            startPay();
        } else if (event.code == 202) {
            canEdit = true;
            renderOrder(order);
        } else if (event.code == 204) {
            Toast.makeText(this, "请继续进行支付！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every value passes as text, and concatenating with an empty string turns a null field into
     * "null". The tradeId extra carries the order number, not the bank trade number.
     */
    void startPay() {
        startActivity((new Intent(this, OrderPayAct.class))
                .putExtra("studentId", studentId + "")
                .putExtra("studentOrderId", studentOrderId + "")
                .putExtra("orderNo", orderNo + "")
                .putExtra("tradeAmount", tradeAmount + "")
                .putExtra("tradeId", orderNo + "")
                .putExtra("tradeDetail", tradeDetail + "")
                .putExtra("payGateType", payGateType)
        );
    }

    @Subscribe
    public void getOrderPayStatus(OrderEvents.PayStatus event) {
        if (event == null) return;
        switch (event.type) {
            case 1:
                switch (event.code) {
                    case 50:

                        showMessage("您的订单已被老师设置为无需缴费", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OrderProfileAct.this, EducationPayControllerAct.class));
                            }
                        });
                        break;
                    case 80:
                    case 200:
                        showMessage("系统重新向银行查询了交易状态，您的订单已确认支付成功");
                        break;
                    case 101:
                        showMessage("系统重新向银行查询了交易状态。\n您的订单已确认支付失败，需要您重新进行支付。\n\n如果您已收到扣款短信，通常银行会在一段时间内退回资金。", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ApplicationC.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        new OrderRequest().retryPay(AppSession.newRequestBuilder(), 2008, studentId, studentOrderId, orderNo);
                                    }
                                });
                            }
                        }); //订单失败
                        break;
                    case 100:
                    case 0:
                        showMessage("系统重新向银行查询了交易状态。\n" +
                                "您的订单暂时没有返回交易成功的信息。\n您可以：\n\n" +
                                "1.等待一段时间再查看;\n" +
                                "2.若确认支付未成功，重新支付;\n" +
                                "3.联系客服解决。");
                        break;
                    default:

                }


                break;
            case 2:
                switch (event.code) {
                    case 50:
                        showMessage("您的订单已被老师设置为无需缴费", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(OrderProfileAct.this, EducationPayControllerAct.class));
                            }
                        });
                        break;
                    case 0:
                    case 100:
                        showMessage("系统已对您的订单做了处理，您现在可以尝试继续进行支付了。");
                        break;
                    case 101:
                        showMessage("系统已对您的订单做了处理，您现在可以尝试继续进行支付了。", new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ApplicationC.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        new OrderRequest().retryPay(AppSession.newRequestBuilder(), 2008, studentId, studentOrderId, orderNo);
                                    }
                                });
                            }
                        });
                        break;
                    case 80:
                    case 200:
                        showMessage("系统重新向银行查询了交易状态，您的订单已确认支付成功");
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    /**
     * A status message whose button runs no extra action.
     */
    private void showMessage(String message) {
        showMessage(message, null);
    }

    /**
     * Every status message shares the same title. With a callback, pressing the positive button
     * runs it; with null, nothing more happens here.
     */
    private void showMessage(String message, final ConfirmCallback callback) {
        MessageDialog.Builder dialog = new MessageDialog.Builder(this);
        dialog.setTitle("订单状态");
        dialog.setMessage(message);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.create().show();
    }


    /**
     * A small dialog anchored at the top right; each entry closes it and forwards to the matching
     * handler with a null View, which those handlers do not read.
     */
    public void titleMoreOperation(View view) {
        final Dialog dialog = new Dialog(this, R.style.bindDialog);
        dialog.setContentView(R.layout.dialog_problem_in_profile);
        Window editDialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = editDialogWindow.getAttributes();
        editDialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        editDialogWindow.setAttributes(lp);
        dialog.findViewById(R.id.problemInProfileAssistant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Assistant4PayClick(null);
            }
        });
        dialog.findViewById(R.id.problemInProfileTrouble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TroubleInPayClick(null);
            }
        });
        dialog.show();
    }

    /**
     * Must run after setContentView. The title's more button only gets its icon here; this method
     * attaches no click handler to it.
     */
    void bindViews() {
        payButton = (Button) findViewById(R.id.opPayBtn);
        amountText = (TextView) findViewById(R.id.opAmount);
        statusText = (TextView) findViewById(R.id.opStatus);
        feeNameText = (TextView) findViewById(R.id.opFeeName);
        createTimeText = (TextView) findViewById(R.id.opCreateTime);
        endTimeText = (TextView) findViewById(R.id.opEndTime);
        stuNameText = (TextView) findViewById(R.id.opStuName);
        schoolNameText = (TextView) findViewById(R.id.opSchoolName);
        classNameText = (TextView) findViewById(R.id.opClassName);
        tradeIdText = (TextView) findViewById(R.id.opTradeId);
        basisText = (TextView) findViewById(R.id.opBasis);
        orderNoText = (TextView) findViewById(R.id.opOrderNo);
        detailLayout = (LinearLayout) findViewById(R.id.opDetailLinear);
        tradeIdLayout = (LinearLayout) findViewById(R.id.ll_tradeId);

        titleText = (TextView) findViewById(R.id.titleTv);
        backButton = (Button) findViewById(R.id.titleBackBtn);

        Button more = (Button) findViewById(R.id.titleMore);
        more.setBackgroundResource(R.drawable.ic_problem);
        postOrderButton = (Button) findViewById(R.id.postOrder);
        editOrderButton = (Button) findViewById(R.id.editOrder);
    }

    /**
     * Unlike the other notices, this one does not call setCancelable(false), so the back key can
     * also close it, and confirming just closes it.
     */
    void showBatchPayingDialog() {
        final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
        lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
        TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
        lockedText.setText("正在被老师批量代缴");
        lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockedOrderDialog.cancel();
            }
        });
        lockedOrderDialog.show();
    }

    /**
     * 按订单类型生成缴费明细：多项缴费显示可编辑的缴费项，否则按明细表显示金额。
     *
     * @param info
     */
    void renderOrder(OrderInfo info) {
        // The multi-fee path rebuilds rows only when at least one fee group exists; with none, the
        // existing rows stay and only the pay button is updated below.
        if (info.multiFee) {
            if (info.feeGroups != null && info.feeGroups.size() > 0) {
                detailLayout.removeAllViews();
                // Listeners are reattached on every render, replacing the previous ones.
                postOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmPay();
                    }
                });
                editOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canEdit = true;
                        startEdit();
                    }
                });
                // Edit mode shows the submit button, and read-only mode shows the edit button.
                if (canEdit) {
                    postOrderButton.setVisibility(View.VISIBLE);
                    editOrderButton.setVisibility(View.GONE);
                } else {
                    postOrderButton.setVisibility(View.GONE);
                    editOrderButton.setVisibility(View.VISIBLE);
                }

                // While the order is locked and the user has changed nothing, optional items start
                // unchecked: sortOrder 1 gets quantity 0, and sortOrder 2 gets its level, the
                // floor that the minus button enforces. These writes change the shared order, so
                // the total and the submission both use them.
                if (info.locked && !itemsChanged) {
                    if (info.feeGroups != null && info.feeGroups.size() > 0) {
                        for (int i = 0; i < info.feeGroups.size(); i++) {
                            for (int j = 0; j < info.feeGroups.get(i).items.size(); j++) {
                                if (info.feeGroups.get(i).items.get(j).sortOrder == 1) {
                                    info.feeGroups.get(i).items.get(j).enabled = false;
                                    info.feeGroups.get(i).items.get(j).rank = 0;
                                } else if (info.feeGroups.get(i).items.get(j).sortOrder == 2) {
                                    info.feeGroups.get(i).items.get(j).enabled = false;
                                    info.feeGroups.get(i).items.get(j).rank = info.feeGroups.get(i).items.get(j).level;
                                }
                            }
                        }
                    }
                }


                // Builds one row per item, in group order and then item order, each inflated
                // without a parent and appended to detailLayout.
                for (final FeeGroup feeGroup : info.feeGroups) {
                    for (int k = 0; k < feeGroup.items.size(); k++) {
                        final SortableName feeItem = feeGroup.items.get(k);
                        View item = LayoutInflater.from(this).inflate(R.layout.item_op_detail_multi_c, null);
                        final TextView itemName = (TextView) item.findViewById(R.id.tv_order_charge_name);
                        final TextView itemNum = (TextView) item.findViewById(R.id.feeItemNum);
                        final TextView itemFeeAmount = (TextView) item.findViewById(R.id.itemFeeAmount);
                        final Button desCont = (Button) item.findViewById(R.id.desFeeItem);
                        final Button plusCont = (Button) item.findViewById(R.id.plusFeeItem);
                        final CheckBox cbx = (CheckBox) item.findViewById(R.id.cbxFeeItem);

                        // Paid orders (state 200) and required items (sortOrder 0) use the default
                        // checkbox art.
                        if (order.state == 200 || feeItem.sortOrder == 0) {
                            cbx.setButtonDrawable(R.drawable.cbx_pay_defaults);
                        } else {
                            cbx.setButtonDrawable(R.drawable.cbx_pay);
                        }
                        itemName.setText(feeItem.name + "" + (feeGroup.items.get(k).sortOrder == 0 ? "(必选)" : ""));
                        // Edit mode shows the unit price, weight divided by 1000, so weight 12500
                        // shows ¥12.5. Read-only mode shows weight times quantity, so 12500 at
                        // rank 3 shows ¥37.5. An unchecked optional item shows ¥0.00, and a
                        // sortOrder outside 0 to 2 leaves the text as inflated.
                        if (canEdit) {
                            itemFeeAmount.setText(
                                    "\u00a5" + formatAmount(feeItem.weight / 1000.0));
                        } else {
                            if (feeItem.sortOrder == 0 || feeItem.sortOrder == 2) {
                                itemFeeAmount.setText(
                                        "\u00a5" + formatAmount(feeItem.weight / 1000.0 * feeItem.rank));
                            } else {
                                if (feeItem.sortOrder == 1) {
                                    if (feeItem.enabled) {
                                        itemFeeAmount.setText("\u00a5" + formatAmount(feeItem.weight / 1000.0 * feeItem.rank));
                                    } else {
                                        itemFeeAmount.setText("\u00a5" +
                                                "0.00");
                                    }
                                }
                            }
                        }
                        itemNum.setText("" + feeItem.rank);

                        // Minus is allowed while rank is above level. The item is found again in
                        // order: first by group, comparing the item's height with the group id,
                        // then by name, so every same-named item in that group goes down by one.
                        // The page is then redrawn and re-totalled. With level 1 and rank 2, one
                        // tap gives 1 and the next shows a toast.
                        desCont.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemsChanged = true;
                                if (feeItem.rank > feeItem.level) {


                                    for (int i = 0; i < order.feeGroups.size(); i++) {
                                        if (order.feeGroups.get(i).id == feeItem.height) {
                                            for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                                                if (order.feeGroups.get(i).items.get(j).name.equals(feeItem.name)) {
                                                    order.feeGroups.get(i).items.get(j).rank--;

                                                }
                                            }
                                        }
                                    }
                                    renderOrder(order);
                                    refreshAmount();

                                } else {
                                    Toast.makeText(OrderProfileAct.this, "无法再减少", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Plus mirrors minus, with score as the ceiling: rank 4 with score 5 rises
                        // to 5, and another tap shows a toast.
                        plusCont.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemsChanged = true;
                                if (feeItem.rank < feeItem.score) {


                                    for (int i = 0; i < order.feeGroups.size(); i++) {
                                        if (order.feeGroups.get(i).id == feeItem.height) {
                                            for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                                                if (order.feeGroups.get(i).items.get(j).name.equals(feeItem.name)) {
                                                    order.feeGroups.get(i).items.get(j).rank = order.feeGroups.get(i).items.get(j).rank + 1;
                                                }
                                            }
                                        }
                                    }
                                    renderOrder(order);
                                    refreshAmount();

                                } else {
                                    Toast.makeText(OrderProfileAct.this, "无法再增加", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // A checkbox change updates enabled on the matching items and the total,
                        // but does not redraw, so this row's own amount text keeps its old value
                        // until the next render. The listener is attached before setChecked below,
                        // so that call fires it whenever it changes the box, which also marks
                        // itemsChanged.
                        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Log.e("check", "changed");
                                itemsChanged = true;
                                for (int i = 0; i < order.feeGroups.size(); i++) {
                                    if (order.feeGroups.get(i).id == feeItem.height) {
                                        for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                                            if (order.feeGroups.get(i).items.get(j).name.equals(feeItem.name)) {
                                                order.feeGroups.get(i).items.get(j).enabled = isChecked;
                                            }
                                        }
                                    }
                                }
                                refreshAmount();
                            }
                        });
                        // In the edit layout, the amount sits 146dp from the left and vertically
                        // centred; the margins and rule go onto the params object already given to
                        // the view.
                        if (canEdit) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            itemFeeAmount.setLayoutParams(params);
                            params.setMargins(DensityUtils.dp2px(this, 146), 0, 0, 0);
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            itemFeeAmount.setGravity(Gravity.LEFT); //显示金额时
                            // Each kind of item gets its own controls. Required items get a box
                            // marked selected and disabled, with no stepper. Optional items get a
                            // box bound to enabled, and quantity items get the stepper and count.
                            // Any other sortOrder gets no controls.
                            if (feeItem.sortOrder == 0) {
                                cbx.setVisibility(View.VISIBLE);
                                cbx.setSelected(true);
                                cbx.setEnabled(false);
                                plusCont.setVisibility(View.GONE);
                                desCont.setVisibility(View.GONE);
                                itemNum.setVisibility(View.GONE);
                            } else if (feeItem.sortOrder == 1) {
                                cbx.setVisibility(View.VISIBLE);
                                cbx.setChecked(feeItem.enabled);
                                if (canEdit) {
                                    cbx.setEnabled(true);
                                } else {
                                    cbx.setEnabled(false);
                                }
                                plusCont.setVisibility(View.GONE);
                                desCont.setVisibility(View.GONE);
                                itemNum.setVisibility(View.GONE);
                            } else if (feeItem.sortOrder == 2) {
                                cbx.setVisibility(View.GONE);
                                if (canEdit) {
                                    plusCont.setVisibility(View.VISIBLE);
                                    desCont.setVisibility(View.VISIBLE);
                                } else {
                                    plusCont.setVisibility(View.INVISIBLE);
                                    desCont.setVisibility(View.INVISIBLE);
                                }
                                itemNum.setVisibility(View.VISIBLE);
                            } else {
                                cbx.setVisibility(View.GONE);
                                plusCont.setVisibility(View.GONE);
                                desCont.setVisibility(View.GONE);
                                itemNum.setVisibility(View.GONE);
                            }
                            itemFeeAmount.setTextColor(getResources().getColor(R.color.order_pay_amount_black));
                            itemName.setTextColor(getResources().getColor(R.color.order_pay_amount_black));
                        } else {
                            // Read-only rows grey out unchecked optional items and quantity items
                            // at zero, hide every control, and right-align the amount across the
                            // full width.
                            if ((feeItem.sortOrder == 1 && !feeItem.enabled)) {
                                itemFeeAmount.setTextColor(getResources().getColor(R.color.order_not_chsen));
                                itemName.setTextColor(getResources().getColor(R.color.order_not_chsen));
                            } else if ((feeItem.sortOrder == 2 && feeItem.rank == 0)) {
                                itemFeeAmount.setTextColor(getResources().getColor(R.color.order_not_chsen));
                                itemName.setTextColor(getResources().getColor(R.color.order_not_chsen));
                            } else {
                                itemFeeAmount.setTextColor(getResources().getColor(R.color.order_pay_amount_black));
                                itemName.setTextColor(getResources().getColor(R.color.order_pay_amount_black));
                            }
                            cbx.setVisibility(View.GONE);
                            plusCont.setVisibility(View.GONE);
                            desCont.setVisibility(View.GONE);
                            itemNum.setVisibility(View.GONE);
                            itemFeeAmount.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            itemName.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            itemFeeAmount.setGravity(Gravity.RIGHT);
                        }


                        detailLayout.addView(item);
                    }
                }
            }
            // The pay button hides while editing, though showOrderDetail may still override this
            // after the render.
            if (canEdit) {
                payButton.setVisibility(View.GONE);
            } else {
                payButton.setVisibility(View.VISIBLE);
            }


        } else if (info.detailJson != null) {
            postOrderButton.setVisibility(View.GONE);
            editOrderButton.setVisibility(View.GONE);
            detailLayout.removeAllViews();
            Iterator<String> keys = info.detailJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = "" + info.detailJson.optDouble(key);
                Log.e("has detail", key + value);
                View item = LayoutInflater.from(this).inflate(R.layout.item_op_detail, null);
                TextView itemName = (TextView) item.findViewById(R.id.tv_order_charge_name);
                TextView itemPrice = (TextView) item.findViewById(R.id.tv_order_charge_money);
                itemName.setText(key);
                itemPrice.setText(value + "元");
                detailLayout.addView(item);
            }
        }

    }

    /**
     * Paid orders get the refresh notice instead. Otherwise the order has a selection if it
     * contains any required item, any checked optional item, or any quantity item above zero. With
     * none, the user must confirm taking no part before the picks are sent, and the cancel button
     * sends nothing.
     */
    private void confirmPay() {
        if (order.state == 200) {
            showPaidDialog();
            return;
        }
        Boolean hasSelect = false;

        for (int i = 0; i < order.feeGroups.size(); i++) {
            for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                if (order.feeGroups.get(i).items.get(j).sortOrder == 0) {
                    hasSelect = true;
                } else if (order.feeGroups.get(i).items.get(j).sortOrder == 1) {
                    if (order.feeGroups.get(i).items.get(j).enabled) {
                        hasSelect = true;
                    }
                } else if (order.feeGroups.get(i).items.get(j).sortOrder == 2) {
                    if (order.feeGroups.get(i).items.get(j).rank > 0) {
                        hasSelect = true;
                    }
                }
            }
        }
        if (!hasSelect) {
            final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
            lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
            TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
            lockedText.setText("订单金额为0，如果确认，您将不参与本次缴费");
            lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitItems();
                    lockedOrderDialog.cancel();
                }
            });
            Button btn = (Button) lockedOrderDialog.findViewById(R.id.orderNegative);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockedOrderDialog.cancel();
                }
            });
            lockedOrderDialog.show();
        } else {
            submitItems();
        }
    }

    @Subscribe
    public void getEditResult(OrderEvents.EditResult event) {
        if (event != null && event.code == 0) {
            canEdit = false;
            Toast.makeText(this, event.message + "", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(event.orderNo)) {
                orderNo = event.orderNo;
                onStart();
            }
        } else if (event.code == 702 || event.code == 701) {
            final Dialog dialog = new Dialog(this, R.style.bindDialog);
            dialog.setContentView(R.layout.dialog_locked_order);
            TextView tipText = (TextView) dialog.findViewById(R.id.orderLockedText);
            tipText.setText("该订单已被其他用户提交，请勿重复提交");
            dialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceRefresh = true;
                    canEdit = false;
                    dialog.cancel();
                    onStart();
                }
            });
            dialog.show();
        } else {
            Toast.makeText(this, event.message + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in order: a paid state first, then batch paying at status 155, then the lock at
     * 150, then the open statuses 0 and 100; anything else shows a toast with the status and
     * state.
     */
    public void startEdit() {
        if (order.state == 200) {
            showPaidDialog();
        } else if (order.status == 155) {
            showBatchPayingDialog();
        } else if (order.status == 150) {

            // For the lock owner, an order with no trade number goes straight to edit mode; one
            // with a trade number first warns that editing clears that record.
            if (order.ownerJid.equals(AppSession.session.currentUser.userBuilder.getJid())) {
                if (TextUtils.isEmpty(order.tradeId)) {
                    canEdit = true;
                    renderOrder(order);
                } else {
                    pendingDialog = new OrderLockDialog(OrderProfileAct.this, R.style.bindDialog, System.currentTimeMillis() + 10, "该订单已有过历史交易记录，修改的同时会消除此记录，请先确定此次交易金额是否已被扣除。您确定继续修改此订单吗", "继续修改");
                    pendingDialog.setOnUnlockListener(new OrderLockDialog.OnUnlockListener() {
                        @Override
                        public void onUnlock() {
                            canEdit = true;
                            pendingDialog.cancel();
                            renderOrder(order);
                        }
                    });
                    pendingDialog.show();
                }
            } else {
                // Another user holds the lock, so confirming sends action 202, and edit mode
                // starts only when unLockOrder gets code 202 back.
                pendingDialog = new OrderLockDialog(OrderProfileAct.this, R.style.bindDialog, System.currentTimeMillis() + 10, "该订单已被其他用户锁定，请确认您是否要继续修改此订单", "继续修改订单");
                pendingDialog.setOnUnlockListener(new OrderLockDialog.OnUnlockListener() {
                    @Override
                    public void onUnlock() {
                        ApplicationC.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                pendingDialog.cancel();
                                new OrderRequest().fetchOrderWithAction(202, AppSession.newRequestBuilder(), studentId, studentOrderId, orderNo);
                            }
                        });
                    }
                });
                pendingDialog.show();
            }
        } else if (order.status == 0 || order.status == 0 ||
                order.status == 100) {
            // Statuses 0 and 100 need no lock handling and enter edit mode at once.
            canEdit = true;
            renderOrder(order);
        } else {
            Toast.makeText(OrderProfileAct.this, "error" + order.status + "&" + order.state, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Confirming reloads through onStart, which refetches the order.
     */
    void showPaidDialog() {
        final Dialog lockedOrderDialog = new Dialog(this, R.style.bindDialog);
        lockedOrderDialog.setContentView(R.layout.dialog_locked_order);
        TextView lockedText = (TextView) lockedOrderDialog.findViewById(R.id.orderLockedText);
        lockedText.setText("该订单已被支付，请点击确认刷新页面");
        lockedOrderDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockedOrderDialog.cancel();

                onStart();
            }
        });
        lockedOrderDialog.show();
    }

    /**
     * Builds the picks JSON by hand on the executor and sends it with studentId and orderNo; the
     * reply arrives at getEditResult.
     */
    void submitItems() {
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                String str = "";
                // The shape is {"pickMap":{"<group
                // id>":[{"name":..,"unitPrice":..,"selected":..,"quantity":..},...]}}, keyed by
                // group id. Empty groups are skipped and required items are left out.
                str += "{\"pickMap\":{";
                for (int i = 0; i < order.feeGroups.size(); i++) {
                    Boolean noZero = false;
                    if (order.feeGroups.get(i).items.size() == 0) {
                        continue;
                    }
                    str += "\"" + order.feeGroups.get(i).id + "\":[";
                    for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                        // Only non-required items are written. Optional items send their checkbox
                        // state, and the rest always send selected true. unitPrice is the raw
                        // weight, not divided by 1000, and JSONObject.quote escapes the name.
                        if (order.feeGroups.get(i).items.get(j).sortOrder != 0) {
                            noZero = true;
                            if (order.feeGroups.get(i).items.get(j).sortOrder == 1) {
                                str += "{\"name\":" + JSONObject.quote(order.feeGroups.get(i).items.get(j).name) + "," +
                                        "\"unitPrice\":" + order.feeGroups.get(i).items.get(j).weight + "," +
                                        "\"selected\":" + order.feeGroups.get(i).items.get(j).enabled + "," +
                                        "\"quantity\":" + order.feeGroups.get(i).items.get(j).rank + "},";
                            } else {
                                str += "{\"name\":" + JSONObject.quote(order.feeGroups.get(i).items.get(j).name) + "," +
                                        "\"unitPrice\":" + order.feeGroups.get(i).items.get(j).weight + "," +
                                        "\"selected\":" + true + "," +
                                        "\"quantity\":" + order.feeGroups.get(i).items.get(j).rank + "},";
                            }

                        }
                        // At a group's last item, the trailing comma is swapped for "],". A group
                        // that wrote nothing instead has its opening key text removed with
                        // replace. For group 7 with a checked optional A at quantity 0 followed by
                        // a required B, the result is
                        // {"pickMap":{"7":[{"name":"A","unitPrice":...,"selected":true,"quantity":0}]}}.
                        if (j == order.feeGroups.get(i).items.size() - 1) {
                            if (noZero) {
                                str = str.substring(0, str.length() - 1) + "],";
                            } else {
                                str = str.replace("\"" + order.feeGroups.get(i).id + "\":[", "");
                            }
                        }
                    }
                }
                // Drops the comma left after the last written group before closing both objects;
                // with no groups written, the result is {"pickMap":{}}.
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
                str += "}}";
                Log.e("items", str);
                new OrderRequest().submitPickedItems(AppSession.newRequestBuilder(), studentId, orderNo, str);
            }
        });
    }

    /**
     * Paid orders (state 200) read as not participating, with the pay button hidden. Otherwise
     * required items add weight/1000 once, and checked optional items add weight/1000 once
     * whatever their quantity. Quantity items add weight times rank divided by 1000. For example,
     * 10000 required, 2500 checked optional and 3000 at rank 2 give 10 + 2.5 + 6 = 18.5, shown as
     * ¥18.5.
     */
    void refreshAmount() {
        if (order.state != 200) {
            double amount = 0.0;

            for (int i = 0; i < order.feeGroups.size(); i++) {
                for (int j = 0; j < order.feeGroups.get(i).items.size(); j++) {
                    if (order.feeGroups.get(i).items.get(j).sortOrder == 0) {
                        amount += order.feeGroups.get(i).items.get(j).weight / 1000.0;
                    } else if (order.feeGroups.get(i).items.get(j).sortOrder == 1) {
                        if (order.feeGroups.get(i).items.get(j).enabled) {
                            amount += order.feeGroups.get(i).items.get(j).weight / 1000.0;
                        }
                    } else if (order.feeGroups.get(i).items.get(j).sortOrder == 2) {
                        amount += (double) order.feeGroups.get(i).items.get(j).weight * order.feeGroups.get(i).items.get(j).rank / 1000.0;
                    }
                }
            }
            amountText.setText("\u00a5" + formatAmount(amount));
        } else {
            amountText.setText("不参与此次缴费");
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * 金额四舍五入保留两位小数，非正数返回"0"。
     */
    String formatAmount(Double weight) {

        // Rounds on hundredths with Math.round: 12.346 becomes 1234.6, rounds to 1235 and gives
        // "12.35". The result is a double's text, so 18.5 stays "18.5" and 20 becomes "20.0", not
        // padded to two decimals.
        if (weight > 0) {
            return (1.0 * (Math.round(weight * 100))) / 100 + "";
        } else {
            return "0";
        }
    }
}
