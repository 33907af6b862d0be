/*
 * Logs the user out of push and session state in a fixed order. It deletes this device's binding
 * on the push server, unregisters from the push library, then clears SessionManager, the
 * AppSession login, the push binding and the stored account session. The server call must come
 * first because it reads the xsid and jid from SessionManager, and clearAll then wipes the xsid.
 */
package unnamed;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class PushUnbinder {
    public static void unbindAll() {
        //1. 信鸽消息解绑
        removePushBinding();
        //2. 注销信鸽注册
        XGPushManager.unregisterPush(BaseApplication.appContext);

        //SessionManager的登出
        SessionManager.getInstance().clearAll();

        AppSession.session.logout();

        PushManager.binding = null;

        //清除所有回话
        AccountSettings.getInstance().clearSession();
        // Blanking the in-memory credential and xsid after logout stops the current user object
        // from carrying the old session.
        AppSession.session.currentUser.setCredential("");
        AppSession.session.currentUser.userBuilder.clearXsid();
    }

    /**
     * 信鸽推送解绑
     */
    public static void removePushBinding() {
        String app_key = BaseApplication.appContext.getPackageName();
        String channel = PackageUtil.getChannelCode(BaseApplication.appContext);
        Map<String, String> params_string = new HashMap();
        // The access token is the login xsid; reading it may itself trigger a synchronous login
        // refresh if XsidSession finds it expired.
        params_string.put("access_token", SessionManager.getInstance().get(SessionManager.Key.XSID));
        params_string.put("jid", SessionManager.getInstance().get(SessionManager.Key.JID));
        params_string.put("app", channel);

        String msg = HttpClient.postForm("https://push.chatapp.example:8093/xg/del_jid_token", params_string);
        // The reply is only logged; its content is not checked.
        DebugLog.logDebug("信鸽解除绑定的结果     " + msg);
    }
}
