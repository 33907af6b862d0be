/*
 * Supplies the production endpoint bases, which ServerConfigHolder also falls back to when no
 * environment flag is set; ServerConfig derives the full URLs by appending paths to them.
 */
package unnamed;

class ProdServerConfig extends ServerConfig {

    @Override
    public String getHost() {
        return "proxy-bj-01.example";
    }

    @Override
    public String getUpgradeUrl() {
        return "https://portal.example/service/upgrade?forceUpdate=true&token=";
    }


    @Override
    public String getEduChargeUrl() {
        return "https://pay.example/edu-charge-h5/index.html";
    }

    @Override
    public String getPayUrl() {
        return "https://pay.example/edu/html/index.html?";
    }


    @Override
    public String getIqUrl() {
        return "https://iq-api.example/";
    }

    @Override
    public String getSsoUrl() {
        return "https://bj-sso.example/";
    }

    @Override
    public String getQiniuTokenUrl() {
        // Ends with "?", so callers can append query parameters straight after it.
        return "https://token-server.example/qnToken?";
    }

    @Override
    public String getConfigUrl() {
        // getBaseUrl cuts this value at its last slash to get the folder that holds the config
        // file.
        return "https://weex.example/newConfig.txt";
    }

    @Override
    public String getAdvertUrl() {
        return "https://advertising.example";
    }

    @Override
    protected String getApiUrl() {
        return "https://cf-manager-api.example";
    }
}
