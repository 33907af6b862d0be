/*
 * App-list page that turns a tapped app into a screen launch. onAppItemClick picks the target from
 * the item's name and type: fee items and refunds open the education payment activity, otp and
 * scan open their own activities, weex pages start through WeexActivity and return early, and
 * anything else opens a web view. Except for weex, it then adds the title and a link_url carrying
 * a titlebarVisible flag, starts the activity and reports the use.
 */
package com.dalsalix.messenger.app;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.apps.authenticator.OTPBindActivity;
import com.dalsalix.messenger.educationPayment.EducationPayControllerAct;
import com.dalsalix.messenger.qrcode.QRCodeCaptureActivity;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.bug.WeexActivity;

import unnamed.ApplicationModel;
import unnamed.AppInfoEvent;
import com.taobao.weex.bug.WeexPageUrls;
import unnamed.ClickTracker;
import org.greenrobot.eventbus.Subscribe;

public class IMEAppControllerFlavor extends IMEAppController {

    @Override
    public void onAppItemClick(ApplicationModel.AppItem appItem) {
        Intent intent = new Intent();
        // 教育收费
        if ("测试native".equals(appItem.getName()) || ("fee".equals(appItem.getType()))) {
            intent.setClass(getActivity(), EducationPayControllerAct.class);
        } else if ("refund".equals(appItem.getType())) {
            intent.setClass(getActivity(), EducationPayControllerAct.class);
            // Status 3 opens the payment activity in refund mode, where it hides its filter button
            // and shows the refund title.
            intent.putExtra("mPayStatus", 3);
        } else {
            if("otp".equals(appItem.getType())) {
                intent.setClass(getActivity(), OTPBindActivity.class);
            } else if("scan".equals(appItem.getType())) {
                intent.setClass(getActivity(), QRCodeCaptureActivity.class);
            } else if("weex".equals(appItem.getType())) {
                // Weex items skip the title and link extras below, since the branch returns right
                // after reporting.
                String url = WeexPageUrls.getInstance().resolveLocalUrl(appItem.getWeexPath());
                WeexActivity.start(getContext(), url);
                ClickTracker.reportApply("IMEAppControllerFlavor", appItem);
                return;
            }else {
                if (!TextUtils.isEmpty(appItem.getTitle())) {

                }

                intent.putExtra("link_url", appItem.getLinkUrl());
                intent.setClass(getActivity(), WebViewActivity.class);
            }
        }
        intent.putExtra("title", appItem.getTitle());


        String url = appItem.getLinkUrl();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        // 教育收费页面隐藏标题栏，其他页面未指定时显示标题栏
        if(appItem.getLinkUrl().startsWith("http://203.0.113.142/edu-charge-front") || "fee".equals(appItem.getType())){
            if (!url.contains("?")) {
                stringBuffer.append("?");
                stringBuffer.append("titlebarVisible=0");
            } else {
                stringBuffer.append("&titlebarVisible=0");
            }
        } else {
            if (!url.contains("titlebarVisible")) {
                if (!url.contains("?")) {
                    stringBuffer.append("?");
                    stringBuffer.append("titlebarVisible=1");
                } else {
                    stringBuffer.append("&titlebarVisible=1");
                }
            }
        }
        // Overwrites the link_url put in the web view branch with the flagged URL.
        intent.putExtra("link_url", stringBuffer.toString());
        startActivity(intent);
        ClickTracker.reportApply("IMEAppControllerFlavor", appItem);
    }

    /**
     * The annotation here lets EventBus deliver AppInfoEvent posts to the inherited save logic;
     * the base method carries none.
     */
    @Subscribe
    @Override
    public void saveAppListInfoToLocal(AppInfoEvent appResult) {
        super.saveAppListInfoToLocal(appResult);
    }
}
