/*
 * Carries an update check's outcome to its listeners.
 */
package unnamed;

/**
 * The result of the update check.
 */
public class AppUpdateEvent {
    public String detail;
    /**
     * These are boxed, so either flag may be null.
     */
    public Boolean hasUpdate;
    public Boolean forceUpdate;
    public String updateUrl;

    public AppUpdateEvent(String detail, Boolean hasUpdate, Boolean forceUpdate, String updateUrl) {
        this.detail = detail;
        this.hasUpdate = hasUpdate;
        this.forceUpdate = forceUpdate;
        this.updateUrl = updateUrl;
    }
}
