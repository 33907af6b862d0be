/*
 * Starts a new background thread that builds an ad link from LocationHelper's URL plus
 * titlebarVisible=1. Only when AdManager reports an ad available does it open
 * AdvertisementWebActivity with that link under the "link" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalsalix.advertisement.AdManager;
import com.dalsalix.messenger.web.AdvertisementWebActivity;

public class AdLauncher {

    public void openAdvertisement(final Activity activity, final Context context, Handler mHandler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The link is built before the availability check, so the URL lookup runs even
                // when no ad is shown.
                String link = LocationHelper.getRedBagUrl(context) + "&titlebarVisible=1";
                if (AdManager.instance.isAdAvailable(context)) {
                    Intent i = new Intent(activity, AdvertisementWebActivity.class);
                    PackageUtil.getChannelCode(context);
                    i.putExtra("link", link);
                    activity.startActivity(i);
                }
            }
        }).start();

    }

}
