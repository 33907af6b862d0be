/*
 * Registers the device with vendor push services and reports each resulting token to the push
 * server. Two independent checks run in turn, so a device that passes both registers with both.
 * When com.coloros.mcssdk.a.a returns true, an OPPO callback is handed to the SDK. When the
 * manufacturer string contains "vivo", the vivo PushClient is initialized and switched on. Each
 * token arrives later in a callback, which stores it in the "push" preferences and uploads it from
 * a new thread along with the session's XSID and JID.
 */
package com.dalsalix.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.HashMap;
import java.util.List;

import unnamed.DebugLog;
import unnamed.HttpClient;
import unnamed.OppoPushCallback;
import unnamed.PushTagInfo;
import unnamed.SessionManager;
import unnamed.SessionManager.Key;

public class PushRegistrar {
    /**
     * appKey and appSecret go only to the OPPO SDK call, while appName becomes the "app" form
     * field in both uploads. The SDKs receive the application context, but the upload threads
     * still capture the activity to reach its preferences.
     */
    public static void registerPush(final Activity activity, final String appKey, final String appSecret, final String appName) {
        boolean isSupportOppo = com.coloros.mcssdk.a.a(activity.getApplicationContext());
        // Nothing is handed to the OPPO SDK unless the call above returned true.
        if (isSupportOppo) {
            com.coloros.mcssdk.a.c().a(activity.getApplicationContext(),
                    appKey, appSecret, new OppoPushCallback() {
                        // The int argument is not read, so the token is stored and uploaded
                        // exactly as given. The work runs on a fresh thread so the network call
                        // does not block the callback.
                        @Override
                        public void onRegister(int i, final String registerId) {
                            Log.d("oppo PushCallback", "Registered Oppo Push service: " + registerId);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap map = new HashMap();
                                    map.put("access_token", SessionManager.getInstance().get(Key.XSID));
                                    map.put("jid", SessionManager.getInstance().get(Key.JID));
                                    map.put("oppo_token", registerId);
                                    // Stored under "oppo_token" inside the worker, after the first
                                    // form fields are set. The vivo receiver, by contrast, stores
                                    // its token before it spawns its thread.
                                    activity.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                                            .putString("oppo_token", registerId).commit();
                                    // These are the same fields the vivo uploads send, except that
                                    // the token key is oppo_token. The reply is only logged.
                                    map.put("os", "0");
                                    map.put("app", appName);
                                    String str = HttpClient.postForm("https://push-server.example:8093/xg/put_jid_token", map);
                                    DebugLog.logDebug("信鸽注册的结果     " + str);
                                }
                            }).start();
                        }

                        @Override
                        public void onUnRegister(int i) {
                            Log.d("PushCallback", "Unregistered Oppo Push service: ");
                        }

                        // The remaining callbacks are empty, so results for push time, status,
                        // tags, aliases and accounts are discarded.
                        @Override
                        public void onSetPushTime(int i, int i1) {

                        }

                        @Override
                        public void onGetPushStatus(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onSetNotificationStatus(int i, int i1) {

                        }

                        @Override
                        public void onGetPushState(int i, String pushState) {

                        }

                        @Override
                        public void onGetNotificationStatus(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onSetTags(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onDelTags(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onSetAliases(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onDelAliases(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onSetAccounts(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onDelAccounts(int i, List<PushTagInfo> list) {

                        }

                        @Override
                        public void onGetAccounts(int i, List<PushTagInfo> list) {

                        }
                    });
        }

        // vivo push registration
        if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            // The manufacturer test is a lowercase substring match, so "VIVO" and "Vivo" both
            // pass. initialize() runs before turnOnPush().
            PushClient.getInstance(activity.getApplicationContext()).initialize();
            PushClient.getInstance(activity.getApplicationContext()).turnOnPush(new IPushActionListener() {
                // Only state 0 reads and uploads the registration ID; any other state is logged
                // with its value and nothing more.
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        // The ID is read once here and captured by the worker.
                        // PushMessageReceiverImpl.onReceiveRegId writes the same "vivo_token" key
                        // and the same form fields, except that it sends the channel code as "app"
                        // where this code sends appName.
                        final String regId = PushClient.getInstance(activity.getApplicationContext()).getRegId();
                        Log.e("Vivo Push Service", "Turn on vivo push success vivoRegID=" + regId);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HashMap map = new HashMap();
                                map.put("access_token", SessionManager.getInstance().get(Key.XSID));
                                map.put("jid", SessionManager.getInstance().get(Key.JID));
                                map.put("vivo_token", regId);
                                activity.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                                        .putString("vivo_token", regId).commit();
                                map.put("os", "0");
                                map.put("app", appName);
                                String str = HttpClient.postForm("https://push-server.example:8093/xg/put_jid_token", map);
                                DebugLog.logDebug("vivo 注册的结果     " + str);
                            }
                        }).start();
                    } else {
                        Log.e("Vivo Push Service", "Turn on vivo push error:" + state);
                    }
                }
            });
        }
    }
}
