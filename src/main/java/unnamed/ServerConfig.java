package unnamed;

public abstract class ServerConfig {


    public abstract String getHost();

    public abstract String getUpgradeUrl();

    public abstract String getEduChargeUrl();

    public abstract String getPayUrl();

    public abstract String getIqUrl();

    public abstract String getSsoUrl();

    public abstract String getQiniuTokenUrl();

    public abstract String getConfigUrl();

    /**
     * Produces the advert base followed by "/advert/restrictList?". Callers append query
     * parameters after the "?".
     */
    public String getAdvertRestrictListUrl () {

       return  getAdvertUrl() + "/advert/restrictList?";
    }

    /**
     * The SSO base must end with "/" because this path has no leading slash.
     */
    public String getUnbindUrl() {

        return getSsoUrl() + "ng-sso/3rdBind/unbind?";
    }

    public String getBindUrl() {

        return getSsoUrl() + "ng-sso/3rdBind/bind?";
    }

    public String getBindStatusUrl() {

        return getSsoUrl() + "ng-sso/3rdBind/status?";
    }



    protected abstract String getAdvertUrl();

    /**
     * Must not end with "/", since getFindUserRoleUrl adds a leading slash.
     */
    protected abstract String getApiUrl();

    public String getFindUserRoleUrl() {

        return getApiUrl() + "/user/findUserRole";
    }

    /**
     * The SSO's H5 sign-in page; callers append "?area=...&entry=...".
     */
    public String getWebUrl() {
        return getSsoUrl() + "h5/login.html";
    }

    /**
     * The RPC token service; callers append the xsid.
     */
    public String getRpcBaseUrl() {
        return getSsoUrl() + "rpc/token/";
    }

    /**
     * Base of the "api/..." paths, with a trailing slash.
     */
    public String getApiBaseUrl() {
        return getApiUrl() + "/";
    }

    /**
     * Base of the "xmp/...", "iq/..." and "app/..." paths: the IQ server.
     */
    public String getXmpBaseUrl() {
        return getIqUrl();
    }

    /**
     * The folder the Weex config file sits in.
     */
    public String getBaseUrl() {
        return getConfigUrl().substring(0, getConfigUrl().lastIndexOf('/') + 1);
    }
}
