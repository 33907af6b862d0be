/*
 * Login-and-security screen that shows the account id, a masked password, a masked phone and the
 * email, and manages three third-party bindings: types 1, 2 and 3, served by WeChatHelper,
 * WeiboShareHelper and TencentHelper. onCreate binds the views and creates
 * ThirdPartyBindingPresenter, which loads bindings and reports back through onBindingsLoaded,
 * onBindSuccess, onUnbindSuccess and onError. onResume feeds the cached contact through
 * updateIMEVCard, the same entry point that handles VCardEvent subscriptions. Tapping a binding
 * row either starts that helper's login and hands the token to the presenter, or, when already
 * bound, offers rebinding or unbinding. Changing the password first requires re-entering the
 * current one, checked against the latest stored account.
 */
package com.dalsalix.messenger.ui.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.account.RpcUserHistory;
import com.dalsalix.messenger.ui.group.EditTextContextAct;
import com.dalsalix.messenger.ui.setting.HoldDeviceActivity;
import com.dalsalix.messenger.utils.PhoneUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.taobao.weex.bug.WeexActivity;
import com.taobao.weex.bug.WeexPageUrls;

import java.util.List;

import unnamed.ThirdPartyBindingContract;
import unnamed.AccountInfo;
import unnamed.AppSession;
import unnamed.BindAccountDialog;
import unnamed.BoundAccount;
import unnamed.ContactCache;
import unnamed.ContactInfo2;
import unnamed.ClickTracker;
import unnamed.MessageDialog2;
import unnamed.ModifyPasswordDialogUtil;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThirdPartyBindingPresenter;
import unnamed.TencentHelper;
import unnamed.VCardEvent;
import unnamed.WeChatHelper;
import unnamed.WeiboShareHelper;

/**
 * 登录与安全
 */

public class PersonalSafetyAct extends BaseAct implements ThirdPartyBindingContract.View,View.OnClickListener{

    //记录dialog提示框
    private Dialog passwordDialog = null;
    /**
     * Last contact shown for the current user; the phone and email rows ignore clicks while it is
     * null.
     */
    private ContactInfo2 userInfo;
    /**
     * Non-null exactly when updateBindings found a type 1 entry; showBindOptions uses this to
     * choose between the options dialog and a direct login.
     */
    private BoundAccount weixinBinding;

    private BoundAccount weiboBinding;

    private BoundAccount qqBinding;
    /**
     * Created once and reused; its listener is replaced on every show so that the captured type
     * matches the tapped row.
     */
    BindAccountDialog bindOptionsDialog;

    private TitleBarLayout titlebar;
    private TextView tvloginAccount;
    private TextView tvModifyPassword;
    private TextView tvBindPhone;
    private TextView tvBindEmail;
    private TextView tvBindQQ;
    private TextView tvBindWeiXin;
    private TextView tvBindWeiBo;
    private TextView tvHoldDevice;
    /**
     * Rejects blank input after trimming but compares the untrimmed input. The "#$newPWD#$" marker
     * is stripped from the stored password before comparison. With no stored account or password
     * the comparison is against null, which fails and shows the wrong-password toast. A match
     * opens ChangePwdAct and returns true.
     */
    private ModifyPasswordDialogUtil.PasswordValidator passwordCallback = new ModifyPasswordDialogUtil.PasswordValidator() {
        @Override
        public boolean validate(String password) {
            if(TextUtils.isEmpty(password.trim())){
                ToastAlone.showToast("请输入密码");
                return false;
            }
            RpcUserHistory history = new RpcUserHistory(PersonalSafetyAct.this);
            AccountInfo info = history.getLatest();
            String savedPwd = info != null ? info.password : null;
            if(savedPwd != null && savedPwd.startsWith("#$newPWD#$")){
                savedPwd = savedPwd.replace("#$newPWD#$","");
            }
            if(password.equals(savedPwd)){
                Intent intent = new Intent(PersonalSafetyAct.this, ChangePwdAct.class);
                PersonalSafetyAct.this.startActivity(intent);
                return true;
            }
            ToastAlone.showToast("密码错误");
            return false;
        }
    };
    private ThirdPartyBindingContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_safety);
        titlebar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titlebar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick("PersonalSafetyAct",v);
                finish();
            }
        });
        initViews();
        initPresenter();
    }

    /**
     * Wraps the cached contact in an event so it passes the same current-user check as bus events;
     * a null contact is ignored there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ContactInfo2 newInfo = ContactCache.getInstance().getContactInfo(AppSession.session.currentUser.userBuilder.getJid());
        VCardEvent.Info info = new VCardEvent.Info();
        info.contact = newInfo;
        updateIMEVCard(info);
    }
    /**
     * 绑定第三方登陆
     */
    private void bindThirdParty(final int type){
        switch (type){
            case 1: // 微信
                WeChatHelper.WeChatLoginCallback weChatLoginCallback = new WeChatHelper.WeChatLoginCallback() {
                    @Override
                    public void onLoginResult(boolean b, String s, String token, String openId) {
                        if(b && presenter != null){
                            presenter.bindThirdParty(type,token,openId,"");
                        }
                    }
                };
                WeChatHelper.getInstance(this).startLogin(weChatLoginCallback);

                break;
            case 2: // 微博
                WeiboShareHelper.WeiboLoginCallback weiboLoginCallback = new WeiboShareHelper.WeiboLoginCallback() {
                    @Override
                    public void onLoginResult(boolean b, String s, String token, String openId) {
                        if(b && presenter != null){
                            presenter.bindThirdParty(type, token, "", openId);
                        }
                    }
                };
                WeiboShareHelper.getInstance().login(this, weiboLoginCallback);
                break;
            case 3: // QQ
                TencentHelper.QQLoginCallback qqLoginCallback = new TencentHelper.QQLoginCallback() {
                    @Override
                    public void onLoginResult(boolean b, String s, String token, String openId) {
                        if(b && presenter != null){
                            presenter.bindThirdParty(type, token, openId, "");
                        }
                    }
                };
                TencentHelper.getInstance().login(this, qqLoginCallback);
                break;
        }
    }
    /**
     * For a bound account, dialog action 0 rebinds through the same login path, and action 1 asks
     * for confirmation before presenter.unbindThirdParty. For an unbound account it goes straight
     * to login.
     */
    private void showBindOptions(boolean isBind, final int type){
        if(isBind){
            if(bindOptionsDialog == null){
                bindOptionsDialog = new BindAccountDialog(this,R.style.DownToUpSlideDialog);
            }
            if(bindOptionsDialog != null) {
                bindOptionsDialog.setListener(new BindAccountDialog.AccountActionListener() {
                    @Override
                    public void onAccountAction(int action) {
                        switch (action){
                            case 0: // 重新绑定
                                bindThirdParty(type);
                                break;
                            case 1: // 解除绑定
                                final MessageDialog2.MessageDialogBuilder titleDialogBuilder = new
                                        MessageDialog2.MessageDialogBuilder(PersonalSafetyAct.this);
                                titleDialogBuilder.setMessage(getString(R.string.third_part_unbind_prompt));
                                titleDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(presenter != null){
                                            presenter.unbindThirdParty(type);
                                        }
                                    }
                                });

                                titleDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                titleDialogBuilder.create().show();

                                break;
                        }
                    }
                });
                bindOptionsDialog.show();
            }
        }else{
            bindThirdParty(type);
        }
    }
    /**
     * Resets all three rows to the to-bind label first, so a list missing a type shows that type
     * unbound. A null list leaves everything unbound, unknown types are ignored, and for duplicate
     * types the last entry wins.
     */
    private void updateBindings(List<BoundAccount> bindings){
        weixinBinding = weiboBinding = qqBinding = null;
        tvBindWeiXin.setText(R.string.vcard_to_bind);
        tvBindWeiBo.setText(R.string.vcard_to_bind);
        tvBindQQ.setText(R.string.vcard_to_bind);
        if(bindings!=null){
            for(BoundAccount binding:bindings){
                switch(binding.type){
                    case 1:
                        weixinBinding = binding;
                        tvBindWeiXin.setText(weixinBinding.name);
                        break;
                    case 2:
                        weiboBinding = binding;
                        tvBindWeiBo.setText(weiboBinding.name);
                        break;
                    case 3:
                        qqBinding = binding;
                        tvBindQQ.setText(qqBinding.name);
                        break;
                }
            }
        }
    }
    private void initPresenter(){
        presenter = new ThirdPartyBindingPresenter(this);
        // Shows placeholder labels until the presenter's asynchronous load reports back.
        updateBindings(null);
        presenter.loadBindings(AppSession.session.currentUser.userBuilder.getJid());
    }
    private void initViews(){
        tvloginAccount = (TextView) findViewById(R.id.tv_loginAccount_Info);
        tvModifyPassword = (TextView) findViewById(R.id.tv_ModifyPassword_Info);
        tvBindPhone = (TextView) findViewById(R.id.tv_BindPhone_Info);
        tvBindEmail = (TextView) findViewById(R.id.tv_BindEmail_Info);
        tvBindQQ = (TextView) findViewById(R.id.tv_BindQQ_Info);
        tvBindWeiXin = (TextView) findViewById(R.id.tv_BindWeiXin_Info);
        tvBindWeiBo = (TextView) findViewById(R.id.tv_BindWeiBo_Info);
        tvHoldDevice = (TextView) findViewById(R.id.tv_hold_device_Info);
        tvModifyPassword.setOnClickListener(this);
        tvBindPhone.setOnClickListener(this);
        tvBindEmail.setOnClickListener(this);
        tvBindQQ.setOnClickListener(this);
        tvBindWeiXin.setOnClickListener(this);
        tvBindWeiBo.setOnClickListener(this);
        tvHoldDevice.setOnClickListener(this);
        //判断是否适合服务端微信相关信息，如果不适合将服务端微信相关信息去除
        String isUseWeiXin = getResources().getString(R.string.is_wechat_can_use);
        // Boolean.valueOf yields true only for "true" ignoring case, so any other resource value
        // hides the row.
        if(Boolean.FALSE.equals(Boolean.valueOf(isUseWeiXin))){
            findViewById(R.id.view_BindWeiXin).setVisibility(View.GONE);
        }
    }
    /**
     * 显示个人私密信息
     */
    public void showUserInfo(ContactInfo2 userInfo){
        if(userInfo != null){
            if(tvloginAccount != null){
                tvloginAccount.setText(StringUtils.format(userInfo.jid));
                /**
                 * 显示密码
                 */
                RpcUserHistory rpcUserHistory = new RpcUserHistory(this);
                AccountInfo accountInfo = rpcUserHistory.getLatest();
                StringBuffer pwdContent = new StringBuffer();
                if(accountInfo != null && !TextUtils.isEmpty(accountInfo.password)){
                    String pwd = accountInfo.password;
                    if(pwd.startsWith("#$newPWD#$"))
                        pwd = pwd.replace("#$newPWD#$", "");
                    for(int i=0; i<pwd.length();i++){
                        pwdContent.append("*");
                    }
                }else{
                    pwdContent.append("***************");
                }
                tvModifyPassword.setText(pwdContent.toString());
                if(!TextUtils.isEmpty(userInfo.phone)){
                    String modePhone = PhoneUtils.hideMiddlePhone(userInfo.phone);
                    tvBindPhone.setText(modePhone);
                }else{
                    tvBindPhone.setText(R.string.vcard_to_bind);
                }
                tvBindEmail.setText(userInfo.email);
            }
            this.userInfo = userInfo;
        }
    }

    /**
     * Only the current user's contact is shown; events for other jids or with a null contact are
     * dropped.
     */
    @Subscribe
    public void updateIMEVCard(VCardEvent.Info event){
        if(event != null && event.contact != null && event.contact.jid.equals(AppSession.session.currentUser.userBuilder.getJid())){
            showUserInfo(event.contact);
        }
    }

    /**
     * A null or empty server list falls back to the bindings stored in AccountSettings under the
     * user's jid, parsed by ThirdPartyBindingPresenter.parseBindings.
     */
    @Override
    public void onBindingsLoaded(List<BoundAccount> bindings) {
        if(bindings == null || bindings.size() ==0){
            String tripartiteBindingInfo = AccountSettings.getInstance().getPref(AppSession.session.currentUser.userBuilder.getJid());
            List<BoundAccount> boundAccounts = ThirdPartyBindingPresenter.parseBindings(tripartiteBindingInfo);
            bindings = boundAccounts;
        }

        updateBindings(bindings);
    }

    @Override
    public void onError(String msg) {
        if(TextUtils.isEmpty(msg)){
            ToastAlone.showToast(this, R.string.request_failed, Toast.LENGTH_SHORT);
        }else{
            ToastAlone.showToast(this, msg);
        }
    }

    /**
     * Passing null makes onBindingsLoaded rebuild the rows from the locally stored bindings rather
     * than a fresh server load.
     */
    @Override
    public void onBindSuccess() {
        ToastAlone.showToast(this,"绑定成功");
        onBindingsLoaded(null);
    }

    @Override
    public void onUnbindSuccess() {
        ToastAlone.showToast(this,"解除绑定成功");
        onBindingsLoaded(null);
    }
    /**
     * Results with these two request codes are forwarded to TencentHelper and WeiboShareHelper,
     * whose logins were started from this activity, so they can deliver results to the callbacks
     * set in bindThirdParty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 11101){
            TencentHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }else if(requestCode == 32973){
            WeiboShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onDestroy() {
        // Lets the presenter release its pending work before the view it reports to is destroyed.
        if(presenter != null)
            presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick("PersonalSafetyAct",v);
        switch (v.getId()){
            case R.id.tv_hold_device_Info:
                startActivity(new Intent(this, HoldDeviceActivity.class));
                break;
            case R.id.tv_ModifyPassword_Info:
                // The dialog is built once; its input is cleared on every opening so earlier text
                // does not remain.
                if(passwordDialog == null){
                    passwordDialog = ModifyPasswordDialogUtil.createDialog(this, passwordCallback);
                }
                EditText etPassword = (EditText) passwordDialog.findViewById(R.id.et_EditContent);
                etPassword.setText(null);
                passwordDialog.show();
                break;
            case R.id.tv_BindPhone_Info:
                if (userInfo != null) {
                    String bindPhoneUrl = "";
                    // Without a phone the bind-phone page opens, otherwise the current-phone page,
                    // each with appname set to the app_name string.
                    if(TextUtils.isEmpty(userInfo.phone)) {
                        bindPhoneUrl = WeexPageUrls.getInstance().getBindPhoneUrl()+"appname="+getString(R.string.app_name);
                    }else {
                        bindPhoneUrl = WeexPageUrls.getInstance().getCurrentPhoneUrl()+"appname="+getString(R.string.app_name);
                    }
                    WeexActivity.start(getApplicationContext(), bindPhoneUrl);
                }
                break;
            case R.id.tv_BindEmail_Info:
                if(userInfo != null){
                    EditTextContextAct.start(this, userInfo.email, 30, 0);
                }
                break;
            // Only type 1 checks that the client is available before binding; types 2 and 3 go
            // straight to showBindOptions.
            case R.id.tv_BindWeiXin_Info:
                //判断是否有安装微信
                boolean isWeChatAvailable = WeChatHelper.getInstance(this).isWeChatAvailable();
                if(isWeChatAvailable){
                    showBindOptions(weixinBinding!= null, 1);
                }else{
                    ToastAlone.showToast(getString(R.string.vcard_no_weixin));
                }
                break;
            case R.id.tv_BindWeiBo_Info:
                showBindOptions(weiboBinding!= null, 2);
                break;
            case R.id.tv_BindQQ_Info:
                showBindOptions(qqBinding!= null, 3);
                break;
            default:
                break;
        }
    }
}
