package com.dalsalix.messenger.educationPayment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppSession;
import unnamed.HttpClient;
import unnamed.OrderRequest;

/**
 * Reports a payment problem of one order (extras order_number, order_studentid,
 * order_error_info): the user describes it and sends it to the order server.
 */
public class ReportOrderErrorAct extends BaseAct {

    String orderNo;
    String studentId;
    EditText contentEdit;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = getIntent().getStringExtra("order_number");
        studentId = getIntent().getStringExtra("order_studentid");
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView orderText = new TextView(this);
        orderText.setText("订单号：" + orderNo);
        root.addView(orderText);
        contentEdit = new EditText(this);
        contentEdit.setHint("请描述您遇到的支付问题");
        contentEdit.setMinLines(4);
        contentEdit.setText(getIntent().getStringExtra("order_error_info"));
        root.addView(contentEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        submitButton = new Button(this);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submitButton);
        setContentView(root);
        setTitle("支付问题反馈");
    }

    void submit() {
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写问题描述", Toast.LENGTH_SHORT).show();
            return;
        }
        submitButton.setEnabled(false);
        final String xsid = AppSession.newRequestBuilder().getXsid();
        ApplicationC.executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("orderNo", orderNo == null ? "" : orderNo);
                params.put("studentId", studentId == null ? "" : studentId);
                params.put("content", content);
                String response = HttpClient.postWithXsid(OrderRequest.BASE_URL + "reportError", params, xsid);
                boolean ok = false;
                try {
                    ok = new JSONObject(response).optInt("code", -1) == 0;
                } catch (Exception e) {
                    // not JSON: failed
                }
                final boolean success = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Toast.makeText(ReportOrderErrorAct.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            submitButton.setEnabled(true);
                            Toast.makeText(ReportOrderErrorAct.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
