package unnamed;

/**
 * The app list answer (empty when it failed) and whether common apps were asked for.
 */
public class AppInfoEvent {
    public String data;
    public String isCommonApp;

    public AppInfoEvent(String data, String isCommonApp) {
        this.data = data;
        this.isCommonApp = isCommonApp;
    }
}
