package com.dalsalix.messenger.ui.account;

import org.json.JSONException;

import unnamed.DebugLog;
import unnamed.UserRecord;

/**
 * Keeps the profile of each user who signed in through the web pages, per jid, in the account
 * preferences.
 */
public class UserInfoCache {

    private static final String KEY_PREFIX = "user_info_";

    private static final UserInfoCache instance = new UserInfoCache();

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        return instance;
    }

    public void save(UserRecord user) {
        try {
            AccountSettings.getInstance().putPref(KEY_PREFIX + user.jid, user.toJson().toString());
        } catch (JSONException e) {
            DebugLog.logDebug("UserInfoCache save failed: " + e.getMessage());
        }
    }
}
