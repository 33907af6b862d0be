/*
 * Lets Weex pages start a payment by type. handlePay first parses the info string into a PayInfo,
 * then picks a branch by exact match on payType. Some types hand the data to PayUtils; others open
 * WebViewActivity with the data as HTML content or as a URL. An unrecognised payType does nothing.
 */
package com.dalsalix.weex;

import android.content.Intent;

import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsMethodAnnotation;
import unnamed.PayUtils;
import unnamed.PaySelectManager;
import unnamed.StringUtils;

public class WeexPayModule extends WXModule {
    /**
     * The "ali" and "ccbwx" branches take their Activity from PaySelectManager. The other branches
     * start from the application context, so each of their intents carries FLAG_ACTIVITY_NEW_TASK.
     * Only "h5wx" forwards the header.
     */
    @JsMethodAnnotation(sync = false)
    public void handlePay(final String payType, final String infoString) {
        PayInfo payInfo = getPayInfo(infoString);
        if ("wx".equals(payType)) {
            PayUtils.payWechatJson(ApplicationC.appContext2, payInfo.data);
        } else if ("union".equals(payType)) {
            ApplicationC.appContext2.startActivity(new Intent(ApplicationC.appContext2, WebViewActivity.class)
                    .putExtra("isHtmlContent", true)
                    .putExtra("htmlContent", payInfo.data)
                    .putExtra("title", "在线支付")
                    .putExtra("forceShowTitle", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("ali".equals(payType)) {
            PayUtils.payAlipay(PaySelectManager.getInstance().getActivity(), payInfo.data);
        } else if ("alipays".equals(payType)) {
            ApplicationC.appContext2.startActivity(new Intent(ApplicationC.appContext2, WebViewActivity.class)
                            .putExtra("link_url", payInfo.data)
                            .putExtra("title", "在线支付")
                            .putExtra("forceShowTitle", true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("ccbwx".equals(payType)) {
            PayUtils.payWithAlipay(payInfo.data, PaySelectManager.getInstance().getActivity());
        } else if ("h5wx".equals(payType)) {
            ApplicationC.appContext2.startActivity(new Intent(ApplicationC.appContext2, WebViewActivity.class)
                    .putExtra("link_url", payInfo.data)
                    .putExtra("header", payInfo.header)
                    .putExtra("title", "在线支付")
                    .putExtra("forceShowTitle", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * A JSON string yields data from "paydata" and header from "referer", each an empty string
     * when its key is absent. Any other string, such as a plain URL, becomes the data unchanged. A
     * parse failure returns both fields null.
     */
    private PayInfo getPayInfo(String infoString) {
        PayInfo payInfo = new PayInfo();
        if (StringUtils.isJsonString(infoString)) {
            try {
                JSONObject infoObj = new JSONObject(infoString);
                payInfo.data = infoObj.optString("paydata");
                payInfo.header = infoObj.optString("referer");
            } catch (JSONException e) {
                return payInfo;
            }
        } else payInfo.data = infoString;
        return payInfo;
    }

    /**
     * A holder for the two parsed values. Both start null, and a parse failure leaves them that
     * way.
     */
    private class PayInfo {
        String header, data;

        PayInfo() {
            header = null;
            data = null;
        }
    }

}
