/*
 * Wraps the WeChat SDK for sign-in and web page sharing behind a single, lazily created instance.
 * A sign-in keeps one pending callback and a random state. Every outcome goes through deliver,
 * which clears both and posts the result to the main thread: the SDK refusing the request, the
 * token exchange succeeding or failing, or a call to notifyLoginFailure. Sharing doesn't depend on
 * sign-in and only checks that the WeChat app is installed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.utils.ToastAlone;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import org.json.JSONObject;

/**
 * WeChat sign-in and sharing. startLogin sends an auth request; the answer comes back through
 * wxapi.WXEntryActivity, which calls requestAccessToken (success) or notifyLoginFailure, and the
 * waiting callback gets onLoginResult once.
 */
public class WeChatHelper {

    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER";

    /** State of the pending auth request; WXEntryActivity accepts only an answer carrying it. */
    public static String authState;

    private static WeChatHelper instance;

    private final Context context;
    private final IWXAPI api;
    private WeChatLoginCallback callback;

    /**
     * Receives the results of CaptchaLoader.WechatLoginTask started from a web page: 9 shows the
     * failure text.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, and a null or empty text falls back to a generic
            // failure message.
            if (msg.what == 9) {
                String error = (String) msg.obj;
                ToastAlone.showToast(context, TextUtils.isEmpty(error) ? "请求失败" : error);
            }
        }
    };

    public interface WeChatLoginCallback {
        void onLoginResult(boolean success, String msg, String accessToken, String openId);
    }

    private WeChatHelper(Context context) {
        // The application context is kept rather than the caller's, because this instance lives as
        // long as the process.
        this.context = context.getApplicationContext();
        this.api = WXAPIFactory.createWXAPI(this.context, APP_ID, false);
        api.registerApp(APP_ID);
    }

    /**
     * The method is synchronized so that two threads asking at once can't create and register two
     * SDK instances. Later calls ignore their context argument.
     */
    public static synchronized WeChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatHelper(context);
        }
        return instance;
    }

    public boolean isWeChatAvailable() {
        return api.isWXAppInstalled();
    }

    /**
     * A new sign-in replaces any waiting callback, and the fresh state means an answer to an
     * earlier request no longer matches.
     */
    public void startLogin(WeChatLoginCallback callback) {
        this.callback = callback;
        authState = UUID.randomUUID().toString();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = authState;
        // If the SDK doesn't accept the request, no answer will come back through WXEntryActivity,
        // so the failure is delivered right away.
        if (!api.sendReq(req)) {
            notifyLoginFailure("微信登录失败");
        }
    }

    /**
     * Exchanges the auth code for an access token and openId on a worker thread.
     */
    public void requestAccessToken(final String code) {
        // HttpClient.get returns the reply text directly, so the exchange runs on its own thread;
        // the result reaches the callback on the main thread through deliver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                        + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
                String result = HttpClient.get(url);
                try {
                    JSONObject json = new JSONObject(result);
                    String accessToken = json.optString("access_token");
                    String openId = json.optString("openid");
                    // Both fields are needed. A reply carrying only one of them, or an error
                    // reply, is turned into a failure using errmsg or the generic text.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                        deliver(true, "", accessToken, openId);
                        return;
                    }
                    deliver(false, json.optString("errmsg", "微信鉴权失败"), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    deliver(false, "微信鉴权失败", null, null);
                }
            }
        }).start();
    }

    public void notifyLoginFailure(String msg) {
        deliver(false, msg, null, null);
    }

    private void deliver(final boolean success, final String msg, final String accessToken, final String openId) {
        // Taking the callback and clearing it first makes delivery one-shot: a second result for
        // the same sign-in finds null and is dropped.
        final WeChatLoginCallback cb = callback;
        callback = null;
        authState = null;
        if (cb == null) {
            return;
        }
        // Posting to the main looper lets callers update views even when deliver runs on the token
        // worker thread.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoginResult(success, msg, accessToken, openId);
            }
        });
    }

    /**
     * Shares a web page to a chat (scene 0) or the moments (scene 1).
     */
    public void shareWebpage(int scene, String title, String desc, String url, String thumbnailPath) {
        if (!isWeChatAvailable()) {
            ToastAlone.showToast(context, "您的设备没有安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        if (!TextUtils.isEmpty(thumbnailPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
            if (bitmap != null) {
                // The thumbnail is scaled to 120x120 and compressed as JPEG at quality 85 to keep
                // thumbData small. A file that can't be decoded leaves the message without a
                // thumbnail.
                Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
                message.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each share its own transaction name.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
