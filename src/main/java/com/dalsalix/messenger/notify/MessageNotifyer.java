/*
 * Raises and clears status-bar notifications for incoming chat messages, auth requests and forced
 * logout, driven by events delivered after onStart registers the service with the current account
 * holder. Each incoming message is classified by getNotifyType. It is suppressed when the app is
 * in front with that chat open, when the chat or group switch is off, or when its room config is
 * rejected. Otherwise it is posted through showNotification. All chat messages share one
 * notification id, and the static lastNotifyType and lastJid remember the latest message so that
 * clearNotification can remove it selectively. Nothing runs until the static appContext has been
 * set.
 */
package com.dalsalix.messenger.notify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalsalix.messenger.AppGlobals;
import com.dalsalix.messenger.ui.conversation.IMEConversationDetailController;
import com.dalsalix.messenger.ui.conversation.IMEConversationMUDetailController;
import com.dalsalix.messenger.ui.invites.InvitesAct;
import com.dalsalix.messenger.utils.BadgeManager;
import com.dalsalix.messenger.utils.MsgContentUtil;

import java.util.List;

import unnamed.AccountHolder;
import unnamed.ChatEvents;
import unnamed.AppSession;
import com.dalsalix.linyi.R;
import unnamed.ClearNotifyEvent;
import unnamed.DbManager;
import unnamed.DebugLog;
import unnamed.SelectionState;
import unnamed.ShareHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AuthEvent;

public class MessageNotifyer extends Service {
    /**
     * Fixed notification ids are 98 for force-offline, 99 for auth and 100 for messages; every
     * chat notification reuses 100, so a newer one replaces the one already shown.
     */
    public static int forceOfflineNotifyId = 98;
    /**
     * Must be set from outside before any event is handled; the subscribers do nothing while it is
     * null, and showNotification reads it for the context.
     */
    public static Context appContext;
    public static MessageNotifyer instance;
    private static int authNotifyId = 99;
    private static int messageNotifyId = 100;
    /**
     * Type and conversation id of the latest incoming message, recorded whether or not it produced
     * a notification; clearNotification compares against these.
     */
    private static int lastNotifyType = 0;
    private static String lastJid = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Events reach this service only after it has been started; onDestroy unregisters it
        // again.
        instance = this;
        AccountHolder.getCurrent().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountHolder.getCurrent().unregister(this);
    }

    @Subscribe
    public void newMessageEvent(ChatEvents.SendState event) {
        if (appContext != null) {
            handleNewMessage(event);
        }
    }

    @Subscribe
    public void authMessageEvent(AuthEvent event) {
        if (appContext != null && event != null) {
            // A true flag raises or refreshes the auth notification and a false flag removes it.
            boolean isAvailable = event.available;
            if (isAvailable == true) {
                showAuthNotification();
            } else {
                cancelNotification(authNotifyId);
            }

        }
    }

    private void showAuthNotification() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(appContext, InvitesAct.class);
        // Tapping opens the invites screen.
        showNotification(authNotifyId, intent, appContext.getResources().getString(R.string.app_name), "您有新的验证消息了");
    }

    /**
     * The caller chooses which activity the tap opens.
     */
    public void showForceOfflineNotification(Class  clazz) {
        Intent intent = new Intent(appContext, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showNotification(forceOfflineNotifyId, intent, appContext.getResources().getString(R.string.app_name), "您的账号已被强制下线");
    }

    public void cancelNotification(int notifyId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }

    /**
     * Leaves the force-offline notification in place.
     */
    public void cancelAllNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        nm.cancel(authNotifyId);
        nm.cancel(messageNotifyId);
    }

    void handleNewMessage(ChatEvents.SendState event) {
        DebugLog.logError("bodytype:" + event.message.packetBuilder.getBodytype());
        DebugLog.logError("srcid:" + event.message.packetBuilder.getSrcid());
        DebugLog.logError("desid:" + event.message.packetBuilder.getDstid());

        // Skips messages whose source id equals the current user's jid, messages without a
        // conversation id, and everything while the own user builder is null.
        if (AppSession.session.currentUser.userBuilder != null
                && !event.message.packetBuilder.getSrcid().equals(AppSession.session.currentUser.userBuilder.getJid())
                && event.message.conversationId != null) {
            int type = getNotifyType(event);
            lastNotifyType = getNotifyType(event);
            // Recorded before the suppression checks below, so clearNotification can target a
            // message that was never shown.
            lastJid = event.message.conversationId;
            Boolean notifyAviable = true;
            //ime未打开和非Chat界面处于激活状态
            if (isTopActivity(getPackageName())) {
                // The open-chat check only applies while this app is the top task; in the
                // background the flow always continues to the settings checks.
                if (!isChatActive(event.message.conversationId, type)) {
                    notifyAviable = true;
                } else {
                    notifyAviable =  false;
                }
            }
            if (notifyAviable) {
                // Types 0 and 4 never raise a notification.
                if (type != 4 && type != 0) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (type == 3) {
                        intent.setClass(appContext, InvitesAct.class);
                    } else if (type == 1) {
                        intent.setClass(appContext, IMEConversationDetailController.class);
                    } else if (type == 2) {
                        intent.setClass(appContext, IMEConversationMUDetailController.class);
                    }
                    // Every launched screen gets the conversation id and a flag marking the launch
                    // as coming from a notification.
                    intent.putExtra("toJid", event.message.conversationId);
                    intent.putExtra("fromNotify", true);
                    SelectionState config = DbManager.vcardDao.findRoomConfig(event.message.conversationId);
                    // Conversation ids containing the group suffix follow the group switch and all
                    // others follow the chat switch; a switch that is off drops the notification
                    // without a trace.
                    if (!ShareHelper.getInstance().isChatNotifyEnabled()
                            && event.message.conversationId.indexOf("#muc@chat.example") < 0) {
                        return;
                    }
                    if (!ShareHelper.getInstance().isGroupNotifyEnabled()
                            && event.message.conversationId.indexOf("#muc@chat.example") >= 0) {
                        return;
                    }
                    // A rejected room config suppresses the notification even when both switches
                    // are on.
                    if (!config.isRejected()) {
                        showNotification(messageNotifyId, intent, appContext.getResources().getString(R.string.app_name), MsgContentUtil.getText(event.message, true));
                    }
                }
            }
        }
    }

    // 0：不通知的类型，1：单聊，2：群聊，3：邀请，4：不弹通知
    int getNotifyType(ChatEvents.SendState event) {
        // Maps the packet body type to a notify type. For example, body type 1 with a conversation
        // id ending in the group suffix gives 2, the same type in a one-to-one id gives 1, and a
        // null id gives 0. Type 406 gives 3; 405, 407, 416 and 418 give 4; unlisted types give 0.
        if (event == null)
            return 0;
        int ret = 0;
        switch (event.message.packetBuilder.getBodytype()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 401:
            case 404:
            case 409:
            case 412:
            case 414:
            case 421:
            case 424:
                if (event.message.conversationId != null) {
                    if (event.message.conversationId.endsWith("#muc@chat.example")) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } else {
                    ret = 0;
                }
                break;
            case 406:
                ret = 3;
                break;
            case 403:
                // A 403 from the fixed system group sender is silent (4); from any other sender it
                // counts as a group message (2).
                if (event.message.packetBuilder.getSrcid().equals("system.group@365ime.com")) {
                    ret = 4;
                } else {
                    ret = 2;
                }
                break;
            case 405:
                ret = 4;
                break;
            case 407:
                ret = 4;
                break;
            case 416:
                ret = 4;
                break;
            case 418:
                ret = 4;
                break;
            default:
                ret = 0;
                break;
        }

        return ret;
    }

    /**
     * True only when AppGlobals.deviceId is non-null and equals the conversation id passed in, and
     * AppGlobals.launchCount equals the notify type; handleNewMessage uses this to skip the chat
     * already on screen.
     */
    private Boolean isChatActive(String deviceId, int launchCount) {
        if (AppGlobals.deviceId != null
                && launchCount == AppGlobals.launchCount
                && deviceId.equals(AppGlobals.deviceId)) {
            return true;
        }
        return false;
    }


    @Subscribe
    public void clearNotification(ClearNotifyEvent event) {


        NotificationManager clear = (NotificationManager) MessageNotifyer.appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // clearAll removes the message notification whatever it showed. Otherwise it is removed
        // only when both type and jid match the last recorded message, so clearing a different
        // chat leaves it up. The auth and force-offline notifications are not touched here.
        if (event.clearAll) {
            clear.cancel(messageNotifyId);
        } else if (event.type == lastNotifyType && event.jid.equals(lastJid)) {
            clear.cancel(messageNotifyId);
        }

    }

    private void showNotification(int notifyId, Intent intent, String title, String message) {
        // The request code equals the notification id, and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing pending intent with that code, so tapping the shared message notification
        // opens the latest conversation.
        @SuppressWarnings("deprecation")
        PendingIntent pendingIntent = PendingIntent
                .getActivity(appContext, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        @SuppressWarnings("deprecation")
        Notification.Builder notifyBuilder = new Notification.Builder(
                appContext);
        notifyBuilder.setContentTitle(title);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setContentText(message);
        notifyBuilder.setSmallIcon(R.drawable.ic_launcher);
        // Auto-cancel dismisses it on tap; only the default sound is used, with no vibration or
        // lights.
        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setDefaults(Notification.DEFAULT_SOUND);
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        @SuppressWarnings("deprecation")
        Notification notification = notifyBuilder.getNotification();
        // The badge manager receives the finished notification before it is posted.
        BadgeManager.getInstance().setBadgeForXiaomi(getApplicationContext(), notification);

        nm.notify(notifyId, notification);
    }

    public boolean isTopActivity(String packageName) {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) (getSystemService(Context.ACTIVITY_SERVICE));
        // Only the single top task is inspected; the result is true when its top activity belongs
        // to packageName.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if ((taskInfo.size() > 0) && (packageName.equals(taskInfo.get(0).topActivity.getPackageName()))) {
            isTop = true;
        }
        return isTop;
    }
}
