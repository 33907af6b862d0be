/*
 * Static helpers that look up the signed-in user's display name, ask a region-invite service for a
 * red-bag URL using the device's last known position, and keep small strings in the "cfg" shared
 * preferences. getRedBagUrl calls fetchRegionInviteUser, which takes a position from
 * getLastLocation, sends it with the login xsid, stores the raw reply and returns it for JSON
 * parsing. fetchJidConfig tries ContactCache's memory first and only goes to the network on a
 * miss. Both lookups return an empty string on failure rather than null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationHelper {

    public static String fetchJidConfig() {
        // The current user's jid serves as both the cache key and the toJid of the card request,
        // so this looks up the user's own card.
        String jid = AppSession.session.currentUser.userBuilder.getJid();
        ContactInfo2 contact = ContactCache.getInstance().memoryCache.get(jid);
        if (contact == null) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("xsid", AppSession.session.currentUser.getXsid());
                params.put("toJid", jid);
                // The token sent with the request is a SHA-1 hash of the jid with a fixed suffix
                // appended.
                String md5 = HashUtils.hash(jid + "YOUR_TOKEN_SALT", "SHA-1");
                params.put("token", md5);

                String msg = HttpClient.getWithParams(ServerUrls.getInstance().getUCardUrl(), params);

                // An empty reply or HttpClient's failure marker ends the lookup at once with "".
                if (TextUtils.isEmpty(msg) || msg.equals(HttpClient.failResponse)) {
                    return "";
                }
                JSONObject json = new JSONObject(msg);
                String message = json.optString("message");
                // getInt throws when errorCode is missing; the catch below turns that into a null
                // contact and so an empty result.
                int errorCode = json.getInt("errorCode");
                if (0 == errorCode) {
                    JSONObject data = json.optJSONObject("data");
                    // The reply's data may omit the jid, so the requested jid is added before
                    // ContactLoader.parse reads it.
                    if (!data.has("jid")) {
                        data.put("jid", jid);
                    }
                    contact = ContactLoader.parse(jid, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (contact == null) {
            return "";
        }
        return contact.displayName;
    }

    public static String getRedBagUrl(Context context) {
        // A null reply or the failure marker yields "". So do a missing or non-zero errorCode and
        // a reply that is not JSON.
        String rpcResponse = LocationHelper.fetchRegionInviteUser(context);
        if (rpcResponse == null || HttpClient.failResponse.equals(rpcResponse)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(rpcResponse);
            if (!json.has("errorCode")) {
                return "";
            }
            int errorCode = json.optInt("errorCode");
            if (errorCode != 0) {
                return "";
            }

            JSONObject data = json.optJSONObject("data");
            String redBagUrl = data.optString("redBagUrl");
            return redBagUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Name of the private preferences file that putPref and getPref share.
     */
    public static String PREFS_NAME = "cfg";
    public static String fetchRegionInviteUser(Context ctx) {
        String xsid = SessionManager.getInstance().get(SessionManager.Key.XSID);
        Location location = LocationHelper.getLastLocation(ctx);
        String url = "https://lx.chatapp.example:8384/ali/regionInviteUser";
        // Latitude and longitude are joined by an encoded comma, so a position of 36.5, 118.3
        // gives "&xy=36.5%2C118.3". Without a fix, the fallback from getLastLocation sends
        // "0.0%2C0.0".
        url += "?packageName=" + ctx.getPackageName() + "&xy=" + location.getLatitude() + "%2C" + location.getLongitude();
        String msg = HttpClient.getWithHeader(url, "xsid", xsid);
        // The raw reply is saved under "lxjsonstr" before any check, so a failed call also
        // overwrites the stored copy.
        LocationHelper.putPref(ctx, "lxjsonstr", msg);
        return msg;
    }

    public static void putPref(Context ctx, String key, String value) {
        SharedPreferences ref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        ref.edit().putString(key, value).commit();
    }

    /**
     * 取得 prefs
     *
     */
    public static String getPref(Context ctx, String key) {
        SharedPreferences read = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" when the key was never stored.
        return read.getString(key, "");
    }
    /**
     * Never returns null. It tries the network provider and then GPS, and only when coarse
     * location permission is granted. If neither gives a fix, it returns a new GPS-provider
     * location at latitude and longitude 0.
     */
    public static Location getLastLocation(Context ctx) {
        Location ret = null;
        try {
            LocationManager locMgr = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);

                int perm = ActivityCompat.checkSelfPermission(ctx, "android.permission.ACCESS_COARSE_LOCATION");
                if(perm == PackageManager.PERMISSION_GRANTED) {
                    ret = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (ret == null)
                        ret = locMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

        } catch (Exception e) {
            Log.d("AppUtilC_location", "Fetch GPS ERROR");
            e.printStackTrace();
        }
        if(ret == null) {
            ret = new Location(LocationManager.GPS_PROVIDER);
            ret.setLongitude(0);
            ret.setLatitude(0);
        }
        return ret;
    }
}
