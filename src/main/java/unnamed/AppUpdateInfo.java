/*
 * Process-wide update flags written by checkAppUpdate; they stay false and null until a reply
 * reports an update.
 */
package unnamed;

public class AppUpdateInfo {
    public static boolean hasUpdate = false;
    public static boolean forceUpdate = false;
    public static String updateUrl;
    public static String updateDetail;
}
