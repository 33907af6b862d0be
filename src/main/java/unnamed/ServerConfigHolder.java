/*
 * Picks one ServerConfig when the class is initialized by asking DevelopEnvManager in the order
 * dev, pre, prod, and falls back to production otherwise.
 */
package unnamed;

@Deprecated
public class ServerConfigHolder {

    private ServerConfig config;

    /**
     * Built eagerly, so later environment changes are not seen.
     */
    private static ServerConfigHolder instance = new ServerConfigHolder();

    private ServerConfigHolder() {

        if (DevelopEnvManager.getInstance().isDev()) {

            config = new DevServerConfig();
        } else if (DevelopEnvManager.getInstance().isPre()) {

            config = new PreServerConfig();
        }
        else if (DevelopEnvManager.getInstance().isProd()) {

            config = new ProdServerConfig();
        } else {

            config = new ProdServerConfig();
        }

    }

    public static boolean enabled = false;

    public static ServerConfig getConfig() {


        return instance.config;

    }
}
