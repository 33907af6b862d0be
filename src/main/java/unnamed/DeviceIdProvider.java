/*
 * Fills public fields with a device id and the model, OS release and screen size sent with
 * statistics; init must run first, since every field stays null until then.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device id and the device fields sent with statistics.
 */
public class DeviceIdProvider {

    public String udid;
    public String model;
    public String osVersion;
    public String screen;

    public void init(Context context) {
        udid = getDeviceId(context);
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen = dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getDeviceId(Context context) {
        // Without an ANDROID_ID from the resolver the id becomes "", so callers get an empty
        // string, never null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
