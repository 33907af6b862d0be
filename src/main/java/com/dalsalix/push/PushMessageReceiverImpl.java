/*
 * Handles vivo push SDK callbacks for the app. A tapped notification is only logged. A newly
 * issued registration ID is saved under "vivo_token" in the "push" preferences, then reported to
 * the push server on a background thread together with the session's XSID and JID.
 */
package com.dalsalix.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;

import unnamed.DebugLog;
import unnamed.HttpClient;
import unnamed.PackageUtil;
import unnamed.SessionManager;
import unnamed.SessionManager.Key;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * Reads the notification's title, content, cover URL and icon URL only to write them to the
     * debug log; nothing else follows a click.
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String title = msg.getTitle();
        String content = msg.getContent();
        String coverUrl = msg.getCoverUrl();
        String iconUrl = msg.getIconUrl();

        Log.d(getClass().getName(), "VIVO notification received!");
        Log.d(getClass().getName(), "title:\t" + title);
        Log.d(getClass().getName(), "content:\t" + content);
        Log.d(getClass().getName(), "coverUrl:\t" + coverUrl);
        Log.d(getClass().getName(), "iconUrl:\t" + iconUrl);
    }

    /**
     * The ID is stored first with a synchronous commit(), before and regardless of the upload that
     * follows.
     */
    @Override
    public void onReceiveRegId(Context context, final String regId) {
        Log.d(getClass().getName(), "Fetched VIVO Receive Reg ID:" + regId);
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("vivo_token", regId).commit();
        // Resolved on the calling thread, so the worker captures only the resulting string and not
        // the Context.
        final String channelCode = PackageUtil.getChannelCode(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Form fields: access_token and jid from the current session, the new ID, os fixed
                // to "0" and app set to the channel code. The server reply is only logged and is
                // never retried.
                HashMap map = new HashMap();
                map.put("access_token", SessionManager.getInstance().get(Key.XSID));
                map.put("jid", SessionManager.getInstance().get(Key.JID));
                map.put("vivo_token", regId);
                map.put("os", "0");
                map.put("app", channelCode);
                String str = HttpClient.postForm("https://push-server.example:8093/xg/put_jid_token", map);
                DebugLog.logDebug("vivo 注册的结果     " + str);
            }
        }).start();
    }
}
