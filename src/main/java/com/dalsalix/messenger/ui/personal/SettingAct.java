/*
 * Runs the settings screen: a master push switch with message and group sub-switches, the version
 * line and update prompt, cache clearing, and logout. onCreate binds the views and listeners
 * first, then creates a SettingsPresenter that queries update info, refreshes the stored settings
 * and loads the cache size. The presenter answers through the SettingsContract.View callbacks
 * below. The settingsLoaded flag keeps switch changes made while loaded settings are applied from
 * being sent to analytics as user actions. The switch states go back to the presenter for saving
 * only in onDestroy.
 */
package com.dalsalix.messenger.ui.personal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.notify.MessageNotifyer;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.ui.redPoint.RedPointManager;
import com.dalsalix.messenger.utils.MsgContentUtil;
import com.dalsalix.messenger.utils.PackageUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.widget.SlideSwitchView;
import com.umeng.analytics.MobclickAgent;

import unnamed.AccountHolder;
import unnamed.Analytics;
import unnamed.AppSession;
import unnamed.ChannelInfo;
import unnamed.ClickTracker;
import unnamed.DialogUtils;
import unnamed.DownloadUpdater;
import unnamed.LogoutEvent;
import unnamed.MessageDialog2;
import unnamed.PushUnbinder;
import unnamed.SettingsContract;
import unnamed.SettingsHelper;
import unnamed.SettingsPresenter;
import unnamed.StoragePaths;
import unnamed.UpdateInfo;

/**
 * 设置
 */

public class SettingAct extends BaseAct implements SettingsContract.View, View.OnClickListener {
    private TitleBarLayout titleBar;
    private SlideSwitchView pushSwitch;
    private SlideSwitchView notifyMessageSwitch;
    private SlideSwitchView groupMessageSwitch;
    private TextView updateVersionText;
    private TextView cacheSizeText;
    private RelativeLayout updateVersionLayout;
    private LinearLayout messageNotifyLayout;

    /**
     * Last update info from the presenter; it stays null until showUpdateInfo runs, and the update
     * row click treats null as already up to date.
     */
    private UpdateInfo updateInfo;
    private SettingsPresenter settingsPresenter;
    /**
     * False until setMessageNotify runs; every switch listener checks it before sending an
     * analytics event.
     */
    private boolean settingsLoaded = false;

    /**
     * Derives the master switch from the two sub-switches: on, with the sub-switch panel shown,
     * when either is on; off, with the panel hidden, only when both are off. The two conditions
     * are exact complements, so exactly one branch runs per call.
     */
    private void syncMessageNotifyState(boolean withMessage, boolean withGroup) {
        if (withMessage || withGroup) {
            pushSwitch.setChecked(true);
            messageNotifyLayout.setVisibility(View.VISIBLE);
        }
        if (!withMessage && !withGroup) {
            pushSwitch.setChecked(false);
            messageNotifyLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        TextView appVersion = (TextView) findViewById(R.id.tv_appVersion);

        // Builds, for example, "V3.2.1-official" from version name 3.2.1 and channel "official".
        String version = "V" + PackageUtils.getVersionName(getApplicationContext()) + "-" + ChannelInfo.getChannel();
        String tmx = "com.dttpay.jiaofutong";
        if (tmx.equals(ApplicationC.appContext2.getPackageName())) {
            version += "\n示例公司 版权所有";
        }
        appVersion.setText(version);

        pushSwitch = (SlideSwitchView) findViewById(R.id.checkbox_push_notify);
        notifyMessageSwitch = (SlideSwitchView) findViewById(R.id.checkbox_notify_message);
        groupMessageSwitch = (SlideSwitchView) findViewById(R.id.checkbox_notify_group_message);
        updateVersionText = (TextView) findViewById(R.id.tv_update_version);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        updateVersionLayout = (RelativeLayout) findViewById(R.id.rl_update_version);
        messageNotifyLayout = (LinearLayout) findViewById(R.id.ll_message_notify);

        findViewById(R.id.view_logout).setOnClickListener(this);
        findViewById(R.id.rl_update_version).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        // The master switch drives both sub-switches: turning it off unchecks both and hides their
        // panel, and turning it on checks both and shows the panel.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    if (settingsLoaded)
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs3", "");
                    // 取消通知消息
                    notifyMessageSwitch.setChecked(false);
                    groupMessageSwitch.setChecked(false);
                    messageNotifyLayout.setVisibility(View.GONE);
                } else {
                    if (settingsLoaded)
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs2", "");
                    notifyMessageSwitch.setChecked(true);
                    groupMessageSwitch.setChecked(true);
                    messageNotifyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sends the on or off event only after loading, then recomputes the master switch from
        // this switch's new value and the group switch's current value.
        notifyMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingsLoaded) {
                    if (isChecked)
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs4", "");
                    else
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs5", "");
                }

                syncMessageNotifyState(isChecked, groupMessageSwitch.isChecked());
            }
        });

        // Mirrors the message switch listener with the roles swapped: the new group value plus the
        // message switch's current value.
        groupMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingsLoaded) {
                    if (isChecked)
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs6", "");
                    else
                        Analytics.getInstance(getApplicationContext()).trackEvent("cs7", "");
                }

                syncMessageNotifyState(notifyMessageSwitch.isChecked(), isChecked);
            }
        });
    }

    /**
     * Must run after initViews, because the presenter callbacks write into the view fields bound
     * there. The presenter created here is also used later by the clear-cache dialog and by
     * onDestroy.
     */
    private void startUpdateCheck() {
        settingsPresenter = new SettingsPresenter(this);

        settingsPresenter.queryItem(PackageUtils.getVersionName(this), getPackageName());
        settingsPresenter.refreshSettings();
        settingsPresenter.loadCacheSize();
    }

    /**
     * Asks for confirmation first; only the positive button records the logout event and starts
     * logout, while the negative button just closes the dialog.
     */
    private void showLogoutDialog() {
        MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(this);
        builder.setMessage("确定要退出吗？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(SettingAct.this, "logOut");
                        dialog.dismiss();
                        logout();
                    }
                });
        builder.create().show();
    }

    /**
     * On a new thread, unbinds push, resets the stored version code, clears the session and the
     * saved last-login jid, xsid, secret and dsid, and blanks the current user's credential and
     * xsid. It also resets the click timer, pending vCard requests, red points and notifications,
     * then records the quit, posts a LogoutEvent and opens the sign-in screen.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushUnbinder.unbindAll();
                ApplicationC.appVersionCode = 0;
                AccountSettings.getInstance().clearSession();
                AccountSettings.getInstance().setLastLoginJid("");
                AccountSettings.getInstance().setLastLoginXsid("");
                AccountSettings.getInstance().setLastLoginSecret("");
                AccountSettings.getInstance().setLastLoginDsid("");
                AppSession.session.currentUser.setCredential("");
                ClickTracker.startTime = -1;
                MsgContentUtil.requestVcardJidList.clear();
                AppSession.session.currentUser.userBuilder.clearXsid();
                RedPointManager.instance.reset();
                // The notifier instance may not be set, so notifications are only cancelled when
                // it exists.
                if (MessageNotifyer.instance != null) {
                    MessageNotifyer.instance.cancelAllNotifications();
                }
                Analytics.getInstance(getApplicationContext()).trackEvent("app_quit", "succeed", true);
                AccountHolder.getCurrent().post(new LogoutEvent());

                Intent intent = new Intent(SettingAct.this, IMESignInWindowControllerFlavor.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so pressing
                // back on the sign-in screen cannot return to screens of the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }).start();

    }


    @Override
    public void onCacheCleared() {
        // Sets the text straight to zero instead of asking the presenter for a new size.
        cacheSizeText.setText("0.0M");
        ToastAlone.showToast("清除成功");
    }

    @Override
    public void showUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        // Only the label and the row's enabled state depend on hasUpdate; the row click itself
        // decides by downloadUrl.
        if (updateInfo.hasUpdate) {
            updateVersionText.setVisibility(View.VISIBLE);
            updateVersionText.setText("新版本");
            updateVersionLayout.setEnabled(true);
        } else {
            updateVersionText.setVisibility(View.GONE);
        }

    }

    @Override
    public void showCacheSize(String size) {
        cacheSizeText.setText(size);
    }

    /**
     * When forceUp is true, the prompt cannot be closed with the back key or by touching outside
     * it, and the same flag is passed to DownloadUpdater when the user confirms.
     */
    public void showUpdateDialog(final String detail, final Boolean forceUp, final String url) {

        final Dialog dialog = new Dialog(this, R.style.loadingDialog);
        dialog.setContentView(R.layout.dialog_version);
        dialog.setCancelable(!forceUp);
        dialog.setCanceledOnTouchOutside(!forceUp);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);

        TextView tvDetail = (TextView) dialog.findViewById(R.id.tvDetail);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);

        tvTitle.setText("更新提示");
        tvDetail.setText(detail);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(SettingAct.class.getSimpleName(), v);
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(SettingAct.class.getSimpleName(), v);
                // Starts the download with the URL and force flag, then closes the prompt.
                new DownloadUpdater(SettingAct.this, url, forceUp).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only this callback turns settingsLoaded on. Switch changes caused by setGroupNotify are not
     * tracked, whichever callback arrives first.
     */
    @Override
    public void setMessageNotify(boolean isNotify) {
        // The group state is captured first because checking the message switch runs its listener,
        // which can toggle the master switch, whose own listener rewrites the group switch; the
        // captured value is then written back.
        boolean withGroup = groupMessageSwitch.isChecked();
        notifyMessageSwitch.setChecked(isNotify);
        groupMessageSwitch.setChecked(withGroup);
        // Recomputes the master state from the loaded message value and the kept group value.
        syncMessageNotifyState(isNotify, withGroup);

        settingsLoaded = true;
    }

    @Override
    public void setGroupNotify(boolean isNotify) {
        // Turns tracking off for the length of this call and then restores the previous flag, so
        // this call neither enables nor disables tracking for later user actions.
        boolean loaded = settingsLoaded;
        settingsLoaded = false;
        // Uses the same capture-and-restore as setMessageNotify, here keeping the message switch's
        // state across the listener chain.
        boolean withMessage = notifyMessageSwitch.isChecked();
        groupMessageSwitch.setChecked(isNotify);
        notifyMessageSwitch.setChecked(withMessage);
        syncMessageNotifyState(withMessage, isNotify);
        settingsLoaded = loaded;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(SettingAct.class.getSimpleName(), v);
        switch (v.getId()) {
            case R.id.view_logout:
                showLogoutDialog();
                break;
            case R.id.rl_update_version:
                // Decides by downloadUrl, so a missing download URL reads as up to date even when
                // hasUpdate is set.
                if (updateInfo == null || TextUtils.isEmpty(updateInfo.downloadUrl)) {
                    ToastAlone.showToastCenter("您当前是最新版，谢谢使用！");
                } else {
                    showUpdateDialog(updateInfo.detail, updateInfo.forceUpdate, updateInfo.downloadUrl);
                }
                break;
            case R.id.rl_clear_cache:
                // After confirmation, deletes the app cache on disk through StoragePaths, then
                // calls the presenter's clearCache.
                DialogUtils.showConfirmDialog(this, "清除", "", "您要清除应用缓存吗?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StoragePaths.instance.clearAppCache(SettingAct.this);
                                settingsPresenter.clearCache();
                                dialog.dismiss();
                            }
                        });
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(SettingAct.class.getSimpleName(), v);
                finish();
            }
        });
        // SettingsHelper.prepare and initViews run before startUpdateCheck, so the views exist
        // when the presenter starts calling back.
        SettingsHelper.prepare();
        initViews();
        startUpdateCheck();

    }

    @Override
    protected void onDestroy() {
        // Saving happens before dispose, while the presenter is still usable; the saved values are
        // whatever the switches show at this moment.
        settingsPresenter.saveSetting(notifyMessageSwitch.isChecked(), groupMessageSwitch.isChecked());//通知的开关只在页面离开的时候保存到持久化存储里
        settingsPresenter.dispose();
        super.onDestroy();
    }


}
