package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the app list caches: the app list tab's groups and the home toolbar.
 */
public class ApplistManager {

    public static final ApplistManager instance = new ApplistManager();

    private final AppListCache applicationListCache = new AppListCache();
    private final HomeToolbarCache homeToolbarCache = new HomeToolbarCache();

    private ApplistManager() {
    }

    public static ApplistManager getInstance() {
        return instance;
    }

    public AppListCache getApplicationListCache() {
        return applicationListCache;
    }

    public HomeToolbarCache getHomeToolbarCache() {
        return homeToolbarCache;
    }

    /**
     * Fetches the toolbar list again when the stored one is stale; true when a new list was
     * stored. Blocks on the network.
     */
    public boolean checkUpdate(Context context, String packageName, double lat, double lng, String type) {
        return homeToolbarCache.checkUpdate(context, packageName, lat, lng, type);
    }

    /** The stored toolbar list, or the bundled default. */
    public ArrayList<ApplicationModel.HomeToolbar> getHomeToolbar(Context context) {
        return homeToolbarCache.get(context);
    }
}
