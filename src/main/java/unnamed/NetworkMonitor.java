/*
 * Reports current connectivity by asking the system ConnectivityManager for the active network and
 * mapping its type to one of three statuses. Only the context is kept, and nothing is queried
 * until reachability is called, so each call reflects the network at that moment.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
    public enum NetworkStatus {
        NotReachable(0), ReachableViaWiFi(1), ReachableViaWWAN(2);

        private int code;

        private NetworkStatus(int code) {
            this.code = code;
        }
    }

    private Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public NetworkStatus reachability() {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            // Wi-Fi maps to ReachableViaWiFi; every other type, including ones not listed, falls
            // through to ReachableViaWWAN.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkStatus.ReachableViaWiFi;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return NetworkStatus.ReachableViaWWAN;
                default:
                    return NetworkStatus.ReachableViaWWAN;
            }
        }
        // Only the absence of an active network gives NotReachable.
        return NetworkStatus.NotReachable;


    }

    public void stop() {
    }
}
