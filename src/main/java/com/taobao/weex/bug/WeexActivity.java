/*
 * Hosts one Weex page whose script URL arrives in the weexData extra. start picks the activity
 * class and launches it. onCreate renders the page asynchronously with a WXSDKInstance, and
 * onViewCreated makes the rendered view the content. Each lifecycle callback passes its name to
 * the instance, and onBackPressed passes onBack. pageData is also matched by substring for two
 * jobs: registering a pay-select listener, and reporting time on page under an analytics code when
 * the activity is destroyed.
 */
package com.taobao.weex.bug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import unnamed.PaySelectManager;
import unnamed.Analytics;
import unnamed.StringUtils;

public class WeexActivity extends Activity implements IWXRenderListener {
    WXSDKInstance weexInstance;
    private String pageData;
    private long startTime;//页面显示的时间戳（精确到毫秒）

    public static void start(Context ctx, String weexData) {
        Intent intent;
        // A null weexData, or any URL containing payList.js, opens WeexPayListActivity instead.
        // For null, onCreate then renders the local pay list URL.
        if (weexData != null && !weexData.contains("payList.js")) {
            intent = new Intent(ctx, WeexActivity.class);
        } else {
            intent = new Intent(ctx, WeexPayListActivity.class);
        }
        intent.putExtra("weexData", weexData);
        // NEW_TASK lets callers pass a context that is not an activity, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        weexInstance = new WXSDKInstance(this);
        weexInstance.a((IWXRenderListener) this);
        pageData = getIntent().getStringExtra("weexData");

        // In the fallback, pageData stays null, so the pay-select registration and the duration
        // report both skip this page.
        if (pageData != null) {
            weexInstance.b("WXSample", pageData, null, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            String url = WeexPageUrls.getInstance().getPayListUrl();
            weexInstance.b("WXSample", url, null, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public void onViewCreated(WXSDKInstance wxSDKInstance, View view) {
        setContentView(view);
    }

    public void onRenderSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
    }

    public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
    }

    public void onException(WXSDKInstance weexInstance, String errCode,
                            String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (weexInstance != null) {
            weexInstance.z();
            weexInstance.a("onResume", (Map) null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.y();
            weexInstance.a("onPause", (Map) null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (weexInstance != null) {
            weexInstance.a("onRestart", (Map) null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, while the matching unregister runs only in onDestroy.
        registerPaySelectListener();
        if (weexInstance != null) {
            weexInstance.x();
            weexInstance.a("onStart", (Map) null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (weexInstance != null) {
            weexInstance.A();
            weexInstance.a("onStop", (Map) null);
        }
    }

    @Override
    protected void onDestroy() {
        //页面埋点
        reportPageDuration();
        super.onDestroy();
        unregisterPaySelectListener();
        if (weexInstance != null) {
            weexInstance.B();
        }
    }

    @Override
    public void onBackPressed() {
        // On a payResult.js page the system back action is skipped and the activity stays open;
        // the instance call below still runs.
        if (pageData == null || !pageData.contains("payResult.js")) super.onBackPressed();
        if (weexInstance != null) {
            weexInstance.a("onBack", (Map) null);
        }
    }

    private void registerPaySelectListener() {
        if (TextUtils.isEmpty(pageData)) return;

        // This is a substring match, so any host prefix or query string around the path does not
        // stop it.
        if (pageData.contains("/home/paySelect.js")) {
            PaySelectManager.getInstance().register(this);
        }
    }

    private void unregisterPaySelectListener() {
        if (TextUtils.isEmpty(pageData)) return;

        if (pageData.contains("/home/paySelect.js")) {
            PaySelectManager.getInstance().unregister();
        }
    }

    /**
     * 上传页面停留时间，按页面路径记录对应的统计编号：
     * home15=>home/payList.js?status=1
     * home29=>home/payList.js
     * home12=>home/payRetreatDetail.js
     * home13=>home/payRetreatList.js
     * home27=>home/paySelect.js
     * mine4=>mine/myChild.js
     */
    private void reportPageDuration() {
        if (TextUtils.isEmpty(pageData)) return;

        long duration = System.currentTimeMillis() - startTime;
        String jsonDuration = buildDurationJson(duration);
        // The status=1 check must come first, because that URL also contains /home/payList.js and
        // would otherwise be logged as home29.
        if (pageData.contains("/home/payList.js?status=1")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("home15", jsonDuration);
        } else if (pageData.contains("/home/payList.js")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("home29", jsonDuration);
        } else if (pageData.contains("/home/payRetreatDetail.js")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("home12", jsonDuration);
        } else if (pageData.contains("/home/payRetreatList.js")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("home13", jsonDuration);
        } else if (pageData.contains("/home/paySelect.js")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("home27", jsonDuration);
        } else if (pageData.contains("/mine/myChild.js")) {
            Analytics.getInstance(getApplicationContext()).trackEvent("mine4", jsonDuration);
        }
    }

    /**
     * Wraps the duration in milliseconds in a one-entry map keyed "duration" and serialises it
     * with StringUtils.toJson.
     */
    private static String buildDurationJson(long duration) {
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        return StringUtils.toJson(map);
    }
}
