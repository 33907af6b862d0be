/*
 * Supplies the endpoint bases for the pre-release setup; ServerConfigHolder picks this class when
 * the environment manager reports pre, and ServerConfig appends paths to these values to build the
 * full URLs.
 */
package unnamed;

class PreServerConfig extends ServerConfig {

    @Override
    public String getHost() {
        return "proxy-bj-01.example";
    }

    @Override
    public String getUpgradeUrl() {
        // Ends with the token parameter name, so callers append the token value directly after it.
        return "https://portal.example/service/upgrade?forceUpdate=true&token=";
    }


    @Override
    public String getEduChargeUrl() {
        return "https://pay.example/edu-charge-kindergarten/index.html";
    }

    @Override
    public String getPayUrl() {
        return "https://pay.example/edu/html/index.html?";
    }

    @Override
    public String getIqUrl() {
        return "https://pre-iq-test.example/";
    }

    @Override
    public String getSsoUrl() {
        return "https://pre-sso.example/";
    }

    @Override
    public String getQiniuTokenUrl() {
        return "https://token-server.example/qnToken?";
    }

    @Override
    public String getConfigUrl() {
        return "https://pre-weex.example/newConfig.txt";
    }

    @Override
    public String getAdvertUrl() {
        return "https://pre-advertising.example";
    }

    @Override
    protected String getApiUrl() {
        // Has an explicit port and no trailing slash; getApiBaseUrl and getFindUserRoleUrl add the
        // slash themselves.
        return "https://pre-api.example:8083";
    }
}
