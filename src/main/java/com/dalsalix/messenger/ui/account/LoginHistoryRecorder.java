package com.dalsalix.messenger.ui.account;

import android.content.Context;

import unnamed.AccountInfo;
import unnamed.AppSession;

/**
 * Adds the account that just signed in to the list of accounts used on this device.
 */
public class LoginHistoryRecorder {

    private final Context context;

    public LoginHistoryRecorder(Context context) {
        this.context = context;
    }

    public void record() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.username = AppSession.session.currentUser.userBuilder.getUsername();
        accountInfo.jid = AppSession.session.currentUser.userBuilder.getJid();
        accountInfo.name = AppSession.session.currentUser.nickname;
        RpcUserHistory.getInstance(context).add(accountInfo);
    }
}
