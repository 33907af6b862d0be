/*
 * Supplies the endpoint bases that ServerConfig reads in the dev setup, several of them hosts on a
 * local network with explicit ports. ServerConfigHolder picks this class when the environment
 * manager reports dev, and ServerConfig builds the full URLs by appending paths to these bases.
 */
package unnamed;

class DevServerConfig extends ServerConfig {

    @Override
    public String getHost() {
        return "203.0.113.10";


    }
    @Override
    public String getUpgradeUrl() {
        return "https://qd-sso.example/bj/service/upgrade?forceUpdate=true&token=";
    }


    @Override
    public String getEduChargeUrl() {
        return "http://192.168.50.142/edu-charge-kindergarten";
    }

    @Override
    public String getPayUrl() {
        return "https://pay.example/edu/html/index.html?";
    }

    @Override
    public String getIqUrl() {
        return "http://192.168.50.152:8082/";
    }

    @Override
    public String getSsoUrl() {
        // Keeps its trailing slash, because ServerConfig appends the bind, sign-in and RPC paths
        // straight onto this value.
        return "http://192.168.50.71:8085/";
    }

    @Override
    public String getQiniuTokenUrl() {
        return "https://qd-sso.example/qiniu/qnToken?";
    }

    @Override
    public String getConfigUrl() {
        return "https://office-weex.example/newConfig.txt";
    }

    @Override
    public String getAdvertUrl() {
        // No trailing slash, because ServerConfig puts a leading slash on the advert path itself.
        return "http://192.168.50.152:8383";
    }

    @Override
    protected String getApiUrl() {
        return "http://192.168.50.152:8080";
    }
}
