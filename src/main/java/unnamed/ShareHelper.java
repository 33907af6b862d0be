/*
 * One shared instance forwards sign-in, main-screen, link, share and QR-scan requests to the
 * ShareCallback stored by setCallback, and holds two notification switches. setCallback has to run
 * before any of the forwarding methods, since each of them calls callback directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.dalsalix.messenger.ApplicationC;

/**
 * Entry point for code that opens app screens or links without knowing them: everything goes
 * through the callback ApplicationC sets.
 */
public class ShareHelper {

    private static ShareHelper instance = new ShareHelper();

    private ShareCallback callback;

    /**
     * Both switches start on and live only in memory, so they are back to true after the process
     * restarts.
     */
    private boolean chatNotifyEnabled = true;
    private boolean groupNotifyEnabled = true;

    public static ShareHelper getInstance() {
        return instance;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void relogin(Context context) {
        callback.openSignIn(context);
    }

    public void backToMain(Context context) {
        callback.openMain(context);
    }

    public void relaunch(Context context) {
        ApplicationC.restartAppIfNeeded(context);
    }

    /**
     * This is the same openLink call that share makes, with no flag and no title.
     */
    public void openUrl(Context context, String url) {
        callback.openLink(context, url, null, null);
    }

    public void share(Context context, String url, String flag, String title) {
        callback.openLink(context, url, flag, title);
    }

    public void startScan(Activity activity) {
        callback.openQrScanner(activity);
    }

    public boolean isChatNotifyEnabled() {
        return chatNotifyEnabled;
    }

    public void setChatNotifyEnabled(boolean enabled) {
        chatNotifyEnabled = enabled;
    }

    public boolean isGroupNotifyEnabled() {
        return groupNotifyEnabled;
    }

    public void setGroupNotifyEnabled(boolean enabled) {
        groupNotifyEnabled = enabled;
    }
}
