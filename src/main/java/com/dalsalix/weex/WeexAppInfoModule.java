/*
 * Exposes app data and device actions as methods that Weex pages can call. Reads come from shared
 * singletons: SessionManager for XSID and JID, AppSession and ContactCache for the user's phone
 * number, and stored preferences for lxjsonstr. Actions start activities from the application
 * context ApplicationC.appContext2, post an OrderAndBindChildDoneEvent on MainThreadBus, or
 * forward events to Analytics. Results are either returned directly or passed to a JSCallback when
 * one is supplied.
 */
package com.dalsalix.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalsalix.advertisement.ADUtils;
import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.utils.PackageUtils;
import com.dalsalix.messenger.web.WebViewActivity;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bug.WeexChildPageActivity;
import com.taobao.weex.bug.WeexPageUrls;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppSession;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.JsMethodAnnotation;
import unnamed.LocationHelper;
import unnamed.MainThreadBus;
import unnamed.OrderAndBindChildDoneEvent;
import unnamed.SessionManager;
import unnamed.SessionManager.Key;

public class WeexAppInfoModule extends WXModule {

    private static final String TAG = "WeexAppInfoModule";

    /**
     * Builds a new map on each call from the current session and package info, so the page sees
     * values as of that call. "client" is always "android".
     */
    @JsMethodAnnotation(sync = false)
    public Map getAppInfo() {
        Map map = new HashMap();
        map.put("xsid", SessionManager.getInstance().get(Key.XSID));
        map.put("jid", SessionManager.getInstance().get(Key.JID));
        map.put("packageName", ApplicationC.appContext2.getPackageName());
        map.put("appVersion", PackageUtils.getVersionName(ApplicationC.appContext2));
        map.put("client", "android");
        return map;
    }

    /**
     * Looks up the signed-in user's JID and then its cached contact entry. Any exception along the
     * way, such as no current user or no cache entry for that JID, is swallowed and null is
     * returned.
     */
    @JsMethodAnnotation(sync = false)
    public String getMobile() {
        try {
            String jid = AppSession.session.currentUser.userBuilder.getJid();
            ContactInfo2 info2 = ContactCache.getInstance().getContactInfo(jid);
            return info2.mobile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only changes the mobile field of the cached ContactInfo2 object in memory; nothing here
     * persists it. A missing entry or any exception silently leaves everything unchanged.
     */
    @JsMethodAnnotation(sync = false)
    public void setMobile(String mobile) {
        try {
            String jid = AppSession.session.currentUser.userBuilder.getJid();
            ContactInfo2 info2 = ContactCache.getInstance().getContactInfo(jid);
            if (info2 != null) {
                info2.mobile = mobile;
            }
        } catch (Exception e) {
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from an application context
     * rather than an Activity.
     */
    @JsMethodAnnotation(sync = false)
    public void telephone(final String tele) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tele));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationC.appContext2.startActivity(intent);
    }

    /**
     * The flag goes on the chooser intent, because that is the intent actually started from the
     * application context.
     */
    @JsMethodAnnotation(sync = false)
    public void email(final String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        ApplicationC.appContext2.startActivity(Intent.createChooser(intent, "请选择邮件发送软件")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Only the value "child" does anything: it opens the child page at the URL from WeexPageUrls.
     * Other values are ignored, and a null argument throws at equals.
     */
    @JsMethodAnnotation(sync = false)
    public void backToRootVc(String typeString) {
        if (typeString.equals("child")) {
            String host = WeexPageUrls.getInstance().getMyChildUrl();
            WeexChildPageActivity.start(ApplicationC.appContext2, host);
        }
    }

    /**
     * Expects a JSON object string with eventID and label; a missing key becomes an empty string
     * through optString. Text that is not a JSON object only prints a stack trace, and no event is
     * sent.
     */
    @JsMethodAnnotation(sync = false)
    public void trackEventID(final String eventJson) {
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            String eventID = jsonObject.optString("eventID");
            String label = jsonObject.optString("label");
            Analytics.getInstance(BaseApplication.appContext).trackEvent(eventID, label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsMethodAnnotation(sync = false)
    public void log(final String logStr) {
        DebugLog.logWithTag("debug", logStr);
    }

    @JsMethodAnnotation(sync = false)
    public void startWebview(final String url) {
        ApplicationC.appContext2.startActivity(new Intent(ApplicationC.appContext2, WebViewActivity.class)
                .putExtra("link_url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * orderComplete and addChildComplete post the same OrderAndBindChildDoneEvent, so subscribers
     * cannot tell which one happened.
     */
    @JsMethodAnnotation(sync = false)
    public void orderComplete() {
        MainThreadBus.getInstance().post(new OrderAndBindChildDoneEvent());
    }

    @JsMethodAnnotation(sync = false)
    public void addChildComplete() {
        MainThreadBus.getInstance().post(new OrderAndBindChildDoneEvent());
    }

    @JsMethodAnnotation(sync = false)
    public void internetSetting() {
        DensityUtils.openInternetSettings(BaseApplication.appContext);
    }

    /**
     * Returns the check result directly. isInstallWithCallback below gives the same answer as a
     * string through a callback.
     */
    @JsMethodAnnotation(sync = false)
    public boolean isInstall(final String string) {
        return ADUtils.instance.checkAppInstalled(ApplicationC.appContext2, string);
    }

    /**
     * Reads the stored "lxjsonstr" preference and passes it unchanged to the callback when one is
     * given; with no callback it is only logged.
     */
    @JsMethodAnnotation(sync = false)
    public void get_lxjsonstr_with_callback(final JSCallback callback) {
        Context context = ApplicationC.appContext2;
        final String lxJsonStr = LocationHelper.getPref(context, "lxjsonstr");
        Log.e("lxjsonstrWithCallback", lxJsonStr);
        if (callback != null) {
            callback.invoke(lxJsonStr);
        }
    }
    /**
     * Maps the boolean to "installed" or "notInstalled" for the callback. With a null callback the
     * check still runs and is logged, but nothing reaches the page.
     */
    @JsMethodAnnotation(sync = true)
    public void isInstallWithCallback(final String string, final JSCallback callback) {
        boolean result = ADUtils.instance.checkAppInstalled(ApplicationC.appContext2, string);
        Log.e(TAG, "isInstall: " + string + " result:" + result);
        Log.e(TAG, "callback" + callback);
        if (callback != null) {
            if (result) {
                callback.invoke("installed");
            } else {
                callback.invoke("notInstalled");
            }
        }
    }
}
