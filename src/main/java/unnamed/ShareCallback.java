/*
 * Declares what a host supplies so this code can open links, the QR scanner, the personal QR,
 * main, sign-in and vCard screens, share a web page and pass on a third-party sign-in result;
 * isAvailable() and isInterceptEnabled() report state to check first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The screens the app opens for links, scanning, sharing and sign-in; ApplicationC supplies it.
 */
public interface ShareCallback {

    boolean isAvailable();

    boolean isInterceptEnabled();

    void openLink(Context context, String url, String flag, String title);

    void openQrScanner(Context context);

    void openPersonalQr(Context context);

    void openMain(Context context);

    void openSignIn(Context context);

    void openVCard(Context context);

    void shareWebpage(Context context, int wechatScene, String title, String desc, String url, String thumbnailPath);

    void loginQQ(Activity activity, String openId, String avatar, String nickname, String state, String accessToken);
}
