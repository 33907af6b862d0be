/*
 * Small package queries: whether another app can be launched, and which channel code this build's
 * own package name maps to (PushUnbinder sends that code to the push server).
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * 判断对应包名的App是否已经安装
     */
    public static boolean isAppInstalled(Context cxt, String packageName) {
        PackageManager pm = cxt.getPackageManager();
        // An app counts as installed only when it has a launcher intent, so an installed app with
        // no launcher activity reports false.
        Intent I = pm.getLaunchIntentForPackage(packageName);//LAUNCHER
        if (I != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the app's own package name to a channel string; unknown packages get "0", the same code
     * as one of the listed packages.
     */
    public static String getChannelCode(Context context) {
        String app_key = context.getPackageName();
        if ("com.dalsalix.xmpp".equals(app_key)) {
            return "1";
        } else if ("com.dalsalix.linyi".equals(app_key)) {
            return "2";
        } else if ("com.dttpay.jiaofutong".equals(app_key)) {
            return "0";
        } else if ("com.dalsalix.ningxia".equals(app_key)) {
            return "3";
        } else {
            return "0";
        }
    }
}
