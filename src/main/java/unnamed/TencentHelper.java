package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ sign-in. This build carries no QQ SDK, so a sign-in request is answered at once as not
 * available; an answer delivered through loginQQ goes to the waiting callback.
 */
public class TencentHelper {

    public static final int REQUEST_LOGIN = 11101;

    private static TencentHelper instance = new TencentHelper();

    private QQLoginCallback callback;

    public interface QQLoginCallback {
        void onLoginResult(boolean success, String msg, String accessToken, String openId);
    }

    public static TencentHelper getInstance() {
        return instance;
    }

    public void login(Activity activity, QQLoginCallback callback) {
        this.callback = callback;
        deliver(false, "QQ登录不可用", null, null);
    }

    public void loginQQ(Activity activity, String openId, String avatar, String nickname, String state, String accessToken) {
        deliver(true, nickname, accessToken, openId);
    }

    /** Result of the QQ sign-in screen (request code 11101); a cancelled one fails the sign-in. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN && resultCode != Activity.RESULT_OK) {
            deliver(false, "取消登录", null, null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    private void deliver(boolean success, String msg, String accessToken, String openId) {
        QQLoginCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onLoginResult(success, msg, accessToken, openId);
        }
    }
}
