package unnamed;

import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEUser;

public class UserSession {

    public String xsidKey;
    public PIMEUser.User.Builder userBuilder = PIMEUser.User.newBuilder();
    public String account;
    public String nickname = "";
    public String token;
    /** The password of the signed-in account; "" after an xsid sign-in. */
    public String password = "";
    public Boolean enabled = true;
    public String region;

    public int level;


    /**
     * Reads the xsid from userBuilder, not the value behind getXsid and setXsid, so the two can
     * disagree.
     */
    public boolean hasXsid() {
        return !TextUtils.isEmpty(userBuilder.getXsid()) && userBuilder.getXsid().length() > 0;
    }

    public String getToken() {
        return getXsid();
    }

    public String getXsid(){
        return SessionManager.getInstance().get(SessionManager.Key.XSID);
    }

    public void setXsid(String xsid){
        // Stores the xsid with an expiry of 0.
        setXsidWithExpiry(xsid, 0);
    }

    public void setXsidWithExpiry(String xsid, long expiry){
        SessionManager.getInstance().put(SessionManager.Key.XSID, xsid, expiry);
    }

    /**
     * A user is signed in in this process once a sign-in has set the jid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userBuilder.getJid());
    }

    /**
     * The stored sign-in secret, which re-authenticates the device.
     */
    public String getLoginToken() {
        return SessionManager.getInstance().get(SessionManager.Key.SECRET);
    }

    public void setCredential(String credential) {
        SessionManager.getInstance().put(SessionManager.Key.SECRET, credential);
    }
}
