package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;

/**
 * Restarts the app from its launcher screen in a fresh task, which then opens sign-in or the main
 * window as the stored session decides.
 */
public class QrCodeLauncher {

    private static QrCodeLauncher instance = new QrCodeLauncher();

    public static QrCodeLauncher getInstance() {
        return instance;
    }

    public void launch(Activity activity) {
        Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    /** The own profile card. */
    public void openMyProfile(Activity activity) {
        ShareHelper.getInstance().getCallback().openVCard(activity);
    }

    /** The own QR code. */
    public void openMyQrCode(Activity activity) {
        ShareHelper.getInstance().getCallback().openPersonalQr(activity);
    }

    /** The QR scanner. */
    public void openScanner(Activity activity) {
        ShareHelper.getInstance().getCallback().openQrScanner(activity);
    }

    /**
     * Shares a link to WeChat (scene 0 chat, 1 moments); the thumbnail is the cached picture of
     * imageUrl when there is one.
     */
    public void shareToWeChat(Activity activity, int scene, String url, String title, String text, String imageUrl) {
        File thumb = ImageCache.getInstance().getCachedFile(imageUrl);
        WeChatHelper.getInstance(activity).shareWebpage(scene, title, text, url, thumb == null ? null : thumb.getAbsolutePath());
    }

    /** QQ sharing needs the QQ SDK, which this build does not carry. */
    public void shareToQq(Activity activity, String title, String text, String url, String imageUrl, String appName) {
        ToastAlone.showToast(activity, "QQ分享不可用");
    }
}
