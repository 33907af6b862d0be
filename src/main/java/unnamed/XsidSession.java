/*
 * Holds the login xsid in memory and in AccountSettings, together with its lifetime and save time.
 * getXsid logs in again synchronously through SessionManager.refreshLogin when the xsid is missing
 * or expired. Once two thirds of the lifetime have passed it starts a background login; otherwise
 * it returns the stored value. refreshLogin writes the new xsid back here through saveXsid.
 */
package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.ui.account.AccountSettings;

class XsidSession {
    private String xsid = null;

    /**
     * -111 marks values not set in this process; the getters then read the saved values from
     * AccountSettings.
     */
    private long expireSeconds = -111;
    private long timestamp = -111;

    public String getXsid() {
        if (isExpired()) {
            SessionResponse response =  SessionManager.getInstance().refreshLogin();
            if (response != null) {
                // Returns the response's xsid whatever its status code; only status "0" also
                // stores it.
                return response.getXsid();
            }
            return null;
        } else if (needsRefresh()) {
            // The background login calls SessionManager.get, which waits for the manager's lock
            // that the current caller holds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SessionManager.getInstance().refreshLogin();
                }
            }).start();
        }
        if (this.xsid == null) {
            xsid = AccountSettings.getInstance().getLastLoginXsid();
        }
        return xsid;
    }

    public void saveXsid(String xsid, long expires) {
        this.xsid = xsid;
        AccountSettings.getInstance().setLastLoginXsid(xsid);
        this.setExpireSeconds(expires);
        this.setTimestamp(System.currentTimeMillis());
    }

    public long getExpireSeconds() {
        return expireSeconds == -111 ? AccountSettings.getInstance().getLastLoginXsidExpire() : expireSeconds;
    }

    private void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
        AccountSettings.getInstance().setLastLoginXsidExpire(expireSeconds);
    }


    private long getTimestamp() {
        return timestamp == -111 ? AccountSettings.getInstance().getLastLoginXsidTime() : timestamp;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        AccountSettings.getInstance().setLastLoginXsidTime(timestamp);
    }

    private boolean needsRefresh() {
        long now = System.currentTimeMillis();
        long objStamp = this.getTimestamp();
        long elapse = (now - objStamp) / 1000;
        // Example: a lifetime of 900 s starts a background refresh 600 s after the xsid was saved.
        return elapse >= (this.getExpireSeconds() * 2 / 3);
    }

    private boolean isExpired() {
        // Loading the saved xsid here lets getXsid return it afterwards without another lookup.
        if (TextUtils.isEmpty(this.xsid)) {
            this.xsid = AccountSettings.getInstance().getLastLoginXsid();
        }
        long now = System.currentTimeMillis();
        long objStamp = this.getTimestamp();
        long elapse = (now - objStamp) / 1000;
        return TextUtils.isEmpty(this.xsid) || elapse >= this.getExpireSeconds();
    }


}
