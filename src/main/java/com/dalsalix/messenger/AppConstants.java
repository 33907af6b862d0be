package com.dalsalix.messenger;

import android.os.Environment;

import java.io.File;

public class AppConstants {

    public static final String PREFERENCE_NAME = "ime_preferences";

    /** Static map image: key, signature, center lon/lat, width, height, marker lon/lat. */
    public static final String staticMapUrl = "https://restapi.amap.com/v3/staticmap?key=%s&sig=%s&location=%s,%s&zoom=16&size=%s*%s&markers=mid,,A:%s,%s";

    public static final String appSignature = "YOUR_MAP_SIGNATURE";

    /** The app's folder on external storage, with a trailing separator; created when missing. */
    public static String getImeDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "IME");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
