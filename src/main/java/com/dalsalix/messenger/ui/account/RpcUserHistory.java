/*
 * Keeps a newest-first list of RPC accounts in memory and in the "history_rpc_users" preferences
 * as a JSON array. The constructor loads the list and decrypts the saved passwords. add and update
 * move an account to the front and rewrite the whole array, encrypting passwords only in the
 * stored copies. One shared instance is created on the first getInstance call.
 */
package com.dalsalix.messenger.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AccountInfo;
import unnamed.CryptoUtils;

public class RpcUserHistory {
    private SharedPreferences preferences;

    private Context context;

    private ArrayList<AccountInfo> users = new ArrayList<>();

    public RpcUserHistory(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("history_rpc_users", Context.MODE_PRIVATE);

        users.clear();
        String jsonStr = preferences.getString("history_rpc_users", "");

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonObjs = new JSONArray(jsonStr);
                for (int i = 0; i < jsonObjs.length(); i++) {
                    AccountInfo loginAccount = new AccountInfo();
                    loginAccount.fromJson(jsonObjs.getJSONObject(i));
                    // The marker added in save is removed before decrypting, so in-memory
                    // passwords are plain text. A JSON error ends loading but keeps the accounts
                    // read so far.
                    loginAccount.password = CryptoUtils.decrypt("YOUR_16_CHAR_KEY", loginAccount.password.replace("###&&*&&#*#", ""));
                    users.add(loginAccount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private static RpcUserHistory instance;

    /**
     * The context of the first call is used; contexts passed in later calls are ignored.
     */
    public static RpcUserHistory getInstance(Context context) {
        if (instance == null) {
            instance = new RpcUserHistory(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run.
     */
    public static RpcUserHistory peekInstance() {
        return instance;
    }

    /**
     * Any existing entry with the same jid is removed first, so each non-empty jid appears once.
     * For users [A, B], adding a new B gives [B, A].
     */
    public void add(AccountInfo rpcAccountInfo) {
        removeByJid(rpcAccountInfo.jid);

        users.add(0, rpcAccountInfo);

        save();
    }

    private void removeByJid(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return;
        }

        // Returning right after the removal stops the loop before it continues over the changed
        // list, so only the first match is removed.
        for (AccountInfo rpcAccountInfo : users) {
            if (jid.equals(rpcAccountInfo.jid)) {
                users.remove(rpcAccountInfo);
                return;
            }
        }
    }

    private void save() {
        JSONArray jsonObjs = new JSONArray();
        for (AccountInfo rpcAccountInfo : users) {
            // Copies are stored so that the in-memory entries keep their plain passwords.
            AccountInfo copied = new AccountInfo();
            copied.jid = rpcAccountInfo.jid;
            copied.username = rpcAccountInfo.username;
            copied.image = rpcAccountInfo.image;
            copied.password = "###&&*&&#*#" + CryptoUtils.encrypt("YOUR_16_CHAR_KEY", rpcAccountInfo.password);
            copied.name = rpcAccountInfo.name;
            copied.type = rpcAccountInfo.type;

            jsonObjs.put(copied.toJson());
        }

        preferences.edit().putString("history_rpc_users", jsonObjs.toString()).commit();
    }


    public AccountInfo getLatest() {
        if (users.size() > 0) {
            return users.get(0);
        }

        return null;
    }

    /**
     * 更新latest的用户信息
     */
    public void update(String jid, String name, String image) {
        if (TextUtils.isEmpty(jid)) {
            return;
        }

        AccountInfo target = null;
        for (AccountInfo rpcAccountInfo : users) {
            if (jid.equals(rpcAccountInfo.jid)) {
                // Edits a copy, which then replaces the original at the front. An empty name or
                // image leaves the old value in place.
                target = new AccountInfo(rpcAccountInfo);
                break;
            }
        }

        if (target == null) {
            return;
        }

        if (!TextUtils.isEmpty(name)) {
            target.name = name;
        }

        if (!TextUtils.isEmpty(image)) {
            target.image = image;
        }

        removeByJid(jid);

        users.add(0, target);

        save();
    }
}
