package com.dalsalix.messenger.ui.account;

import android.content.Context;

import unnamed.AppSession;

/**
 * Finishes a sign-in whose session (jid and xsid) is already set: stores it for the next launch
 * and opens the signed-in user's data.
 */
public class AccountSessionManager {

    private static final AccountSessionManager instance = new AccountSessionManager();

    private AccountSessionManager() {
    }

    public static AccountSessionManager getInstance() {
        return instance;
    }

    public void login(Context context, String username, String nickname) {
        AppSession.session.currentUser.nickname = nickname;
        AccountSettings s = AccountSettings.getInstance();
        // The web sign-in gives no password, so the session is stored without one.
        s.saveSessionAsync(context, username, "");
        s.setLastLoginJid(AppSession.session.currentUser.userBuilder.getJid());
        s.setLastLoginXsid(AppSession.session.currentUser.getXsid());
        AppSession.session.loginManager.onLoginSucceeded();
    }
}
