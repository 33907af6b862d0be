package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalsalix.base.view.BaseApplication;

/**
 * The release channel, the part before "##" of the manifest meta-data "statisticsInfo" (the same
 * value Analytics reports). Empty when the entry is missing.
 */
public class ChannelInfo {

    private static String channel;

    public static String getChannel() {
        if (channel == null) {
            String value = "";
            try {
                Context context = BaseApplication.appContext;
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                String meta = info.metaData == null ? null : info.metaData.getString("statisticsInfo");
                if (meta != null) {
                    value = meta.split("##")[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            channel = value;
        }
        return channel;
    }
}
