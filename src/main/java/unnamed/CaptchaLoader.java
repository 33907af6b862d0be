/*
 * Fetches a captcha key from the server when none is held, asks a CaptchaManager for the default
 * captcha, and reports what 5 with the manager as obj or what 6 to the handler. The nested login
 * task posts an access token, open id and device header, then maps the server's errorCode to one
 * of three messages. For code 0 it sends what 8 with session fields in a Bundle, for code 1 what 7
 * with the original credentials, and for any other code or an exception what 9. Both tasks run on
 * whatever thread executes them and report only through Handler messages.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.ApplicationC;

import java.util.HashMap;

import org.json.JSONObject;

public class CaptchaLoader implements Runnable
{
    /**
     * Key sent as the captcha username. It is fetched in run when null or blank.
     */
    private String captchaKey;
    private Handler handler;

    @Override
    public void run()
    {
        // A whitespace-only key counts as missing, so "  " triggers a fetch just as null does.
        if(captchaKey == null || TextUtils.isEmpty(captchaKey.trim()))
        {
            try
            {
                String keyJSON = HttpClient.postForm(ServerUrls.getInstance().getCaptchaKeyUrl(), null);
                JSONObject obj = new JSONObject(keyJSON);
                // optString gives an empty string when the field is absent. If the post or parse
                // throws, the key stays as it was and the captcha request still goes ahead.
                captchaKey = obj.optString("captcha_key");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        final CaptchaManager manager = new CaptchaManager();
        // The manager is final so the callback below can pass it on to the handler.
        manager.captchaState.username = captchaKey;
        manager.requestCaptchaDefault(new CaptchaManager.Callback()
        {
            @Override
            public void onResult(boolean success, String message, Object ext)
            {
                Message msg = handler.obtainMessage();
                if(success)
                {
                    msg.what = 5;
                    // The manager itself travels in obj so the receiver can read the captcha state
                    // it holds.
                    msg.obj = manager;
                }else
                    msg.what = 6;
                handler.sendMessage(msg);
            }
        });
    }

    public static class WechatLoginTask implements Runnable
    {
        private Handler handler;
        private String accessToken;
        private String openId;

        public WechatLoginTask(Handler handler, String token, String openId)
        {
            this.handler = handler;
            this.accessToken = token;
            this.openId = openId;
        }

        @Override
        public void run()
        {
            try
            {
                HashMap<String, String> params = new HashMap<>();
                params.put("accessToken", accessToken);
                params.put("openId", openId);
                params.put("appId", "WECHAT_APP_ID_PLACEHOLDER");
                params.put("clientId", "Android");
                String imei = DeviceIdProvider.getDeviceId(ApplicationC.appContext2);
                String packageName = ApplicationC.appContext2.getPackageName();
                String model = Build.MODEL;
                String version = ViewVisibility.getDeviceInfo(ApplicationC.appContext2);
                // The device id is followed directly by the package name, and model and device
                // info each follow a "-*-" separator. For example, model "M1" and info "v2" give
                // "<id><package>-*-M1-*-v2".
                String xua = String.format("%s%s-*-%s-*-%s", imei, packageName, model, version);
                String param = HttpClient.postWithHeader(LoginUrls.weChatLoginUrl, "X-UA", xua, params);
                if (!HttpClient.failResponse.equals(param))
                {
                    // getInt throws when errorCode is missing, which lands in the catch and
                    // reports what 9.
                    int errorCode = new JSONObject(param).getInt("errorCode");
                    Message message = handler.obtainMessage();
                    switch (errorCode)
                    {
                        case 0:
                        {
                            message.what = 8;
                            Bundle bundle = new Bundle();
                            // Code 0 means the login succeeded. The response is parsed into
                            // session fields, which are copied into the Bundle under fixed keys.
                            LoginResponse info = AppSession.session.loginManager.parseLoginResponse(param, null, null);
                            bundle.putString("xsid", info.getXsid());
                            bundle.putString("jid", info.getJid());
                            bundle.putString("dsid", info.getDsid());
                            bundle.putString("secret", info.getSecret());
                            bundle.putInt("expiresIn", info.getExpires());
                            message.setData(bundle);
                            handler.sendMessage(message);
                            break;
                        }
                        case 1:
                        {
                            // Code 1 returns the same token, open id and app id so the receiver
                            // can carry on with them.
                            message.what = 7;
                            Bundle bundle = new Bundle();
                            bundle.putString("accessToken", accessToken);
                            bundle.putString("openId", openId);
                            bundle.putString("appId", "WECHAT_APP_ID_PLACEHOLDER");
                            message.setData(bundle);
                            handler.sendMessage(message);
                            break;
                        }
                        default:
                        {
                            message.what = 9;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
            } catch(Exception e)
            {
                e.printStackTrace();
                // Exceptions from building the header, posting or parsing all end here as what 9.
                Message message = handler.obtainMessage();
                message.what = 9;
                handler.sendMessage(message);
            }
        }
    }
}
