/*
 * Shows one order and lets the user pick one of five pay types, then runs payment through server
 * requests whose replies arrive as event-bus events. onCreate reads the order fields from the
 * Intent and restores the pay type saved for this order number (default 1). It also starts a
 * background fee query whose FeeInfoEvent reply fills feeInfo; until that reply has code 0,
 * confirming does nothing. Confirming goes straight to checkFeeAndPay, or, when the choice differs
 * from the saved one, first clears the server trade id and continues from the ClearTradeIdResult
 * event. checkFeeAndPay may show a fee dialog before submitPayRequest, and the PayResponse reply
 * then hands the returned data to startPayment, whose outcomes reach resultHandler.
 */
package com.dalsalix.messenger.educationPayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.PackageUtils;
import com.dalsalix.messenger.web.WebViewActivity;

import java.text.DecimalFormat;

import unnamed.AppSession;
import unnamed.FeeInfo;
import unnamed.MessageDialog2;
import unnamed.OrderEvents;
import unnamed.OrderRequest;
import unnamed.PayUtils;
import unnamed.PreferenceUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * UI callbacks change fields on the main thread while executor tasks read them later; for example,
 * submitPayRequest reads selectedPayType when its task runs, not when it is queued.
 */
public class OrderPayAct extends BaseAct {
    String tradeDetail,orderNo,studentOrderId,studentId,tradeAmount;
    /**
     * savedPayType is -1 when this order has no stored choice; selectedPayType holds 1 to 5 once
     * onCreate has run.
     */
    int payGateType,savedPayType,selectedPayType;
    TextView orderNoText, orderDetailText, orderAmountText, aliCostText,aliK12CostText, wxCostText, unionCostText, jhCostText, titleText,feeAmountText,totalAmountText;
    Button titleBackButton, finalPayButton;
    LinearLayout changePayMethodLayout;
    Dialog feeDialog,lockedDialog;
    /**
     * Replaced as a whole by the FeeInfoEvent reply; every fee total below is compared against
     * tradeAmount parsed as a double.
     */
    FeeInfo feeInfo = new FeeInfo();
    /**
     * The three arrays are parallel: index i is pay type i+1 (1 opCbxAliK12, 2 opCbxUnin, 3
     * opCbxJh, 4 opCbxAli, 5 opCbxWx), matching every switch on the pay type in this class, so the
     * order must not change.
     */
    int checkBoxIds[] = {R.id.opCbxAliK12, R.id.opCbxUnin, R.id.opCbxJh, R.id.opCbxAli, R.id.opCbxWx};
    int payTextIds[] = {R.id.opTvAliK12, R.id.opTvUnion, R.id.opTvJh, R.id.opTvAli, R.id.opTvWx};
    int payLayoutIds[] = {R.id.opLinearAliK12, R.id.opLinearUnion, R.id.opLinearJh, R.id.opLinearAli, R.id.opLinearWx};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_order);
        //获取支付参数
        tradeDetail = getIntent().getStringExtra("tradeDetail");
        tradeAmount = getIntent().getStringExtra("tradeAmount");
        studentOrderId = getIntent().getStringExtra("studentOrderId");
        studentId = getIntent().getStringExtra("studentId");
        orderNo = getIntent().getStringExtra("orderNo");
        // Falls back to -1 when the extra is absent.
        payGateType = getIntent().getIntExtra("payGateType", -1);
        // Keyed by order number and written by startPayment, so each order remembers the last type
        // it was sent to pay with.
        savedPayType = getSavedPayType(orderNo);
        selectedPayType=savedPayType;
        // Must run after setContentView, because the setText and listener calls below use the
        // bound fields.
        bindViews();
        orderNoText.setText(orderNo);
        orderAmountText.setText("¥"+tradeAmount);
        orderDetailText.setText(tradeDetail);
        titleText.setText("在线支付");
        findViewById(R.id.titleMore).setVisibility(View.GONE);
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Code -1 marks the fee data as not loaded, so payOrderConfirm, updateTotalAmount and
        // showAllPayMethod return early until the server reply arrives.
        feeInfo.code=-1;
        // Without a saved type the first entry is preselected, while savedPayType stays -1; any
        // confirm then counts as a changed choice and clears the trade id first.
        if (selectedPayType==-1)
            selectedPayType=1;
        initPayMethodChecks(checkBoxIds,payTextIds,selectedPayType);
        /**上传订单信息到服务端，查询手续费*/
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                OrderRequest orderRequest = new OrderRequest();
                orderRequest.queryFeeInfo("com.dalsalix.linyi", AppSession.session.currentUser.getToken(), PackageUtils.getVersionName(OrderPayAct.this),
                        AppSession.session.currentUser.userBuilder.getJid(), orderNo, tradeAmount + "");
            }
        });
    }
    /**
     * 确定支付逻辑
     * */
    public void payOrderConfirm(View view) {
        // Taps are ignored until the fee reply with code 0 has been received.
        if (feeInfo.code!=0)
            return;
        // Message 300 disables the pay button and 301 re-enables it 500 ms later, which drops
        // rapid repeated taps.
        resultHandler.sendEmptyMessage(300);
        resultHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultHandler.sendEmptyMessage(301);
            }
        }, 500);
        // On a changed or first choice, payment waits for clearTradeIdSuccess, so the submit never
        // runs before the server has acknowledged the clear; type 2007 tags this request so that
        // callback can recognise it.
        if (savedPayType!=selectedPayType){/*支付方式不一致时作如下判断*/
            ApplicationC.executor.execute(new Runnable() {
                @Override
                public void run() { /*清除服务端trade_id*/
                    OrderRequest orderRequest = new OrderRequest();
                    orderRequest.clearTradeId(AppSession.session.currentUser.getToken(), 2007, studentId, studentOrderId, orderNo);
                }
            });
        }else {
            /**
             * 开始支付流程
             * */
            checkFeeAndPay();
        }

    }

    /**
     * Continues only for a successful result tagged 2007, the value sent from payOrderConfirm; any
     * other result ends the flow with no message.
     */
    @Subscribe
    /** 清除服务端tradeId 回调*/
    public void clearTradeIdSuccess(OrderEvents.ClearTradeIdResult resultEvent){
        Log.e("clearTradeIdSuccess","clearTradeIdSuccess");
        if (resultEvent==null)
            return;
        if (resultEvent.success && resultEvent.type==2007){
            /**
             * 清除缓存后调用此方法，开始支付流程
             * */
            checkFeeAndPay();
        }
    }

    /**
     * Code 500001 shows the locked-order dialog, code 0 starts payment with whatever type is
     * selected when the reply arrives, and any other code shows the data followed by the code; an
     * empty data string is ignored even for error codes.
     */
    @Subscribe
    /**
     * @param response pay response msg
     * 接收服务端回调
     * */
    public void payOrderByWeb(OrderEvents.PayResponse response) {
        if (response==null || TextUtils.isEmpty(response.data))
            return;
        if (response.code == 500001) {
            // Skips the dialog when the activity is already finishing, since its window is on the
            // way out.
            if (!isFinishing())
                showLockedOrderDialog();
        } else if (response.code == 0) {/**成功时调用支付接口*/
            Log.e("payOrderByWeb","payOrderByWeb");
            startPayment(selectedPayType,response.data);
        } else {
            MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
            builder.setMessage(response.data+response.code);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    /**
     * 订单被锁时显示的Dialog
     * */
    void showLockedOrderDialog() {
        // The dialog's only button finishes the whole activity, so the user leaves this order
        // rather than retrying.
        lockedDialog = new Dialog(this, R.style.bindDialog);
        lockedDialog.setContentView(R.layout.dialog_locked_order);
        TextView textView = (TextView) lockedDialog.findViewById(R.id.orderLockedText);
        textView.setText("此订单有另一位家长正在尝试进行支付。为避免重复缴费，导致资金损失，请您核对后再继续进行支付。");
        lockedDialog.findViewById(R.id.orderLocked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lockedDialog.show();
    }

    /**
     * @param checkBoxIds checkbox ids
     * @param payTextIds textview ids
     * @param selectedType default paytype
     * 设置选中的支付方式
     */
    void initPayMethodChecks(final int checkBoxIds[], final int payTextIds[], final int selectedType) {
        // Each listener finds its own index by scanning the ids, sets selectedPayType to index+1
        // and restyles every row; for example, tapping opCbxJh (index 2) selects type 3, then the
        // total is refreshed.
        for (int i : checkBoxIds) {
            final int checkBoxId = i;
            findViewById(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < checkBoxIds.length; i++) {
                        if (checkBoxIds[i] == checkBoxId) {
                            selectedPayType=(i+1);
                            findViewById(checkBoxIds[i]).setBackgroundResource(R.drawable.cbx_pay_checked);
                            ((TextView) findViewById(payTextIds[i])).setTextColor(getResources().getColor(R.color.color_PositiveTitle_txt));
                        } else {
                            findViewById(checkBoxIds[i]).setBackgroundResource(R.drawable.cbx_pay_normal);
                            ((TextView) findViewById(payTextIds[i])).setTextColor(getResources().getColor(R.color.gray_light));
                        }
                    }
                    updateTotalAmount();
                }
            });
        }
        // Applies the initial highlight for selectedType, using the same 1-based to 0-based offset
        // as the click handler.
        for (int i = 0; i < checkBoxIds.length; i++) {/**设置默认选中的支付方式*/
            if (selectedType-1 == i) {
                findViewById(checkBoxIds[i]).setBackgroundResource(R.drawable.cbx_pay_checked);
                ((TextView) findViewById(payTextIds[i])).setTextColor(getResources().getColor(R.color.color_PositiveTitle_txt));
            } else {
                findViewById(checkBoxIds[i]).setBackgroundResource(R.drawable.cbx_pay_normal);
                ((TextView) findViewById(payTextIds[i])).setTextColor(getResources().getColor(R.color.gray_light));
            }
        }/**如果选择过支付方式 不展示其他支付方式*/
        // With a saved type only that row is shown, plus the change-method link that leads to
        // showAllPayMethod; otherwise all five rows start visible and showFeeInfo later hides the
        // disabled ones.
        if (getSavedPayType(orderNo)>0){
            for (int i=0;i<checkBoxIds.length;i++){
                if (selectedType-1==i){
                    findViewById(payLayoutIds[i]).setVisibility(View.VISIBLE);
                }else{
                    findViewById(payLayoutIds[i]).setVisibility(View.GONE);
                }
            }
            changePayMethodLayout.setVisibility(View.VISIBLE);
        }else{
            changePayMethodLayout.setVisibility(View.GONE);
            for (int i :payLayoutIds){
                findViewById(i).setVisibility(View.VISIBLE);
            }
        }

    }

    @Subscribe
    /**
     * 接收手续费的通知调用
     * */
    public void getFeeInfo(OrderEvents.FeeInfoEvent event) {
        // A null event or null feeInfo keeps the previous value, and the display is refreshed
        // either way.
        if (event != null && event.feeInfo != null) {
            feeInfo = event.feeInfo;
            showFeeInfo(feeInfo);
        }
        showFeeInfo(feeInfo);
    }
    /**
     * @param feeInfo 支付方式显示样式
     * */
    void showFeeInfo(FeeInfo feeInfo){
        // Only rows 2 and 3 show the percentage; the others show a generic note whenever their
        // rate is non-zero. Rows are only hidden here, never shown again, and aliK12Enabled is
        // consulted only in showAllPayMethod.
        if (feeInfo.code == 0) {
            aliCostText.setText(feeInfo.aliRate == 0 ? "无手续费" : "需支付手续费");
            aliK12CostText.setText(feeInfo.aliK12Rate == 0 ? "无手续费" : "需支付手续费");
            wxCostText.setText(feeInfo.wxRate == 0 ? "无手续费" : "需支付手续费");
            unionCostText.setText(feeInfo.unionRate == 0 ? "无手续费" : "手续费：" + formatRate(feeInfo.unionRate));
            jhCostText.setText(feeInfo.jhRate == 0 ? "无手续费" : "手续费：" + formatRate(feeInfo.jhRate));
            if (!feeInfo.aliEnabled) {
                findViewById(R.id.opLinearAli).setVisibility(View.GONE);
            }
            if (!feeInfo.wxEnabled) {
                findViewById(R.id.opLinearWx).setVisibility(View.GONE);
            }
            if (!feeInfo.jhEnabled) {
                findViewById(R.id.opLinearJh).setVisibility(View.GONE);
            }
            if (!feeInfo.unionEnabled) {
                findViewById(R.id.opLinearUnion).setVisibility(View.GONE);
            }
            updateTotalAmount();
        }
    }
    /**
     * @param totalAmount 订单金额
     * @param payType 支付方式
     * 显示手续费Dialog
     */
    void showFeeDialog(double totalAmount, int payType) {
        // The totalAmount argument is overwritten by the chosen type's server total, and the fee
        // is that total minus tradeAmount; for example, tradeAmount "100" with unionTotal 100.6
        // shows fee 0.6 and total 100.6. A type outside 1 to 5 leaves the text empty, the fee 0
        // and the passed amount.
        double costSum = 0;
        String content = "";
        switch (payType) {
            case 1:
                totalAmount=feeInfo.aliK12Total;
                costSum=feeInfo.aliK12Total-Double.parseDouble(tradeAmount);
                content = "使用支付宝缴费时，家长需按支付宝官方费率（" + formatRate(feeInfo.aliK12Rate) + "）向其支付手续费。您需要承担额外费用。";
                break;
            case 2:
                totalAmount=feeInfo.unionTotal;
                costSum=feeInfo.unionTotal-Double.parseDouble(tradeAmount);
                content = "由于银联需要收取"+formatRate(feeInfo.unionRate)+"的手续费,您在使用银联付款时候需要承担额外费用。";
                break;
            case 3:
                totalAmount=feeInfo.jhTotal;
                costSum=feeInfo.jhTotal-Double.parseDouble(tradeAmount);
                content = "由于建行需要收取"+formatRate(feeInfo.jhRate)+"的手续费,您在使用建行付款时候需要承担额外费用。";
                break;
            case 4:
                totalAmount=feeInfo.aliTotal;
                costSum=feeInfo.aliTotal-Double.parseDouble(tradeAmount);
                content = "使用支付宝缴费时，家长需按支付宝官方费率（" + formatRate(feeInfo.aliRate) + "）向其支付手续费。您需要承担额外费用。";
                break;
            case 5:
                totalAmount=feeInfo.wxTotal;
                costSum=feeInfo.wxTotal-Double.parseDouble(tradeAmount);
                content = "使用微信缴费时，家长需按微信官方费率（" + formatRate(feeInfo.wxRate) + "）向其支付手续费。您需要承担额外费用。";
                break;
        }
        // A new dialog is built on every call and kept in feeDialog, because its button listeners
        // dismiss or cancel it.
        feeDialog = new Dialog(this, R.style.bindDialog);
        feeDialog.setContentView(R.layout.dialog_fee_order);
        ((TextView) feeDialog.findViewById(R.id.feeDialogContent)).setText("" + content);
        ((TextView) feeDialog.findViewById(R.id.feeDialogOrderAmount)).setText("订单金额：¥" + tradeAmount);
        ((TextView) feeDialog.findViewById(R.id.feeDialogFeeCost)).setText("手续费：¥" + formatMoney(costSum));
        ((TextView) feeDialog.findViewById(R.id.feeDialogTotalAmount)).setText("总金额：¥" + totalAmount);
        feeDialog.findViewById(R.id.feeIntroduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderPayAct.this, WebViewActivity.class)
                        .putExtra("link_url", "https://pay.example/service/charge.html?titlebarVisible=1")
                        .putExtra("title", "手续费说明"));
            }
        });
        // Pay dismisses the dialog and submits; Change only cancels it, leaving the user on the
        // selection screen to choose another type.
        feeDialog.findViewById(R.id.feeDialogPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeDialog.dismiss();/*进行支付*/
                submitPayRequest();
            }
        });
        feeDialog.findViewById(R.id.feeDialogChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeDialog.cancel();
            }
        });
        // The width is set before show so the dialog spans the screen width.
        feeDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        feeDialog.show();
    }

    /**
     * 将支付数据提交到服务端，由服务端生成订单后返回交易号
     *
     * */
    void submitPayRequest(){
        // The toast is shown on the main thread before the request is queued; the server reply
        // comes back as a PayResponse handled in payOrderByWeb.
        Toast.makeText(this, "正在进入支付页", Toast.LENGTH_SHORT).show();
        ApplicationC.executor.execute(new Runnable() {
            public void run() {
                OrderRequest orderRequest = new OrderRequest();
                String payType="";
                String payGateWay="";
                String payGateType="";
                // Maps the selected type to the three strings the server expects; types 2 and 3
                // send the same payType and gate type and differ only in payGateWay, "gateway" or
                // empty.
                switch (selectedPayType) {
                    case 1:
                        payType = "7";
                        payGateType = "300";
                        payGateWay="";
                        break;
                    case 2:
                        payType = "30";
                        payGateType = "100";
                        payGateWay="gateway";
                        break;
                    case 3:
                        payType = "30";
                        payGateType = "100";
                        payGateWay="";
                        break;
                    case 4:
                        payType = "2";
                        payGateType = "300";
                        payGateWay="";
                        break;
                    case 5:
                        payType = "22";
                        payGateType = "200";
                        payGateWay="";
                        break;
                }
                orderRequest.submitPayOrder(AppSession.session.currentUser.getToken(),
                        studentId,//选中的学生id
                        studentOrderId,//选中的学生order_id
                        orderNo,//选中的trade_id
                        payType,//支付渠道
                        payGateType,//支付网关
                        payGateWay);//跟支付网关有关
            }
        });
    }
    /**
     * 校验并提交支付请求
     * */
    void checkFeeAndPay() {
        // A fee exists when the chosen type's total exceeds the order amount, for example 100.6
        // against "100"; an equal total submits directly without a dialog.
        Boolean hasFee = false;/**判断是否需要手续费*/
        switch (selectedPayType) {
            case 1:
                hasFee = (feeInfo.aliK12Total - Double.parseDouble(tradeAmount)) > 0;
                break;
            case 2:
                hasFee = (feeInfo.unionTotal - Double.parseDouble(tradeAmount)) > 0;
                break;
            case 3:
                hasFee = (feeInfo.jhTotal - Double.parseDouble(tradeAmount)) > 0;
                break;
            case 4:
                hasFee = (feeInfo.aliTotal - Double.parseDouble(tradeAmount)) > 0;
                break;
            case 5:
                hasFee = (feeInfo.wxTotal - Double.parseDouble(tradeAmount)) > 0;
                break;
        }
        if (hasFee){
            try {
                double dAmount = Double.parseDouble(tradeAmount);
                // The dialog is shown only for a non-zero amount.
                if (dAmount!=0)
                    showFeeDialog(dAmount,selectedPayType);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {/**更新订单交易号*/
            submitPayRequest();
        }
    }

    /**
     * @param requestCode   request
     * @param resultCode    resultCode
     * @param data          data
     * 网页支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebViewActivity is started for result (request 4005) by the type 2 and 3 paths, and
        // result code 4006 is treated as success; requestCode is not checked, and any other result
        // leaves the screen open.
        if (resultCode == 4006){
            Toast.makeText(OrderPayAct.this,"支付成功！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /** 显示全部可用支付方式*/
    public void showAllPayMethod(View view) {
        // Works only after fees load; it sets every row from its enabled flag, including aliK12,
        // and uses INVISIBLE for the link so the layout keeps its space. The current selection is
        // not changed.
        if (feeInfo.code == 0) {
            findViewById(R.id.opLinearAli).setVisibility(feeInfo.aliEnabled ? View.VISIBLE : View.GONE);
            findViewById(R.id.opLinearWx).setVisibility(feeInfo.wxEnabled ? View.VISIBLE : View.GONE);
            findViewById(R.id.opLinearJh).setVisibility(feeInfo.jhEnabled ? View.VISIBLE : View.GONE);
            findViewById(R.id.opLinearUnion).setVisibility(feeInfo.unionEnabled ? View.VISIBLE : View.GONE);
            findViewById(R.id.opLinearAliK12).setVisibility(feeInfo.aliK12Enabled ? View.VISIBLE : View.GONE);
            changePayMethodLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Caches the views used across callbacks, so it must run after setContentView and before any
     * method that touches these fields.
     */
    void bindViews() {
        changePayMethodLayout=(LinearLayout)findViewById(R.id.opChangePayMethod);
        orderNoText = (TextView) findViewById(R.id.orderPNo);
        orderDetailText = (TextView) findViewById(R.id.orderPDetail);
        orderAmountText = (TextView) findViewById(R.id.orderPAmount);
        aliCostText = (TextView) findViewById(R.id.opTvAliCost);
        aliK12CostText = (TextView) findViewById(R.id.opTvAliK12Cost);
        wxCostText = (TextView) findViewById(R.id.opTvWxCost);
        unionCostText = (TextView) findViewById(R.id.opTvUninCost);
        jhCostText = (TextView) findViewById(R.id.opTvJhCost);
        titleText = (TextView) findViewById(R.id.titleTv);
        titleBackButton = (Button) findViewById(R.id.titleBackBtn);
        totalAmountText= (TextView) findViewById(R.id.opTotalAmount);
        feeAmountText= (TextView) findViewById(R.id.opFeeAmount);
        finalPayButton= (Button) findViewById(R.id.opFinalPay);
    }

    /**
     * Shows the chosen type's server total as a raw double plus the fee part rounded to cents; for
     * example, a total of 100.6 against "100" gives a difference of about 0.59999, which
     * formatMoney turns into "0.6".
     */
    void updateTotalAmount(){
        if (feeInfo.code!=0)
            return;
        double payFee=0;
        switch (selectedPayType){
            case 1:
                payFee=feeInfo.aliK12Total;
                break;
            case 2:
                payFee=feeInfo.unionTotal;
                break;
            case 3:
                payFee=feeInfo.jhTotal;
                break;
            case 4:
                payFee=feeInfo.aliTotal;
                break;
            case 5:
                payFee=feeInfo.wxTotal;
                break;
        }
        totalAmountText.setText("¥"+payFee);
        if (payFee-Double.parseDouble(tradeAmount)>0){
            feeAmountText.setText("含手续费：" + formatMoney(payFee-Double.parseDouble(tradeAmount))+"元");
        }else
            feeAmountText.setText("含手续费：" + "0.0元");
    }

    /**
     * Formats a fraction as a percent with two decimals, for example 0.006 as "0.60%"; zero gets
     * the same "0.00%" text directly.
     */
    String formatRate(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        String rate = "";
        if (d != 0)
            rate = decimalFormat.format(d);
        else
            rate = "0.00%";
        return rate;
    }

    /**
     * Rounds to whole cents, then divides back, so trailing zeros drop: 0.59999 becomes 60 and
     * prints as "0.6", and 1 prints as "1.0".
     */
    String formatMoney(Double d) {
        long money = Math.round(d * 100);
        return money / 100.0 + "";
    }
    /**
     * 获取该订单保存的支付方式
     */
    int getSavedPayType(String orderNo){
        return PreferenceUtils.getInstance().getInt(orderNo, -1);
    }

    @Subscribe
    /**
     * 接收支付回调结果
     * */
    public void getPayResult(OrderEvents.PayResultEvent response) {
        String resultMessage = response.result;
        if (resultMessage.equals("pay_success")) resultHandler.sendEmptyMessage(4001);
        else if (resultMessage.equals("PAY_FAIL")) resultHandler.sendEmptyMessage(4002);
        else if (resultMessage.equals("pay_cancel")) resultHandler.sendEmptyMessage(4003);
    }

    /**
     * Stores the type before launching, so reopening this order restores it and payOrderConfirm
     * can compare against it.
     */
    void startPayment(int payType, final String payArray) {
        Log.e("finalPay:", "finalPay");
        PreferenceUtils.getInstance().putInt2(orderNo, payType);//保存payType类型
        switch (payType) {
            case 1:
                // Type 1 uses the returned data directly as the page URL.
                startActivity(new Intent(OrderPayAct.this, WebViewActivity.class)
                        .putExtra("title", "支付宝支付")
                        .putExtra("link_url", payArray));
                break;
            case 2:
            case 3:
                // Types 2 and 3 treat the data as markup written by a wrapper script. Single
                // quotes become double so the data fits inside the single-quoted document.write
                // argument, and "</script>" is escaped so it cannot end the wrapper's own script
                // tag.
                String script = payArray.replaceAll("\'", "\"");
                script = script.replace("</script>", "<\\/script>");
                String htmlContent = "<!DOCTYPE html><html><body><script>document.write('" +
                        script + "')</script></body></html>";
                startActivityForResult(new Intent(OrderPayAct.this, WebViewActivity.class)
                        .putExtra("isHtmlContent", true)
                        .putExtra("htmlContent", htmlContent)
                        .putExtra("title", "在线支付"), 4005);
                break;
            case 4:
                // Type 4 calls PayUtils.payAlipay on a separate thread and posts its result to
                // resultHandler, so the toasts and finish run on the main thread.
                Runnable runnablePay = new Runnable() {
                    @Override
                    public void run() {
                        String pd = payArray;
                        String aliPayResult = PayUtils.payAlipay(OrderPayAct.this, pd);
                        Log.e("test", "支付宝支付结果  " + aliPayResult);
                        if (aliPayResult.equals("pay_success")) resultHandler.sendEmptyMessage(4001);
                        else if (aliPayResult.equals("PAY_FAIL")) resultHandler.sendEmptyMessage(4002);
                        else if (aliPayResult.equals("pay_cancel")) resultHandler.sendEmptyMessage(4003);
                    }
                };
                Thread payThread = new Thread(runnablePay);
                payThread.start();
                break;
            case 5:
                // Type 5 hands the data to PayUtils.payWechatJson only if the availability check
                // passes; otherwise it shows a toast and nothing is submitted.
                if (PayUtils.isWechatAvailable(this, "YOUR_WECHAT_APP_ID")) {
                    PayUtils.payWechatJson(OrderPayAct.this, payArray);
                } else
                    Toast.makeText(OrderPayAct.this, "您还未安装微信", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * 接收支付回调结果
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    finalPayButton.setEnabled(false);
                    finalPayButton.setClickable(false);
                    break;
                case 301:
                    finalPayButton.setEnabled(true);
                    finalPayButton.setClickable(true);
                    break;
                case 4001:
                    Toast.makeText(OrderPayAct.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 4002:
                    Toast.makeText(OrderPayAct.this, "支付失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 4003:
                    Toast.makeText(OrderPayAct.this, "支付已取消！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };


}
