/*
 * Keeps the two notification switches in a private preferences file shared with SettingsModel, and
 * copies them into ShareHelper when prepare() runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalix.base.view.BaseApplication;

/**
 * Where the notification switches are kept. prepare() loads them into ShareHelper, which the
 * notifier reads.
 */
public class SettingsHelper {

    static final String KEY_MESSAGE_NOTIFY = "notify_message";
    static final String KEY_GROUP_NOTIFY = "notify_group_message";

    /**
     * SettingsModel reads and writes this file under the same keys, so a switch it saves is what
     * prepare() loads later.
     */
    static SharedPreferences preferences() {
        return BaseApplication.appContext.getSharedPreferences("notify_settings", Context.MODE_PRIVATE);
    }

    public static void prepare() {
        SharedPreferences preferences = preferences();
        // An unset switch defaults to true, so notifications start out enabled.
        ShareHelper.getInstance().setChatNotifyEnabled(preferences.getBoolean(KEY_MESSAGE_NOTIFY, true));
        ShareHelper.getInstance().setGroupNotifyEnabled(preferences.getBoolean(KEY_GROUP_NOTIFY, true));
    }
}
