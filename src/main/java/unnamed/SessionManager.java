/*
 * Single entry point for session values: get and put route each Key to XsidSession for the login
 * xsid, RpcSession for the RPC xsid, or AccountPrefs for jid, dsid and secret. Both methods are
 * synchronized on the one instance, so a lazy refresh inside get(XSID) or get(RPCXSID) runs under
 * the lock, and refreshLogin re-enters get on the same thread. refreshLogin logs in again with the
 * stored jid, dsid and secret. It stores the new xsid on success and clears the stored credentials
 * when the account was signed in elsewhere.
 */
package unnamed;

import com.dalsalix.foundation.notify.IMEKickoffNotifyService;

/**
 * Xsid保存策略
 */
public class SessionManager {

    public enum Key {
        /**
         * xsid, xmppPwd 都认为是"xsid"
         * 做内存缓存，以一定的过期时间有效，且每次访问时会检查是否过期，如果过期中心更新。
         */
        XSID,
        DSID,
        SECRET,
        JID,

        RPCXSID,
    }

    /**
     * Created once in the private constructor and never replaced, so every caller shares one set
     * of session objects.
     */
    private XsidSession xsidSession = null;
    private AccountPrefs accountPrefs = null;
    private MessageBuffer messageBuffer = null;
    private RpcSession rpcSession = null;
    private SessionManager() {
        this.xsidSession = new XsidSession();
        this.accountPrefs = new AccountPrefs();
        this.messageBuffer = new MessageBuffer();
        this.rpcSession = new RpcSession();
    }
    /**
     * Built eagerly when the class loads.
     */
    private static final SessionManager INSTANCE = new SessionManager();
    public static SessionManager getInstance() {
        return INSTANCE;
    }


    /**
     * A null key falls through every comparison to the IllegalArgumentException.
     */
    public synchronized String get(final Key key) {
        if (key == Key.XSID) {
            return this.xsidSession.getXsid();
        } else if (key == Key.DSID) {
            return this.accountPrefs.getDsid();
        } else if (key == Key.SECRET) {
            return this.accountPrefs.getSecret();
        } else if (key == Key.JID) {
            return this.accountPrefs.getJid();
        } else if (key == Key.RPCXSID) {
            return this.rpcSession.getXsid();
        } else{
            throw new IllegalArgumentException("please check your argument");
        }
    }

    /**
     * expires is used only for XSID and RPCXSID; the other keys ignore it. A null key throws here
     * too.
     */
    public synchronized void put(final Key key, String value, long expires) {
        if (key == Key.XSID) {
            this.xsidSession.saveXsid(value, expires);
        } else if (key == Key.DSID) {
            this.accountPrefs.setDsid(value);
        } else if (key == Key.SECRET) {
            this.accountPrefs.setSecret(value);
        } else if (key == Key.JID) {
            this.accountPrefs.setJid(value);
        } else if (key == Key.RPCXSID) {
            this.rpcSession.saveXsid(value, expires);
        } else {
            throw new IllegalArgumentException("please check your argument");
        }
    }

    public void put(final Key key, String value) {
        // Stores with an expiry of 0, so an XSID or RPCXSID saved this way counts as expired on
        // its next read.
        this.put(key, value, 0);
    }

    public SessionResponse refreshLogin() {
        String jid = this.get(Key.JID);
        String dsid = this.get(Key.DSID);
        String secret = this.get(Key.SECRET);
        SessionResponse response = AppSession.session.loginManager.login(jid, dsid, secret);
        // A status starting with "401" fills a KickoffEvent from the response and posts it to
        // MainThreadBus after clearing the stored credentials.
        if (response != null && response.getStatusCode() != null && response.getStatusCode().startsWith("401")) {
            //同一账号在其它设备登陆
            IMEKickoffNotifyService.KickoffEvent event = new IMEKickoffNotifyService.KickoffEvent();
            event.time = response.getTime();
            event.errorMessage = response.getErrorMessage();
            event.kickoffDeviceName = response.getKickoffDeviceName();
            // DSID is read here, before clearAll wipes it.
            event.content = response.getContent()+ "--- DSID : " + this.get(Key.DSID);
            this.clearAll();
            MainThreadBus.getInstance().post(event);
        }
        // Only status "0" stores the new xsid with its server lifetime; the response is returned
        // in every case, null included.
        if (response != null && "0".equals(response.getStatusCode())) {
            this.put(Key.XSID, response.getXsid(), response.getExpiresIn());
        }
        return response;
    }

    /**
     * JID is not cleared, so the last account stays known after a kickoff or logout. Each put here
     * uses an expiry of 0.
     */
    public void clearAll() {
        this.put(Key.DSID, null);
        this.put(Key.SECRET, null);
        this.put(Key.XSID, null);
        this.put(Key.RPCXSID, null);

    }




}
