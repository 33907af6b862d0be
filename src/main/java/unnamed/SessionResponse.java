/*
 * Holds the parsed answer of the session request, which the caller fills in through the setters.
 * Some getters return the same field under two names: getCode() and getStatusCode() both return
 * errorCode, and getXsid() and getToken() both return xsid.
 */
package unnamed;

/**
 * Answer of the XSIDURL call: errorCode/errorMessage plus data {xsid, expiresIn, uts,
 * kickInfo.srcUa}. An errorCode starting "401" means the device was signed out elsewhere.
 */
public class SessionResponse {
    private String rawResponse;
    private String errorCode;
    private String errorMessage;
    /**
     * Starts as "" so that getKickoffDeviceName() yields "" when no kick info was set.
     */
    private String kickSrcUa = "";
    private String xsid;
    private long expiresIn;
    private long uts;

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setKickSrcUa(String kickSrcUa) {
        this.kickSrcUa = kickSrcUa;
    }

    public void setXsid(String xsid) {
        this.xsid = xsid;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setUts(long uts) {
        this.uts = uts;
    }

    public String getStatusCode() {
        return errorCode;
    }

    public String getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Time of the kick (uts, ms). */
    public long getTime() {
        return uts;
    }

    /**
     * The second "-*-" field of the kicking device's ua, URL-decoded; "" when there is none.
     */
    public String getKickoffDeviceName() {
        if (kickSrcUa == null) {
            return "";
        }
        // Splits on the literal "-*-" (the star is escaped for the regex) and needs at least three
        // fields: "a-*-My%20Phone-*-b" gives "My Phone", and fewer fields give "".
        String[] split = kickSrcUa.split("-\\*-");
        if (split.length >= 3) {
            try {
                return java.net.URLDecoder.decode(split[1], "UTF-8");
            } catch (Exception e) {
                // A field that is not valid URL encoding is returned unchanged.
                return split[1];
            }
        }
        return "";
    }

    public String getDeviceName() {
        return getKickoffDeviceName();
    }

    public String getContent() {
        return rawResponse;
    }

    public String getXsid() {
        return xsid;
    }

    public String getToken() {
        return xsid;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getTokenSecret() {
        return expiresIn;
    }

    public boolean isSuccess() {
        // Only the exact code "0" counts as success; a null code counts as failure.
        return "0".equals(errorCode);
    }
}
