package unnamed;

import com.dalsalix.base.view.BaseApplication;

/**
 * The build's environment, set once by ApplicationC: develop flag, client mode and server
 * environment ("dev", "pre", anything else is production).
 */
public class DevelopEnvManager {

    private static DevelopEnvManager instance = new DevelopEnvManager();

    private boolean develop = false;
    private String mode = "";
    private String env = "release";

    /** Debug shortcuts; only a develop build turns them on. */
    public boolean isDebugMode = false;

    public static DevelopEnvManager getInstance() {
        return instance;
    }

    public void configure(boolean develop, String mode, String env) {
        this.develop = develop;
        this.mode = mode;
        this.env = env;
        this.isDebugMode = develop;
    }

    public boolean isDevelop() {
        return develop;
    }

    public boolean isEnabled() {
        return develop;
    }

    public String getMode() {
        return mode;
    }

    public boolean isDev() {
        return "dev".equals(env);
    }

    public boolean isPre() {
        return "pre".equals(env);
    }

    public boolean isProd() {
        return !isDev() && !isPre();
    }

    public boolean isRelease() {
        return "release".equals(env);
    }

    /**
     * Free space, in MB, of the storage that holds the app's files.
     */
    public long getFreeSpace() {
        return BaseApplication.appContext.getFilesDir().getUsableSpace() / (1024 * 1024);
    }
}
