/*
 * Thin accessors that read and write the last login's jid, dsid and secret through the shared
 * AccountSettings instance; SessionManager routes its JID, DSID and SECRET keys here.
 */
package unnamed;

import com.dalsalix.messenger.ui.account.AccountSettings;

class AccountPrefs {

    public String getJid() {
        return AccountSettings.getInstance().getLastLoginJid();
    }

    public void setJid(String jid) {
        AccountSettings.getInstance().setLastLoginJid(jid);
    }

    public String getDsid() {
        return AccountSettings.getInstance().getLastLoginDsid();
    }

    public void setDsid(String dsid) {
        AccountSettings.getInstance().setLastLoginDsid(dsid);
    }

    public String getSecret() {
        return AccountSettings.getInstance().getLastLoginSecret();
    }

    public void setSecret(String secret) {
        AccountSettings.getInstance().setLastLoginSecret(secret);
    }
}
