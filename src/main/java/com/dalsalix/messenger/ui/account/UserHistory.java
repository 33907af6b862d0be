/*
 * Loads saved login accounts from the "history_users" preferences into a static list when
 * constructed, and each construction replaces that list for the whole process. clear() wipes the
 * stored preferences but leaves the loaded list as it is.
 */
package com.dalsalix.messenger.ui.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.LoginAccount;
import unnamed.StringUtils;

public class UserHistory {
    private SharedPreferences preferences;

    private Context context;

    private static List<LoginAccount> users;


    public UserHistory(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("history_users", Context.MODE_PRIVATE);

        users = new ArrayList<>();

        String jsonStr = preferences.getString("history_users", "");

        // With nothing stored the list stays empty; a JSON error keeps the entries parsed before
        // it.
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonObjs = new JSONArray(jsonStr);
                for (int i = 0; i < jsonObjs.length(); i++) {
                    LoginAccount loginAccount = LoginAccount.fromJson(jsonObjs.getJSONObject(i));
                    users.add(loginAccount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    public void clear() {
        preferences.edit().clear().commit();
    }
}
