/*
 * Restores the push connection after connectivity changes, boot completion and a custom daemon
 * action. When the network is lost, connection state 4 is posted on the account holder. When it
 * returns, the RPC client resumes at once; a change while the network stays up waits 30 seconds
 * and resumes only if the state is then 3. Boot and the daemon action wait one minute and then
 * either create the client (state 5) or re-authenticate with stored session values, which can end
 * in a relogin or a kickoff event.
 */
package com.dalsalix.messenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.dalsalix.foundation.notify.IMEKickoffNotifyService;
import com.dalsalix.messenger.ui.account.AccountSettings;

import unnamed.AccountHolder;
import unnamed.AppSession;
import unnamed.IntHolder;
import unnamed.MainThreadBus;
import unnamed.PushManager;
import unnamed.RpcManager;
import unnamed.SessionResponse;
import unnamed.ShareHelper;
import unnamed.SessionManager;
import unnamed.SessionManager.Key;

public class IMEBroadcastReceiver extends BroadcastReceiver {

    /**
     * Whether the previous connectivity broadcast seen by this instance had a network; it starts
     * true, so the first available broadcast takes the delayed path.
     */
    private boolean networkWasAvailable = true;
    private NetworkInfo activeNetworkInfo;
    /**
     * Kept from the boot or daemon broadcast for the relogin call inside reauthenticate.
     */
    private Context savedContext;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The null check comes first in this condition, so getAction is only called on a real
        // intent.
        if (intent != null
                && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            handleConnectivityChange(context);
        } else if (intent == null) {
            return;
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.imedaemonc")) {
            savedContext = context;
            // 延迟一分钟后重新认证或重连
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The handler only provides the one-minute delay; the login or client work
                    // runs on a fresh thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // State 5 goes straight to creating the client. Any other state needs
                            // both a stored account id and a token, and nothing happens when
                            // either is empty.
                            if (PushManager.connectionState.value != 5) {
                                final String jid = AccountSettings.getInstance().getAccountId();
                                final String passwd = AccountSettings.getInstance().fetchToken(context);
                                if (!TextUtils.isEmpty(jid) && !TextUtils.isEmpty(passwd))
                                    reauthenticate(jid, passwd);
                            } else {
                                try{
                                    RpcManager.getInstance().createClient();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            }, 60 * 1000);
        }
    }

    private void handleConnectivityChange(final Context context) {
        activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, or one that is not available, state 4 is published both as an
        // event and as PushManager.connectionState, so later checks read it.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            if (networkWasAvailable) {
                networkWasAvailable = false;
            }

            IntHolder intHolder = new IntHolder();
            intHolder.value = 4;
            AccountHolder.getCurrent().post(intHolder);
            PushManager.connectionState = intHolder;

        } else {
            // A change from unavailable to available resumes the connection immediately on a
            // background thread.
            if (!networkWasAvailable) {
                //重新连接上网络恢复连接
                networkWasAvailable = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resumeConnection();
                    }
                }).start();
            } else {

                // The network stayed available: after 30 seconds the connection is resumed only if
                // the state is then 3.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (PushManager.connectionState.value != 3) {
                                    return;
                                } else {
                                    resumeConnection();
                                }
                            }
                        }).start();
                    }
                }, 30 * 1000);
            }
        }
    }

    private void resumeConnection() {
        // Without a session or a login token there is nothing to resume.
        if (AppSession.session == null || TextUtils.isEmpty(AppSession.session.currentUser.getLoginToken()))
            return;

        RpcManager.getInstance().createClient();
    }

    private void reauthenticate(final String jid, final String passwd) {
        final String sessionId = SessionManager.getInstance().get(Key.JID);
        final String dsid = SessionManager.getInstance().get(Key.DSID);
        final String auth = SessionManager.getInstance().get(Key.SECRET);

        // If the stored jid, dsid or secret is missing, the flow falls back to a relogin with the
        // saved context instead of a network login.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(dsid) || TextUtils.isEmpty(auth)) {
            ShareHelper.getInstance().relogin(savedContext);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                final SessionResponse response = AppSession.session.loginManager
                        .login(sessionId, dsid, auth);

                // On success the session is restored from the returned token pair; only a
                // non-empty result marks the login as succeeded and sets the connection state to
                // "-1".
                if (response.isSuccess()) {

                    if (!TextUtils.isEmpty(AppSession.session.loginManager.restoreSession(
                            sessionId, response.getToken(), response.getTokenSecret()))) {
                        AppSession.session.loginManager.onLoginSucceeded();
                        AppSession.getInstance().connection.setState("-1");
                    }
                } else if (response.getCode() != null && response.getCode().startsWith("401")) {
                    IMEKickoffNotifyService.KickoffEvent event = new IMEKickoffNotifyService.KickoffEvent();
                    event.time = response.getTime();
                    event.errorMessage = response.getErrorMessage();
                    event.kickoffDeviceName = response.getDeviceName();
                    SessionManager.getInstance().clearAll();
                    MainThreadBus.getInstance().post(event);
                }
                return;
            }
        }).start();
    }
}
