/*
 * Keeps the RPC xsid, a token fetched with the login xsid, in memory and in AccountSettings
 * together with its lifetime and fetch time. getXsid fetches a new token synchronously when none
 * exists or its lifetime has passed. Once two thirds of the lifetime have passed it starts a
 * background fetch; otherwise it returns the stored token. saveXsid is the one place that records
 * a token, its lifetime and the current time, whether the token comes from a fetch or from
 * SessionManager.put.
 */
package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.ui.account.AccountSettings;

import org.json.JSONObject;

class RpcSession {

    /**
     * -111 marks a value not yet set in this process, so the getters fall back to what
     * AccountSettings saved earlier. The fields are volatile because background fetch threads
     * write them.
     */
    private volatile long expireSeconds = -111;
    private volatile long timestamp = -111;

    /**
     * When expired, the result of the blocking fetch is returned as is, which is null if that
     * fetch failed.
     */
    public String getXsid() {
        if (isExpired()) {
            return this.fetchRpcXsid();
        } else if (needsRefresh()) {
            // The background fetch calls the synchronized SessionManager.get for the login xsid,
            // so it waits until the caller holding the manager's lock returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RpcSession.this.fetchRpcXsid();
                }
            }).start();
        }
        // With no token in memory, the saved one is copied back into the connection credentials.
        String xsid = AppSession.getInstance().connection.config.credentials.getXsid();
        if (TextUtils.isEmpty(xsid)) {
            xsid = AccountSettings.getInstance().getLastRpcXsid();
            AppSession.getInstance().connection.config.credentials.setXsid(xsid);
        }
        return xsid;
    }
    public void saveXsid(String xsid, long expires) {
        AppSession.getInstance().connection.config.credentials.setXsid(xsid);
        AccountSettings.getInstance().setLastRpcXsid(xsid);
        this.setExpireSeconds(expires);
        this.setTimestamp(System.currentTimeMillis());
    }
    private long getExpireSeconds() {
        return expireSeconds == -111 ? AccountSettings.getInstance().getLastRpcXsidExpires() : expireSeconds;
    }

    private void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
        AccountSettings.getInstance().setLastRpcXsidExpires(expireSeconds);
    }

    private long getTimestamp() {
        return timestamp == -111 ? AccountSettings.getInstance().getLastRpcXsidTime() : timestamp;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        AccountSettings.getInstance().setLastRpcXsidTime(timestamp);
    }

    private boolean needsRefresh() {
        long now = System.currentTimeMillis();
        long objStamp = this.getTimestamp();
        long elapse = (now - objStamp) / 1000;
        // Example: a lifetime of 3600 s starts a background refresh once 2400 s have passed since
        // the fetch.
        return elapse >= (this.getExpireSeconds() * 2 / 3);
    }

    private boolean isExpired() {
        String xsid = AppSession.getInstance().connection.config.credentials.getXsid();
        if (TextUtils.isEmpty(xsid)) {
            xsid = AccountSettings.getInstance().getLastRpcXsid();
        }
        long now = System.currentTimeMillis();
        long objStamp = this.getTimestamp();
        long elapse = (now - objStamp) / 1000;
        // Elapsed time is counted in whole seconds because of the integer division; a lifetime of
        // 0 makes every check report expired.
        return TextUtils.isEmpty(xsid) || elapse >= this.getExpireSeconds();
    }

    private String fetchRpcXsid() {
        String xsid = SessionManager.getInstance().get(SessionManager.Key.XSID);
        // The login xsid is appended directly to the RPC base URL.
        String result = HttpClient.get(ServerConfigHolder.getConfig().getRpcBaseUrl() + xsid);
        if (result.equals(HttpClient.failResponse)) {
            return null;
        }
        try {
            JSONObject resultJSON = new JSONObject(result);
            if (resultJSON.has("errorCode")) {
                int code = resultJSON.optInt("errorCode");
                if (code != 0) {
                    return null;
                }
            } else {
                return null;
            }

            // data 中含 token 与 expiresIn
            JSONObject data = resultJSON.optJSONObject("data");
            String token = data.optString("token");
            // A missing expiresIn becomes 0, which makes the saved token count as expired on the
            // next call.
            long expires = data.optLong("expiresIn", 0);
            this.saveXsid(token, expires);
            return token;
        } catch (Exception e) {

        }
        // Any parse error, including a missing data object, ends here with null and nothing saved.
        return null;
    }




}
