/*
 * Abstract sign-in screen offering phone entry, which opens a web page, and WeChat login. Every
 * click first checks connectivity. Progress and results go through the handler: 10001 shows a
 * loading dialog with a 30-second timeout, 10002 hides it, 7 passes a WeChat token to the
 * subclass's bindThirdParty, 8 saves login data and verifies it, and 9 shows an error. A
 * successful verification opens the main window and closes this screen.
 */
package com.dalsalix.messenger.ui.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalsalix.advertisement.AdManager;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.IMEMainWindowControllerFlavor;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.NetworkUtilC;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppSession;
import unnamed.CaptchaLoader;
import unnamed.ClickTracker;
import unnamed.DevelopEnvManager;
import unnamed.DialogUtils;
import unnamed.ServerConfigHolder;
import unnamed.TencentHelper;
import unnamed.UserRoleUpdater;
import unnamed.ViewVisibility;
import unnamed.WeChatHelper;
import unnamed.WeiboShareHelper;

/**
 * @className: IMESignInWindowController
 * @classDescription: 登录界面
 */
public abstract class IMESignInWindowController extends BaseAct implements View.OnClickListener {

    /**
     * Created lazily on the first 10001 message and reused afterwards; later messages only show or
     * dismiss it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_in);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_but).setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // WeChat token received, continue with binding
                case 7:
                    String access_token = msg.getData().getString("accessToken");
                    String openid = msg.getData().getString("openId");
                    String appId = msg.getData().getString("appId");
                    // cookie is null and thirdType is 1 for WeChat; the subclass decides what
                    // binding does.
                    bindThirdParty(appId, access_token, openid, null, 1);
                    // 进度条
                    handler.sendEmptyMessage(10002);

                    break;
                // login data received, verify it
                case 8:
                    String xsid = msg.getData().getString("xsid");
                    String jid = msg.getData().getString("jid");
                    String dsid = msg.getData().getString("dsid");
                    String secret = msg.getData().getString("secret");
                    int expiresToken = msg.getData().getInt("expiresIn");
                    saveLoginAndVerify(xsid, jid, dsid, secret, expiresToken);
                    break;
                // request failed
                case 9:
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        ToastAlone.showToast(getApplicationContext(), error);
                        // 进度条
                        handler.sendEmptyMessage(10002);
                    } else {
                        ToastAlone.showToast(getApplicationContext(), getString(R.string.request_failed));
                        // 进度条
                        handler.sendEmptyMessage(10002);
                    }
                    break;

                // show loading dialog with a timeout
                case 10001: {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtils.showLoadingDialog(IMESignInWindowController.this,
                                getString(R.string.loading));
                    }
                    loadingDialog.show();
                    // The timeout uses 30000 both as its delay in milliseconds and as its message
                    // code, which the 30000 case handles. Case 10002 removes that pending message,
                    // so an early dismiss cancels the timeout.
                    handler.sendEmptyMessageDelayed(30000, 30000);
                    break;
                }

                // hide loading dialog
                case 10002: {
                    handler.removeMessages(30000);
                    // Skips dismissing when the dialog was never created or the screen is closing.
                    if (loadingDialog == null || isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    break;
                }

                // loading timed out
                case 30000: {
                    if (loadingDialog == null || isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request codes 11101 and 32973 are forwarded to the Tencent and Weibo
        // helpers; other codes are ignored here.
        if (requestCode == 11101) {
            TencentHelper.getInstance().handleResult(requestCode, resultCode, data);

        } else if (requestCode == 32973) {
            WeiboShareHelper.getInstance().handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick("IMESignInWindowController", v);
        // Without a connection the no-network dialog is shown and the click is dropped.
        if (!ensureNetworkAvailable()) {
            return;
        }

        switch (v.getId()) {
            case R.id.login_but: // 登录
                MobclickAgent.onEvent(getApplicationContext(), "phoneLoginBtnTapped");

                Intent intent = new Intent(this, WebViewActivity.class);
                // The base web address from the server config is followed by a fixed query for the
                // registration entry.
                String url = String.format("%s%s", ServerConfigHolder.getConfig().getWebUrl(), "?area=linyi&entry=regist&isNav=1");
                intent.putExtra("link_url", url);
                startActivity(intent);
                break;
            case R.id.login_weixin: // 微信登录
                MobclickAgent.onEvent(getApplicationContext(), "weChatLoginBtnTapped");
                if (WeChatHelper.getInstance(this).isWeChatAvailable()) {
                    // The loading dialog is shown before WeChat starts. The callback's failure
                    // branch sends 10002 to hide it; on success, the task run on the shared
                    // executor receives the handler.
                    handler.sendEmptyMessage(10001);
                    WeChatHelper.WeChatLoginCallback weChatLoginCallback = new WeChatHelper.WeChatLoginCallback() {

                        @Override
                        public void onLoginResult(boolean result, String msg, String accessToken, String openId) {
                            if (result) {
                                ApplicationC.executor.execute(new CaptchaLoader.WechatLoginTask(handler, accessToken, openId));
                            } else {
                                handler.sendEmptyMessage(10002);
                            }
                        }
                    };
                    WeChatHelper.getInstance(this).startLogin(weChatLoginCallback);
                } else {
                    Toast.makeText(this, "您的设备没有安装微信客户端，请尝试其他登录方式",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public abstract void bindThirdParty(String appId, String access_token,
            String openid, String cookie, int thirdType);

    /**
     * Resets the ad manager and refreshes the user role before hiding the loading dialog, opening
     * the main window with "from" set to "login", and finishing. It is called from the executor
     * thread in saveLoginAndVerify.
     */
    private void onSignInSuccess() {
        MobclickAgent.onEvent(getApplicationContext(), "weChatLoginSuccess");

        AdManager.instance.reset();

        UserRoleUpdater.updateUserRole();

        handler.sendEmptyMessage(10002);
        Intent intent = new Intent(this, IMEMainWindowControllerFlavor.class);
        intent.putExtra("from", "login");
        startActivity(intent);
        finish();
    }

    /**
     * The login values are written to AccountSettings before verification, so they stay stored
     * even if verification fails. restoreSession runs on the executor. A non-empty session key
     * counts as success, and so does a develop environment whatever the key; otherwise only the
     * loading dialog is hidden.
     */
    private void saveLoginAndVerify(final String xsid, final String jid, final String dsid, final String secret, final int expiresToken) {
        AccountSettings.getInstance().setLastLoginJid(jid);
        AccountSettings.getInstance().setLastLoginXsid(xsid);
        AccountSettings.getInstance().setLastLoginDsid(dsid);
        AccountSettings.getInstance().setLastLoginSecret(secret);
        ApplicationC.executor.execute(new Runnable() {

            @Override
            public void run() {
                String jsessionKey = AppSession.session.loginManager.restoreSession(jid, xsid, expiresToken);
                if (DevelopEnvManager.getInstance().isDevelop() || !TextUtils.isEmpty(jsessionKey)) {

                    AppSession.session.loginManager.onLoginSucceeded();
                    AppSession.getInstance().connection.setState("-1");
                    onSignInSuccess();

                    return;
                }
                handler.sendEmptyMessage(10002);
            }
        });

    }

    /**
     * Returns true when the network is available. Otherwise it shows a dialog whose setting button
     * closes it and opens the network settings, and returns false.
     */
    private boolean ensureNetworkAvailable() {
        if (!NetworkUtilC.isNetworkAvailable(this)) {
            final Dialog dialog = new Dialog(this, R.style.bindDialog);
            dialog.setContentView(R.layout.dialog_no_internet);
            dialog.setCanceledOnTouchOutside(true);
            View setting = (View) dialog.findViewById(R.id.internetSetting);
            setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ClickTracker.onClick("IMESignInWindowController", arg0);
                    dialog.dismiss();
                    ViewVisibility.openNetworkSettings(IMESignInWindowController.this);
                }
            });
            dialog.show();
            return false;
        }

        return true;
    }
}
