/*
 * Keeps one tracker for the whole process. When first built, it reads a channel and sdk version
 * from the app's manifest meta-data, records the last known location in the session, fills the
 * StatisticsManager's app info and starts the manager. After that, the setters write user, product
 * and sdk version into the manager's current session. Each trackEvent overload forwards to the
 * manager, with a null value and no immediate send unless the caller gives them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

public class Analytics {

    @SuppressLint("StaticFieldLeak")
    private static volatile Analytics instance;
    public static Integer counter = 0;
    static final Integer lock = 0;
    private StatisticsManager manager;
    private Context context;

    /**
     * Runs the whole setup chain; only getInstance calls it, while holding the lock.
     */
    private Analytics(Context context) {
        this.context = context;
        this.manager = new StatisticsManager();
        readMetaData(context);
    }


    /**
     * The user id goes to the session, as does the sdk version below; renewed sessions keep it.
     */
    public void setUserId(String userId) {
        manager.session.uid = userId;
    }

    /**
     * Names the product the current session's events belong to (the session starts as "ime").
     */
    public void init(String product) {
        if (manager.session != null) {
            manager.session.product = product;
        }
    }

    public void setSdkVersion(String sdkVersion) {
        manager.session.sdkVersion = sdkVersion;
    }

    /**
     * The volatile field and the second null check under the lock keep two threads from both
     * building an instance. The first caller's context is kept and contexts passed later are
     * ignored.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Analytics(context);
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventId, String label) {
        this.manager.trackEvent(eventId, label, null, false);
    }

    public void trackEvent(String eventId, String label, boolean willSend) {
        this.manager.trackEvent(eventId, label, null, willSend);
    }

    public void trackEvent(String eventId, String label, String value) {
        this.manager.trackEvent(eventId, label, value, false);
    }

    private void readMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String metaData = info.metaData.getString("statisticsInfo");
            if (metaData != null) {
                // The value is read as channel##sdkVersion, so "abc##2.1" gives channel "abc" and
                // version "2.1". A value without "##" throws at metas[1] and lands in the catch.
                // With no such key, setup is skipped.
                String[] metas = metaData.split("##");
                String channel = metas[0];
                String sdkVersion = metas[1];
                if ("com.dalsalix.ningxia".equals(context.getPackageName()))// 宁夏版发布渠道
                    channel = "edu_ningcai";

                setup(context, channel, sdkVersion);
            }
        } catch (Exception e) {
            // Any failure, missing meta-data included, still sets up and starts the manager, using
            // "error" for the channel and the sdk version.
            setup(context, "error", "error");
            e.printStackTrace();
        }
    }

    private void setup(Context context, String channel, String sdkVersion) {
        // init runs before fetchLocation writes into manager.session, and start comes last, after
        // the app info below is filled.
        this.manager.init(context);
        fetchLocation(context);
        this.manager.appInfo.osVersion = android.os.Build.VERSION.SDK;
        this.manager.appInfo.channel = channel;
        this.manager.appInfo.sdkVersion = sdkVersion;
        manager.start(context);
    }

    private void fetchLocation(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The GPS fix wins and the network one is the fallback; with neither, the session gets
            // 0,0.
            if (loc == null) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null)
                setLocation(loc.getLatitude(), loc.getLongitude());
            else
                setLocation(0d, 0d);
        } catch (Exception e) {
            // A failure here, such as a SecurityException without location permission, leaves the
            // session's lat and lng untouched.
            e.printStackTrace();
        }
    }

    private void setLocation(double latitude, double longitude) {
        manager.session.lat = latitude;
        manager.session.lng = longitude;
    }

}
