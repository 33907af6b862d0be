package com.taobao.weex.bug;

import android.text.TextUtils;

import unnamed.FileUtils2;
import unnamed.ServerConfigHolder;
import unnamed.StoragePaths;

public class WeexPageUrls {
    private static final WeexPageUrls instance = new WeexPageUrls();

    private final String payListPath = "weex/views/home/payList.js";
    /**
     * The query stays in the file URL. WeexActivity matches this status=1 form before the plain
     * payList path.
     */
    private final String payListStatusPath = "weex/views/home/payList.js?status=1";
    private final String myChildPath = "weex/views/mine/myChild.js";
    private final String addChildPath = "weex/views/mine/addChild.js";
    /**
     * orderDetailPath, bindPhonePath and currentPhonePath end in "?", and the returned URLs keep
     * it.
     */
    private final String orderDetailPath = "weex/views/home/orderDetail.js?";
    private final String feedbackPath = "weex/views/mine/feedback.js";
    private final String bindPhonePath = "weex/views/login/bindPhone.js?";
    private final String currentPhonePath = "weex/views/login/currentPhone.js?";
    private final String customCarePath = "weex/views/mine/customCare.js";
    private final String notifyPagePath = "weex/views/notify/notifyPage.js";
    private final String cardbagPath = "weex/views/mine/cardbag.js";

    private WeexPageUrls() {
    }

    public static WeexPageUrls getInstance() {
        return instance;
    }

    public String getPayListUrl() {
        return toFileUrl(payListPath);
    }

    public String getCardbagUrl() {
        return toFileUrl(cardbagPath);
    }

    public String getPayListStatusUrl() {
        return toFileUrl(payListStatusPath);
    }

    public String getNotifyPageUrl() {
        return toFileUrl(notifyPagePath);
    }

    public String getMyChildUrl() {
        return toFileUrl(myChildPath);
    }

    public String getAddChildUrl() {
        return toFileUrl(addChildPath);
    }

    public String getBindPhoneUrl() {
        return toFileUrl(bindPhonePath);
    }

    public String getCurrentPhoneUrl() {
        return toFileUrl(currentPhonePath);
    }

    public String getFeedbackUrl() {
        return toFileUrl(feedbackPath);
    }

    public String getCustomCareUrl() {
        return toFileUrl(customCarePath);
    }

    public String getOrderDetailUrl() {
        return toFileUrl(orderDetailPath);
    }

    // 本地已有 /dist/ 之后的同名文件时返回本地地址，否则原样返回
    public String resolveLocalUrl(String remoteUrl) {
        // Null or empty input, or one with nothing after a "/dist/", is returned unchanged.
        if (TextUtils.isEmpty(remoteUrl)) return remoteUrl;

        // Only the part after the first "/dist/", up to any second one, is used.
        String[] parts = remoteUrl.split("/dist/");
        if (parts.length < 2) return remoteUrl;
        String path = parts[1];
        if (FileUtils2.exists(String.format("%s/%s", StoragePaths.instance.getDistDir(), path))) {
            return toFileUrl(path);
        } else {
            return remoteUrl;
        }
    }

    public String getRemoteUrl() {
        return ServerConfigHolder.getConfig().getBaseUrl();
    }

    /**
     * Separators are not normalised, so a path starting with "/" produces a double slash.
     */
    public String toFileUrl(String path) {
        return String.format("file://%s/%s", StoragePaths.instance.getDistDir(), path);
    }
}
