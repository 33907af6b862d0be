/*
 * Claims only URLs that start with a fixed payment-page prefix and returns false for empty or
 * other URLs, leaving those to the caller. A claimed URL opens OrderProfileAct with studentId,
 * orderNo and studentOrderId as string extras when all three query parameters are non-empty; if
 * any is absent or empty, EducationPayControllerAct opens with no extras. Both availability checks
 * return true unconditionally.
 */
package com.dalsalix.messenger.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.educationPayment.OrderProfileAct;

/**
 * Opens the in-app order or payment screen for payment page URLs.
 */
public class PayLinkHandler {
    public boolean isAvailable() {
        return true;
    }

    public boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("https://pay.example/pay/index.html")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String studentId = uri.getQueryParameter("studentId");
        String orderNo = uri.getQueryParameter("orderNo");
        String studentOrderId = uri.getQueryParameter("studentOrderId");
        Intent intent = new Intent(context, OrderProfileAct.class);
        // For example, a URL carrying studentId and orderNo but no studentOrderId goes to
        // EducationPayControllerAct.
        if (TextUtils.isEmpty(studentId) || TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(studentOrderId)) {
            intent.setClass(context, EducationPayControllerAct.class);
        } else {
            intent.setClass(context, OrderProfileAct.class);
            intent.putExtra("studentId", "" + studentId)
                    .putExtra("orderNo", "" + orderNo)
                    .putExtra("studentOrderId", studentOrderId);
        }
        context.startActivity(intent);
        return true;
    }

    public boolean isInterceptEnabled() {
        return true;
    }
}
