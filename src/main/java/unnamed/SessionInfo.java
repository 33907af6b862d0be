/*
 * Holds one analytics session's identity, app and location fields, and is serializable so a
 * backend can store it. Static helpers make random ids, and renew builds the next session from
 * this one.
 */
package unnamed;

import java.io.Serializable;
import java.util.Random;
import java.util.UUID;

public class SessionInfo implements Serializable {

    public String product = "ime";

    /**
     * There are two location pairs; Analytics writes lat and lng, not these.
     */
    public double latitude;
    public double longitude;
    public String sessionId;
    public String appKey;
    public String userId;
    public String channel;
    public String sdkVersion;
    public String dbId;
    public String sid;
    public String network;
    public String uid;
    public String usource;
    public double lat;
    public double lng;

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static String generateId() {
        // Seconds since the epoch, cast to int. With 42000 ms on the clock, the id is the five
        // random characters followed by "42".
        int now = (int) (System.currentTimeMillis() / 1000);
        String nowTime = String.valueOf(now);
        String ranStr = randomString(5);
        return ranStr + nowTime;
    }

    public static String randomString(int length) {
        StringBuffer sb = new StringBuffer();

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXZY0123456789";

        for (int i = 0; i < length; i++) {

            // nextInt may be negative, so abs keeps the index within the 62-character alphabet.
            // For example, -125 % 62 is -1, which gives index 1, "b".
            sb.append(str.charAt(Math.abs(new Random().nextInt() % str.length())));

        }

        return new String(sb);
    }

    public static String generateDbId() {
        return generateId();
    }

    public static String generateSid() {
        return randomUuid();
    }

    /**
     * A new session of the same user and place; the caller gives it its own dbId and sid.
     */
    public SessionInfo renew() {
        SessionInfo info = copy();
        info.uid = this.uid;
        info.usource = this.usource;
        info.lat = this.lat;
        info.lng = this.lng;
        return info;
    }

    /**
     * Carries over only the seven fields below. product goes back to "ime", and dbId, sid,
     * network, uid, usource, lat and lng start as null or 0.
     */
    public SessionInfo copy() {
        SessionInfo info = new SessionInfo();
        info.appKey = this.appKey;
        info.channel = this.channel;
        info.userId = this.userId;
        info.sdkVersion = this.sdkVersion;
        info.latitude = this.latitude;
        info.longitude = this.longitude;
        info.sessionId = this.sessionId;
        return info;
    }
}
