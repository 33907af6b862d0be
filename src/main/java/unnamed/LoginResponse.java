/*
 * Holds one parsed sign-in answer with plain getters and setters. isSuccess decides success by the
 * error code alone.
 */
package unnamed;

/**
 * Answer of the sign-in calls (LOGINXSIDURL, WeChat login): data {jid, dsid, secret, captchaKey,
 * xsid {xsid, expiresIn}}, plus the jid/dsid the request was made with.
 */
public class LoginResponse {
    private String errorCode;
    private String errorMessage;
    private String requestDsid;
    private String requestJid;
    /**
     * dsid and jid are the values the server returned, kept apart from the request's own values.
     */
    private String dsid;
    private String jid;
    private String secret;
    private String captchaKey;
    private String xsid;
    /**
     * This is the xsid's lifetime as sent by the server.
     */
    private int expiresIn;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRequestDsid() {
        return requestDsid;
    }

    public void setRequestDsid(String requestDsid) {
        this.requestDsid = requestDsid;
    }

    public String getRequestJid() {
        return requestJid;
    }

    public void setRequestJid(String requestJid) {
        this.requestJid = requestJid;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }

    public String getXsid() {
        return xsid;
    }

    public void setXsid(String xsid) {
        this.xsid = xsid;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * This is a second name for getExpiresIn and returns the same field.
     */
    public int getExpires() {
        return expiresIn;
    }

    /**
     * Only the exact string "0" is success. A null code or any other code, such as "00", counts as
     * failure.
     */
    public boolean isSuccess() {
        return "0".equals(errorCode);
    }
}
