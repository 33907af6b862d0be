package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo sign-in. This build carries no Weibo SDK, so a sign-in request is answered at once as not
 * available.
 */
public class WeiboShareHelper {

    public static final int REQUEST_LOGIN = 32973;

    private static WeiboShareHelper instance = new WeiboShareHelper();

    private WeiboLoginCallback callback;

    public interface WeiboLoginCallback {
        void onLoginResult(boolean success, String msg, String accessToken, String uid);
    }

    public static WeiboShareHelper getInstance() {
        return instance;
    }

    public void login(Activity activity, WeiboLoginCallback callback) {
        this.callback = callback;
        deliver(false, "微博登录不可用", null, null);
    }

    /** Result of the Weibo sign-in screen (request code 32973); a cancelled one fails the sign-in. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN && resultCode != Activity.RESULT_OK) {
            deliver(false, "取消登录", null, null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    private void deliver(boolean success, String msg, String accessToken, String uid) {
        WeiboLoginCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onLoginResult(success, msg, accessToken, uid);
        }
    }
}
