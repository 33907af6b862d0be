/*
 * Connects JavaScript in a WebView to native features of the app. The page calls the annotated
 * methods directly, or calls send(String) with a JSON {method, data} request that is routed to
 * helpers for session data, payment routes, the clipboard, link sharing and login. Results go back
 * either as send's return string or as javascript: URLs loaded through mainHandler, which also
 * opens conversation screens and the payment list page. Both login paths check the ids, write the
 * session into AppSession and AccountSettings, and then move to the next screen. Many calls block
 * on network I/O, so UI work is handed to mainHandler, runOnUiThread or the main looper.
 */
package com.dalsalix.messenger.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.advertisement.ADUtils;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.IMEMainWindowControllerFlavor;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.ui.account.RpcUserHistory;
import com.dalsalix.messenger.ui.account.UserHistory;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.utils.Constants;
import com.dalsalix.messenger.utils.PackageUtils;
import unnamed.PreferenceUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AppSession;
import unnamed.CaptchaLoader;
import unnamed.ContactCache;
import unnamed.ContactLoader;
import unnamed.DensityUtils;
import unnamed.DevelopEnvManager;
import unnamed.HttpClient;
import unnamed.LoginResponse;
import unnamed.PhotoPickerHolder;
import unnamed.PackageUtil;
import unnamed.PayUtils;
import unnamed.PictureTypeChooseDialog;
import unnamed.QrCodeLauncher;
import unnamed.ServerUrls;
import unnamed.SessionManager;
import unnamed.UploadCallback;
import unnamed.UserRoleUpdater;
import unnamed.WeChatHelper;
import unnamed.DeviceIdProvider;
import unnamed.Analytics;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * One instance serves one activity and its WebView. Most JavaScript entry points either act right
 * away or post a message, and the page learns of later results only through javascript: callbacks.
 */
public class WebJsBridge {

    /**
     * Value given by the creator of this bridge. It goes back to the page unchanged when getData
     * asks for the "function" key.
     */
    public String functionName = "";

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs the bridge.
     * Every webView and startActivity call in these cases runs on that thread, whichever thread
     * sent the message.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by startWechatBind after the profile lookup. msg.obj holds the raw JSON
                // response.
                case 200:
                    onWechatBindResult(msg);
                    break;
                // Sent when WeChatHelper reports no client installed. The toast asks the user to
                // try another login method.
                case 202:
                    Toast.makeText(activity, "您的设备没有安装微信客户端，请尝试其他登录方式", Toast.LENGTH_SHORT).show();
                    break;
                // msg.obj is an uploaded image URL from webNeedSelectImage. It is passed to the
                // page's addImg function inside a single-quoted JS string.
                case 0:
                    String imgUrl = (String) msg.obj;
                    webView.loadUrl("javascript:addImg('" + imgUrl + "')");
                    break;
                // msg.obj is a complete URL, usually a javascript: call built by
                // showSingleLineInputDialog. It is loaded as given.
                case 111:
                    webView.loadUrl(msg.obj + "");
                    break;
                // Opens a chat with the JID in msg.obj. A JID containing the multi-user suffix
                // gets the multi-user detail screen, and any other JID gets the one-to-one screen.
                case 112:
                    Intent intent = new Intent();
                    if ((msg.obj + "").contains("#muc@messenger.example")) {
                        intent.setClass(activity, IMEConversationMUDetailController.class);
                    } else {
                        intent.setClass(activity, IMEConversationDetailController.class);
                    }
                    intent.putExtra("toJid", msg.obj + "");
                    activity.startActivity(intent);
                    break;
                case 114:///支付成功
                    // Posted by the Alipay branch of route when the result is "pay_success". It
                    // replaces the current page with the payment list page.
                    webView.loadUrl("https://pay.messenger.example/edu-charge-h5/index.html?entry=payList&status=0&isNav=0&area=linyi");
                    break;
            }
        }
    };

    /**
     * Rebuilds the response as {"resp":{"headimgurl","nickname","openid"}} and passes it to
     * f_onBindWechatFinish. If msg.obj cannot be parsed, the outer object stays {} and the
     * callback still runs with it.
     */
    private void onWechatBindResult(Message msg) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jo = new JSONObject();
        try {
            JSONObject jsonObject2 = new JSONObject((String) msg.obj);
            jo.put("headimgurl", jsonObject2.optString("headimgurl"));
            jo.put("nickname", jsonObject2.optString("nickname"));
            jo.put("openid", jsonObject2.optString("openid"));
            jsonObject.put("resp", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:f_onBindWechatFinish(" + jsonObject + ")");
        Toast.makeText(activity, "微信绑定成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Application context, which outlives the activity. It is used for toasts, the clipboard,
     * preferences and package info.
     */
    private Context context;
    private Activity activity;
    private WebView webView;

    /**
     * The activity must be non-null, because its application context is read right away.
     */
    public WebJsBridge(Activity activity, WebView webView, String functionName) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.webView = webView;
        this.functionName = functionName;
    }

    @JavascriptInterface
    public void webReturn() {
        // Closes the hosting screen. Any exception from finish is swallowed, so the page gets no
        // error back.
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception ex) {
        }
    }

    @JavascriptInterface
    public void callDouyin(String deeplinkUrlList) {
        Log.e("callDouyin", deeplinkUrlList);

        try {
            String[] deeplinkUrls = deeplinkUrlList.split("\\|\\|");
            // The deep link is used only when that package is installed. Otherwise the second
            // entry, if there is one, is opened as an ordinary VIEW intent.
            boolean intallPackage = PackageUtil.isAppInstalled(ApplicationC.appContext2, "com.ss.android.ugc.aweme");
            if (intallPackage) {
                Uri uri = Uri.parse(deeplinkUrls[0]); // assign the deep link
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(i); // open the deep link
            } else {
                // With a single entry and the app not installed, nothing happens.
                if (deeplinkUrls.length > 1) {
                    // 跳转到指定的页面
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri shownowURI = Uri.parse(deeplinkUrls[1]);
                    intent.setData(shownowURI);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Catches failures such as an empty array index or a missing handler activity. These
            // are only logged, and the page is not told.
            Log.e("callDouyin Exp", e.getMessage() + " " + e.toString());
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void callThirdUrl(String deeplinkUrl) {
        Log.e("callThirdUrl", deeplinkUrl);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri shownowURI = Uri.parse(deeplinkUrl);
        intent.setData(shownowURI);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void callTaobao(String deeplinkUrlList) {
        Log.e("callTaobao", deeplinkUrlList);

        try {
            // This one splits on three bars, unlike callDouyin's two. "a|||b" gives ["a", "b"],
            // while "a||b" stays one entry and is used as the deep link.
            String[] deeplinkUrls = deeplinkUrlList.split("\\|\\|\\|");
            Uri uri;
            Intent intent;
            boolean intallPackage = PackageUtil.isAppInstalled(ApplicationC.appContext2, "com.taobao.taobao");
            if (intallPackage) {
                uri = Uri.parse(deeplinkUrls[0]); // assign the deep link
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent); // open the deep link
            } else {
                if (deeplinkUrls.length > 1) {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(deeplinkUrls[1]);
                    intent1.setData(url);
                    activity.startActivity(intent1);
                }
            }
        } catch (Exception e) {
            Log.e("callTaobao Exp", e.getMessage() + " " + e.toString());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callPinDuoDuo(String deeplinkUrlList) {
        Log.e("callPinDuoDuo", deeplinkUrlList);

        try {
            // Uses the same three-bar format and install-then-fallback flow as callTaobao, with a
            // different package check.
            String[] deeplinkUrls = deeplinkUrlList.split("\\|\\|\\|");
            Uri uri;
            Intent intent;
            boolean intallPackage = PackageUtil.isAppInstalled(ApplicationC.appContext2, "com.xunmeng.pinduoduo");
            if (intallPackage) {
                uri = Uri.parse(deeplinkUrls[0]); // assign the deep link
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent); // open the deep link
            } else {
                if (deeplinkUrls.length > 1) {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(deeplinkUrls[1]);
                    intent1.setData(url);
                    activity.startActivity(intent1);
                }
            }
        } catch (Exception e) {
            Log.e("callPinDuoDuo Exp", e.getMessage() + " " + e.toString());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void webBindSuccess() {
        // Finishes the screen first and then shows the toast with the finishing activity as
        // context.
        activity.finish();
        ToastAlone.showToast(activity, "手机绑定成功");
    }

    @JavascriptInterface
    public void webLoginSuccess(String xsid, String jid, String phoneNum, String channel) {
        // Passes null as the password, and loginWithXsid turns it into "".
        loginWithXsid(xsid, jid, phoneNum, null, channel);
    }

    @JavascriptInterface
    public void webRegistSuccess(String xsid, String jid, String phoneNum, String pwd, String channel) {
        loginWithXsid(xsid, jid, phoneNum, pwd, channel);
    }

    /**
     * Runs on the JavaScript caller's thread and blocks there during the HTTP login in
     * requestXsidLogin. If xsid, jid or phoneNum is empty, it returns without doing anything.
     */
    private void loginWithXsid(String xsid, String jid, String phoneNum, String pwd, String channel) {
        if (!TextUtils.isEmpty(jid)) {
            // A bare id gains the domain suffix, and a full JID is left as is. An empty id becomes
            // null so that the check below rejects it.
            if (!jid.contains("@messenger.example")) {
                jid = jid + "@messenger.example";
            }
        } else {
            jid = null;
        }
        if (!TextUtils.isEmpty(xsid) && !TextUtils.isEmpty(jid) && !TextUtils.isEmpty(phoneNum)) {
            pwd = TextUtils.isEmpty(pwd) ? "" : pwd;
            // 请求XSID登录
            LoginResponse lr = requestXsidLogin(xsid);
            // When the develop environment is enabled, a failed login response is ignored and the
            // session is saved anyway.
            if (!DevelopEnvManager.getInstance().isEnabled() && !lr.isSuccess()) {
                Analytics.getInstance(activity.getApplicationContext()).trackEvent("login", "failed", true);
                // The caller is not the UI thread, so the toast is posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastAlone.showToast(activity, "xsidLogin 错误");
                    }
                });
            } else {
                // Updates the in-memory user and the saved account history. The older UserHistory
                // store is then cleared, so only RpcUserHistory keeps this account.
                AppSession.session.currentUser.userBuilder.setUsername(phoneNum);
                AppSession.session.currentUser.password = pwd;
                RpcUserHistory userHistory = RpcUserHistory.peekInstance();
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.username = phoneNum;
                accountInfo.password = pwd;
                accountInfo.jid = jid;
                userHistory.add(accountInfo);
                new UserHistory(activity.getApplicationContext()).clear();

                // The secret and dsid come from the server's login response, while xsid and jid
                // come from the page.
                AccountSettings s = AccountSettings.getInstance();
                s.saveSessionAsync(context, phoneNum, pwd);
                s.setLastLoginJid(jid);
                s.setLastLoginXsid(xsid);
                s.setLastLoginSecret(lr.getSecret());
                s.setLastLoginDsid(lr.getDsid());
                ApplicationC.channelName = channel;
                // Marks login done and sets the connection state to "-1" before QrCodeLauncher
                // takes over navigation.
                AppSession.session.loginManager.onLoginSucceeded();
                AppSession.getInstance().connection.setState("-1");
                QrCodeLauncher.getInstance().launch(activity);
            }
        }
    }

    @JavascriptInterface
    public void webNeedSelectImage(String editCount) {
        // editCount must be a decimal integer. Otherwise parseInt throws before any dialog is
        // shown. The value is the selection limit for the gallery picker.
        final int select = Integer.parseInt(editCount);
        PictureTypeChooseDialog dialog = new PictureTypeChooseDialog(activity, R.style.DownToUpSlideDialog);
        dialog.setListener(new PictureTypeChooseDialog.PictureSourceListener() {
            @Override
            public void onPictureSourceSelected(int source) {
                // Source 0 starts the picker with no limit and source 1 passes the limit. Each
                // successful URL becomes message 0 and so an addImg call, and failed uploads are
                // dropped.
                switch (source) {
                    case 0:
                        UploadCallback cameraCallback = new UploadCallback() {
                            @Override
                            public void onResult(boolean success, String url) {
                                if (!success) return;
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = url;
                                mainHandler.sendMessage(msg);
                            }
                        };
                        PhotoPickerHolder.getInstance().getPicker().startPicker((Activity) activity, cameraCallback);
                        break;
                    case 1:
                        UploadCallback call = new UploadCallback() {
                            @Override
                            public void onResult(boolean success, String obj) {
                                if (!success) return;
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = obj;
                                mainHandler.sendMessage(msg);
                            }
                        };
                        PhotoPickerHolder.getInstance().getPicker().startPickerWithLimit((Activity) activity, select, call);
                        break;
                }
            }
        });
        dialog.show();
    }

    @JavascriptInterface
    public void showSingleLineInputDialog(String title, String message, String function) {
        // The dialog can only be closed with its two buttons, because both cancel paths are turned
        // off.
        final Dialog dialog = new Dialog(activity, R.style.loadingDialog);
        dialog.setContentView(R.layout.dialog_input_wb);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = dialog.findViewById(R.id.inputTitle);
        TextView tvMsg = dialog.findViewById(R.id.inputSubTitle);
        final EditText editText = dialog.findViewById(R.id.inputEditText);
        TextView tvCancel = dialog.findViewById(R.id.inputCancel);
        TextView tvOk = dialog.findViewById(R.id.inputOk);

        tvTitle.setText(title);
        tvMsg.setText(message);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = editText.getText().toString();
                // With empty input the dialog stays open and a toast asks for input.
                if (TextUtils.isEmpty(input)) {
                    ToastAlone.showToast(context, "输入不能为空!");
                } else {
                    // 转义输入, 避免破坏js字符串
                    String escaped = input.replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped, so the added backslashes
                    // are not doubled again. Example: input a\b'c becomes a\\b\'c, which gives
                    // javascript:fn('a\\b\'c').
                    String uri = "javascript:" + function + "('" + escaped + "')";
                    mainHandler.obtainMessage(111, uri).sendToTarget();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @JavascriptInterface
    public void startConversation(String toJid) {
        // An empty JID is ignored. Otherwise the handler opens the chat screen on its own thread.
        if (!TextUtils.isEmpty(toJid)) {
            mainHandler.obtainMessage(112, toJid).sendToTarget();
        }
    }

    /**
     * Returns "true" or "false" as text. There is no JavaScript annotation, so the page reaches
     * this only through send's "isWechatInstalled".
     */
    public String isWechatInstalled() {
        boolean enable = WeChatHelper.getInstance(activity).isWeChatAvailable();
        return Boolean.valueOf(enable).toString();
    }

    /**
     * Reached through send's "startBindWechat". When no client is available, only the 202 toast
     * follows.
     */
    public void startWechatBind() {
        boolean enabled = WeChatHelper.getInstance(activity).isWeChatAvailable();
        if (enabled) {
            WeChatHelper.WeChatLoginCallback callback = new WeChatHelper.WeChatLoginCallback() {
                @Override
                public void onLoginResult(boolean success, String userId, String accessToken, String nick) {
                    if (success) {
                        // Runs on the shared executor and reports through WeChatHelper's own
                        // handler, separately from the bridge's message 200.
                        CaptchaLoader.WechatLoginTask task = new CaptchaLoader.WechatLoginTask(WeChatHelper.getInstance(activity).messageHandler, accessToken, nick);
                        ApplicationC.executor.execute(task);
                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + nick;
                        String result = HttpClient.get(url);
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = 200;
                        mainHandler.sendMessage(msg);
                    } else {
                        // A failed login is reported to WeChatHelper's handler as 10002, and the
                        // page gets no callback.
                        WeChatHelper.getInstance(activity).messageHandler.sendEmptyMessage(10002);
                    }
                }
            };
            WeChatHelper.getInstance(activity).startLogin(callback);
        } else {
            mainHandler.sendEmptyMessage(202);
        }
    }

    // data = {"method": 方式, "data": {数据}}
    @JavascriptInterface
    public String send(String data) {
        // Unknown or empty methods, and methods that return nothing, give "". A malformed request
        // gives null. Example: {"method":"getData","data":"jid,version"} returns
        // {"jid":"…","version":"…"}.
        try {
            String re = "";
            JSONObject jsonObject = new JSONObject(data);
            String method = jsonObject.optString("method");
            switch (method) {
                case "setData":
                    if (jsonObject.has("data")) {
                        // optString turns a nested object into its JSON text, so "data" may be
                        // either an object or a string of JSON.
                        JSONObject obj = new JSONObject(jsonObject.optString("data"));
                        String option = obj.optString("option");
                        // The "login" option has priority. childCount is stored only when the
                        // option is something else.
                        if (option != null && option.equals("login")) {
                            loginFromData(obj);
                        } else if (obj.has("childCount")) {
                            saveChildrenCount(obj.getInt("childCount"));
                        }
                    }
                    break;
                case "getData":
                    if (jsonObject.has("data")) {
                        re = getRequestedData(jsonObject.optString("data")).toString();
                    }
                    break;
                case "route":
                    if (jsonObject.has("data")) {
                        route(jsonObject.optString("data"));
                    }
                    break;
                case "startBindWechat":
                    startWechatBind();
                    break;
                case "isWechatInstalled":
                    re = isWechatInstalled();
                    break;

                case "getClipboard":
                    re = getClipboard();//读取系统剪贴板数据
                    break;
                case "setClipboard":
                    setClipboard(jsonObject);//设置剪贴板数据
                    break;
                case "supportedMethods":
                    re = getSupportedMethods();
                    break;
                case "shareLink":
                    re = shareLink(jsonObject);
                    break;
                case "isAppInstalled":
                    re = checkAppInstalled(jsonObject);
                    break;
            }
            return (re);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (null);
    }

    private String checkAppInstalled(JSONObject jsonObject) {
        // Always returns at least {"method":"isAppInstalled"}. appId and result ("ok" or "failed")
        // are added only when "data" is an object and the host is a WebViewActivity. A non-object
        // data triggers the catch and returns the bare object.
        JSONObject result = createMethodRequest("isAppInstalled");
        try {
            if (jsonObject.has("data")) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                String packageName = dataObj.optString("appId");
                if (activity instanceof WebViewActivity) {
                    if (PackageUtil.isAppInstalled(ApplicationC.appContext2, packageName)) {
                        result.put("appId", packageName);
                        result.put("result", "ok");
                    } else {
                        result.put("appId", packageName);
                        result.put("result", "failed");
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return result.toString();
    }


    private String shareLink(JSONObject jsonObject) {
        // Reports "ok" before anything is shown. The dialog is posted to the main looper and
        // appears only when the host is a WebViewActivity. An empty linkUrl falls back to the
        // page's current URL.
        JSONObject result = createMethodRequest("shareLink");
        try {
            JSONObject dataObj = jsonObject.optJSONObject("data");
            String type = dataObj.optString("type");
            String title = dataObj.optString("title");
            final String description = dataObj.optString("description");
            String url = dataObj.optString("linkUrl");
            url = TextUtils.isEmpty(url) ? webView.getUrl() : url;
            final String finalUrl = url;
            String imgUrl = dataObj.optString("imgUrl");
            result.put("result", "ok");
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof WebViewActivity) {
                        ((WebViewActivity) activity).showShareDialog(title, finalUrl, description, imgUrl);
                    }
                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Builds {"method": method} as the base of a reply. put fails only on a null name.
     */
    private JSONObject createMethodRequest(String method) {
        JSONObject result = new JSONObject();
        try {
            result.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getSupportedMethods() {
        // Returns a fixed list as {"supportedMethods":"getData,route,…"}, one comma-separated
        // string rather than a JSON array.
        String methods = TextUtils.join(",", new String[]{
                "getData",
                "route",
                "accessToken",
                "clearXsid",
                "setData",
                "startBindWechat",
                "isAppInstalled",
                "acceptTask",
                "currentTask",
                "submitTask",
                "openApp",
                "getTaskCountDown",
                "openCamera",
                "downloadAPK",
                "isWechatInstalled",
                "shareLink",
                "packageInstalled",
                "getAlipayUser",
                "setAlipayUser",
                "isShared",
                "getClipboard",
                "setClipboard"
        });
        JSONObject result = new JSONObject();

        try {
            result.put("supportedMethods", methods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private void setClipboard(JSONObject jsonObject) {
        try {
            // "data" must be a string value here. A missing key throws, which is caught, and the
            // clipboard is left unchanged.
            String data = jsonObject.getString("data");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", data);
            clipboard.setPrimaryClip(clip);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getClipboard() {
        String result = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Below API 23 the older text accessor is used. Otherwise the first item of the
            // primary clip is read.
            if (Build.VERSION.SDK_INT < 23) {
                CharSequence text = clipboard.getText();
                if (text != null) result = text.toString();
            } else {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null) {
                    ClipData.Item activities = clipData.getItemAt(0);
                    if (activities != null) result = activities.getText().toString();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as an item with no text, leaves result as "". The text is JSON-quoted,
        // so clipboard a"b gives {"result":"a\"b"}.
        return "{\"result\":" + JSONObject.quote(result) + "}";
    }

    /**
     * Needs non-empty xsid, jid, phone, dsid and secret. Otherwise it returns without action.
     * expiresIn defaults to 0 when absent.
     */
    private void loginFromData(JSONObject input) {
        String xsid = input.optString("xsid");
        String jid = input.optString("jid");
        String secret = input.optString("secret");
        String dsid = input.optString("dsid");
        String phone = input.optString("phone");
        int expiresIn = input.optInt("expiresIn");
        // Defaults to true. syncWechatProfile does its work only when this is false.
        boolean shouldSyncWechatProfile = input.optBoolean("isWXRegist", true);// 是不是微信注册的
        if (!TextUtils.isEmpty(jid)) {
            if (!jid.contains("@messenger.example")) {
                jid = jid + "@messenger.example";
            }
        } else {
            jid = null;
        }
        if (!TextUtils.isEmpty(xsid)
                && !TextUtils.isEmpty(jid)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(dsid)
                && !TextUtils.isEmpty(secret)
                ) {
            // 请求rpc 获取rpc token
            String rpcToken = AppSession.session.loginManager.restoreSession(jid, xsid, expiresIn);
            if (!TextUtils.isEmpty(rpcToken) || DevelopEnvManager.getInstance().isEnabled()) {
                AppSession.session.currentUser.userBuilder.setUsername(phone);
                // The page login carries no password, so an empty one is stored in memory and in
                // the saved session.
                AppSession.session.currentUser.password = "";

                AccountSettings s = AccountSettings.getInstance();
                // usr password 为空
                s.saveSessionAsync(context, phone, "");
                s.setLastLoginJid(jid);
                s.setLastLoginXsid(xsid);
                s.setLastLoginSecret(secret);
                s.setLastLoginDsid(dsid);
                AppSession.session.loginManager.onLoginSucceeded();
                AppSession.getInstance().connection.setState("-1");
                onLoginComplete(shouldSyncWechatProfile);
            } else {
                Analytics.getInstance(activity.getApplicationContext()).trackEvent("login", "failed", true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastAlone.showToast(activity, "获取rpc Token错误");
                    }
                });
            }
        }
    }

    // 获取webView请求数据
    // input = "method1,method2".
    // 返回 output = {method1 : data1, method2, data2...}
    public JSONObject getRequestedData(String requestedData) throws JSONException {
        JSONObject outputJson = new JSONObject();

        // Keys are not trimmed, so "jid, xsid" matches only "jid". Unknown keys are skipped, and a
        // repeated key writes the same entry again.
        String[] types = requestedData.split(",");
        for (String type : types) {
            switch (type) {
                case "jid":
                    // The "" + prefix turns a null JID or xsid into the text "null" rather than
                    // dropping the key.
                    outputJson.put("jid", "" + AppSession.session.currentUser.userBuilder.getJid());
                    break;
                case "xsid":
                    outputJson.put("xsid", "" + AppSession.session.currentUser.getXsid());
                    break;
                case "function":
                    outputJson.put("function", functionName);
                    break;
                case "isWechatExist":
                    // These three flags are constant true and are not checked against the device.
                    outputJson.put("isWechatExist", true);
                    break;
                case "canWeChatpay":
                    outputJson.put("canWeChatpay", true);
                    break;
                case "canAlipay":
                    outputJson.put("canAlipay", true);
                    break;
                case "version":
                    outputJson.put("version", PackageUtils.getVersionName(context));
                    break;
                case "clientPackageName":
                    outputJson.put("clientPackageName", context.getPackageName());
                    break;
                case "devicesID":
                    String deviceId = DeviceIdProvider.getDeviceId(ApplicationC.appContext2);
                    String useragent = DensityUtils.getDeviceUuid(ApplicationC.appContext2);
                    // Same format as the X-UA header in requestXsidLogin. Device id D, package p,
                    // model M and uuid U give "Dp-*-M-*-U", with no separator between the id and
                    // the package.
                    String ua = String.format("%s%s-*-%s-*-%s", deviceId, ApplicationC.appContext2.getPackageName(), android.os.Build.MODEL, useragent);
                    outputJson.put("devicesID", ua);
                    break;
                case "weixinInfo":
                    // Reads the static payload saved at sign-in. If it is null, org.json's put
                    // removes the key instead of writing null.
                    outputJson.put("weixinInfo", IMESignInWindowControllerFlavor.bindPayload);
                    break;
            }
        }
        return outputJson;
    }

    // 请求webView 改变当前的路由
    public void route(String path) {
        try {
            // Not annotated, so it is reached only through send. Every exception on this thread is
            // caught and printed.
            if (path.equals("return")) {
                if (activity != null) {
                    activity.finish();
                }
            } else if (path.startsWith("aliPay?paramsJson=")) {
                // 18 is the length of "aliPay?paramsJson=", so the rest of the path is the payment
                // JSON.
                final String payJson = path.substring(18);

                // payAlipay returns its result synchronously, so it runs on a new thread. Only the
                // outcome is posted back through mainHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = PayUtils.payAlipay(activity, payJson);
                        Log.e("test", "支付宝支付结果  " + result);

                        if (result.equals("pay_success")) {
                            mainHandler.obtainMessage(114).sendToTarget();
                        } else if (result.equals("PAY_FAIL")) {
                            //支付失败
                            mainHandler.obtainMessage(115).sendToTarget();
                        } else if (result.equals("pay_cancel")) {
                            //支付已取消
                            mainHandler.obtainMessage(116).sendToTarget();
                        }
                    }
                }).start();

            } else if (path.startsWith("wechatPay?paramsJson=")) {
                // 21 is the length of "wechatPay?paramsJson=". This call starts directly on the
                // caller's thread.
                String wxPayJson = path.substring(21);
                PayUtils.payWechatJson((Context) activity, wxPayJson);
            } else if (path.startsWith("ccbwx?paramsJson=")) {
                // Takes the text after the first "paramsJson=". If that text itself contains
                // "paramsJson=", only the part before it is passed on.
                String bodyJson = path.split("paramsJson=")[1];
                PayUtils.payWithAlipay(bodyJson, activity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // 保存孩子的数目
    public void saveChildrenCount(int count) {
        // Stores the count in ApplicationC.launchCount and in preferences, together with the
        // current JID, so that the stored count is linked to an account.
        ApplicationC.launchCount = count;
        // 保存id
        PreferenceUtils.getInstance().putString2("last_user_account", AppSession.session.currentUser.userBuilder.getJid());
        // 保存childNum
        PreferenceUtils.getInstance().putInt2("last_children_num", count);
    }

    // 请求xsidLogin接口
    private LoginResponse requestXsidLogin(String xsid) {
        // Form body with the xsid and a fixed client id. The device string is sent in the X-UA
        // header.
        Map<String, String> params = new HashMap<>();
        params.put("xsid", xsid);
        params.put("clientId", "Android");

        String deviceId = DeviceIdProvider.getDeviceId(ApplicationC.appContext2);
        String useragent = DensityUtils.getDeviceUuid(ApplicationC.appContext2);
        String ua = String.format("%s%s-*-%s-*-%s", deviceId, ApplicationC.appContext2.getPackageName(), Build.MODEL, useragent);
        String result = HttpClient.postWithHeader(Constants.LOGINXSIDURL, "X-UA", ua, params);
        // The response is parsed by the login manager. The caller reads success, secret and dsid
        // from the result.
        LoginResponse lr = AppSession.session.loginManager.parseLoginResponse(result, null, null);

        return lr;
    }

    @SuppressLint("CheckResult")
    private void onLoginComplete(final boolean shouldSyncWechatProfile) {
        // subscribeOn puts the check, the profile sync and the role update on the io scheduler,
        // and their order is kept. observeOn delivers the single true value on the main thread,
        // where the main window is started.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                ADUtils.instance.checkAliPayInstalled();
                syncWechatProfile(shouldSyncWechatProfile);
                UserRoleUpdater.updateUserRole();
                e.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        MobclickAgent.onEvent(activity.getApplicationContext(), "phoneLoginSuccess");
                        Intent intent = new Intent(activity, IMEMainWindowControllerFlavor.class);
                        // NEW_TASK together with CLEAR_TASK empties the task, so the login and web
                        // screens are not left behind the main window.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("from", "login");
                        activity.startActivity(intent);
                    }
                });
    }

    private void syncWechatProfile(boolean shouldSyncWechatProfile) {
        // Runs only when the page said this was not a WeChat registration and a bind payload
        // exists. The cached contact for the current JID is cleared first so that the new avatar
        // is shown.
        if (!shouldSyncWechatProfile && IMESignInWindowControllerFlavor.bindPayload != null) {
            // 清除缓存
            try {
                ContactCache.getInstance().memoryCache.remove(SessionManager
                        .getInstance()
                        .get(SessionManager.Key.JID));
                JSONObject bindPayloadJson = new JSONObject(IMESignInWindowControllerFlavor.bindPayload);
                // The openid and token come from the stored bind payload. Any failure in the
                // fetch, parse or download stops the remaining steps, including the nickname
                // update.
                String openId = bindPayloadJson.optString("imeOpenId");
                String token = bindPayloadJson.optString("imeAccessToken");
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
                String result = HttpClient.get(url);
                JSONObject jsonObject = new JSONObject(result);
                String picUrl = jsonObject.optString("headimgurl");
                String nickName = jsonObject.optString("nickname");
                // save avatar
                byte[] bytes = HttpClient.getBytes(picUrl);
                ContactLoader.saveAvatar(bytes);
                // update nickname
                updateNickname(nickName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updateNickname(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("xsid", AppSession.session.currentUser.getXsid());
        // Fixed field name with the new nickname as the value, posted as a form and authenticated
        // by the current xsid. The response is not checked.
        params.put("name", "t-name");
        params.put("value", nickname);
        HttpClient.postForm(ServerUrls.getInstance().getNicknameUrl(), params);
    }
}
