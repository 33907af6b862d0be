/*
 * Persists account and login state in the private "config" preferences and exposes it through a
 * process-wide instance set by the constructor. The session string under "ind" packs an encrypted
 * account id and a token payload between separator markers: saveSessionAsync builds it on a
 * background thread, getAccountId and getToken split it, and fetchToken asks the server to turn a
 * server-wrapped payload back into the token. Both server requests use a server-side device id
 * that is fetched once and then cached. The rest are plain getters and setters for last-login and
 * RPC session values, plus per-user group-notice flags kept as JSON.
 */
package com.dalsalix.messenger.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalsalix.messenger.utils.DevUtilC;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSession;
import unnamed.CryptoUtils;
import unnamed.HttpClient;
import unnamed.ServerUrls;

public class AccountSettings {
    private SharedPreferences preferences;

    private Context context;

    /**
     * Assigned by each constructor call, so it refers to the most recently created object and
     * stays null until one is created.
     */
    public static AccountSettings instance;

    public AccountSettings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        instance = this;
    }

    public static AccountSettings getInstance() {
        return instance;
    }

    /**
     * Blanking "ind" makes getAccountId and getToken return empty strings, because both skip
     * parsing when the stored value is empty.
     */
    public void clearSession() {
        preferences.edit().putString("ind", "").commit();
    }

    public String getAccountId() {
        String ind = preferences.getString("ind", "");

        String rtn = "";

        if (!TextUtils.isEmpty(ind)) {
            // The stored value starts and ends with the separator, so split yields an empty first
            // item, then the account id, then the payload, and Java drops the trailing empty
            // string. With S as the separator, "SaSpS" splits to "", "a", "p", length 3.
            String items[] = ind.split("8wa65wsdwer3K");
            if (items.length > 2) {
                rtn = decrypt(items[1]);
            }
        }

        return rtn;
    }

    public void putPref(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getPref(String key) {
        return preferences.getString(key, "");
    }

    public String getLastLoginJid() {
        return preferences.getString("last_login_jid", "");
    }

    public String getLastLoginXsid() {
        return preferences.getString("last_login_xsid", "");
    }

    public void setLastLoginJid(String jid) {
        preferences.edit().putString("last_login_jid", jid).commit();
    }

    public void setLastLoginXsid(String xsid) {
        preferences.edit().putString("last_login_xsid", xsid).commit();
    }

    public void setLastLoginXsidExpire(long expire) {
        preferences.edit().putLong("last_login_xsid_expire", expire).commit();
    }

    public long getLastLoginXsidExpire() {
        return preferences.getLong("last_login_xsid_expire", 0L);
    }

    public void setLastLoginXsidTime(long xsidTime) {
        preferences.edit().putLong("last_login_xsid_time", xsidTime).commit();
    }

    public long getLastLoginXsidTime() {
        return preferences.getLong("last_login_xsid_time", 0L);
    }

    public String getLastRpcXsid() {
        return preferences.getString("last_rpc_xsid", "");
    }

    public void setLastRpcXsid(String xsid) {
        preferences.edit().putString("last_rpc_xsid", xsid).commit();
    }

    public void setLastRpcXsidExpires(long expires) {
        preferences.edit().putLong("last_rpc_xsid_expires", expires).commit();
    }

    public long getLastRpcXsidExpires() {
        return preferences.getLong("last_rpc_xsid_expires", 0L);
    }

    public void setLastRpcXsidTime(long xsidTime) {
        preferences.edit().putLong("last_rpc_xsid_time", xsidTime).commit();
    }

    public long getLastRpcXsidTime() {
        return preferences.getLong("last_rpc_xsid_time", 0L);
    }

    public void setLastLoginDsid(String dsid) {
        preferences.edit().putString("last_login_dsid", dsid).commit();
    }

    public String getLastLoginDsid() {
        return preferences.getString("last_login_dsid", "");
    }

    public void setLastLoginSecret(String secret) {
        preferences.edit().putString("last_login_secret", secret).commit();
    }

    public String getLastLoginSecret() {
        return preferences.getString("last_login_secret", "");
    }

    /**
     * Records flag bl for notice nid under the current user's jid, in the shape {jid: {nid: bl}},
     * so each account keeps its own flags. An empty nid changes nothing. Any failure, such as no
     * current user or unparseable stored JSON, is printed and leaves the stored value unchanged.
     */
    public void setGroupNotice(boolean bl, String nid) {

        String retMsg = preferences.getString("has_new_groupnotice", null);

        try {
            if (TextUtils.isEmpty(nid)) {
                return;
            }

            JSONObject notices;

            if (retMsg == null) {
                notices = new JSONObject();
            } else {
                notices = new JSONObject(retMsg);
            }

            String jid = AppSession.session.currentUser.userBuilder.getJid();

            if (notices.has(jid)) {
                JSONObject jidNotices = notices.optJSONObject(jid);
                // optJSONObject returns null when the jid entry is not a JSON object, and that
                // entry is then replaced with a fresh one.
                if (jidNotices == null) {
                    jidNotices = new JSONObject();
                }
                jidNotices.put(nid, bl);
                notices.put(jid, jidNotices);
            } else {
                JSONObject jidNotices = new JSONObject();
                jidNotices.put(nid, bl);
                notices.put(jid, jidNotices);
            }

            preferences.edit().putString("has_new_groupnotice", notices.toString()).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasNewGroupNotice(String nid) {
        String retMsg = preferences.getString("has_new_groupnotice", null);

        try {
            if (TextUtils.isEmpty(nid)) {
                return false;
            }

            // When nothing has been stored yet, retMsg is null and parsing throws, so the catch
            // below leads to the false result.
            JSONObject notices = new JSONObject(retMsg);

            String jid = AppSession.session.currentUser.userBuilder.getJid();

            if (notices.has(jid)) {
                JSONObject jidNotices = notices.optJSONObject(jid);
                if (jidNotices != null && jidNotices.has(nid)) {
                    return jidNotices.getBoolean(nid);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setBindDialog(boolean shown) {
        preferences.edit().putBoolean("bind_dialog", shown).commit();
    }

    /**
     * Same parsing as getAccountId but takes the third item, the payload. decrypt leaves it as it
     * is unless it contains the encryption marker, which saveSessionAsync does not add to the
     * payload.
     */
    public String getToken() {
        String ind = preferences.getString("ind", "");

        String rtn = "";

        if (!TextUtils.isEmpty(ind)) {
            String items[] = ind.split("8wa65wsdwer3K");
            if (items.length > 2) {
                rtn = decrypt(items[2]);
            }
        }

        return rtn;
    }

    private String encrypt(String in) {
        return "###&&*&&#*#" + CryptoUtils.encrypt("YOUR_16_CHAR_KEY", in);
    }

    /**
     * Values without the marker are returned untouched; with the marker, every occurrence is
     * removed before decrypting.
     */
    private String decrypt(String in) {
        if (in.indexOf("###&&*&&#*#") >= 0) {
            in = in.replace("###&&*&&#*#", "");
            return CryptoUtils.decrypt("YOUR_16_CHAR_KEY", in);
        } else {
            return in;
        }
    }

    /**
     * On a new thread, encrypts the account id, gets the server device id and asks the encrypt
     * endpoint to wrap the token. If the reply has errorCode 0, the wrapped data is stored behind
     * the payload marker; on any other reply or failure the raw token is stored instead. The
     * session string is written only after these requests finish, so getToken can still return the
     * previous value right after this method returns.
     */
    public void saveSessionAsync(final Context context, final String accountId, final String token) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String acId = encrypt(accountId);
                String deviceId = fetchDeviceId(context);
                String payload = token;
                String realPayload = token;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("device_id", deviceId);
                    params.put("payload", payload);
                    String ret = HttpClient.get(HttpClient.appendParams(ServerUrls.getInstance().getEncryptUrl(), params));

                    JSONObject result = new JSONObject(ret);
                    if (result.has("errorCode") && result.optInt("errorCode") == 0) {
                        realPayload = "598ikdfoer34084sdweIUEDi8"
                                + result.optString("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Layout read back by getAccountId and getToken: separator, account id, separator,
                // payload, separator.
                String ind = "8wa65wsdwer3K" + acId + "8wa65wsdwer3K" + realPayload + "8wa65wsdwer3K";
                preferences.edit().putString("ind", ind).commit();
            }
        }).start();

    }

    /**
     * Returns the cached server device id, or requests one from the create-device endpoint using
     * the local device uid. Only a reply with errorCode 0 is cached; otherwise an empty string is
     * returned and the next call asks again.
     */
    private String fetchDeviceId(Context context) {
        String existing = preferences.getString("c_server_did", "");
        if (TextUtils.isEmpty(existing)) {
            Map<String, String> params1 = new HashMap<>();
            params1.put("uuid", DevUtilC.getDeviceUId(context));

            String ret = HttpClient.get(HttpClient.appendParams(ServerUrls.getInstance().getCreateDeviceUrl(), params1));
            try {
                JSONObject result = new JSONObject(ret);
                if (result.has("errorCode") && result.optInt("errorCode") == 0) {
                    existing = result.optString("data");
                    preferences.edit().putString("c_server_did", existing).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return existing;
    }

    /**
     * Reverses saveSessionAsync. A payload starting with the marker has the marker removed, is
     * URL-encoded and is sent with the device id to the decrypt endpoint, whose data becomes the
     * token when errorCode is 0; on any other code the marked payload itself is returned. A
     * payload without the marker is returned as stored, and an exception gives an empty string.
     */
    public String fetchToken(Context context) {
        try {
            String ind = getToken();

            if (ind.startsWith("598ikdfoer34084sdweIUEDi8")) {
                String deviceId = fetchDeviceId(context);
                String payload = "";

                try {
                    payload = URLEncoder.encode(ind.replace("598ikdfoer34084sdweIUEDi8", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Map<String, String> params1 = new HashMap<>();
                params1.put("device_id", deviceId);
                params1.put("payload", payload);

                String ret = HttpClient.get(HttpClient.appendParams(ServerUrls.getInstance().getDecryptUrl(), params1));

                JSONObject result = new JSONObject(ret);

                if (result.has("errorCode") && result.optInt("errorCode") == 0) {
                    ind = result.optString("data");
                }
            }

            return ind;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
