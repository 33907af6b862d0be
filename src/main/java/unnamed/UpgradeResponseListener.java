/*
 * Checks each HTTP response for a non-empty X-Ime-Upgrade-Info header and, when one is present,
 * passes the response to UpgradeDialogHelper.
 */
package unnamed;

import android.text.TextUtils;

import okhttp3.Response;

public class UpgradeResponseListener implements HttpClient.ResponseCallback {

    private UpgradeDialogHelper upgradeDialogHelper = new UpgradeDialogHelper();

    @Override
    public void onResponse(Response response) {
        if (!TextUtils.isEmpty(response.header("X-Ime-Upgrade-Info", ""))) {
            upgradeDialogHelper.showUpgradeDialog(response);
        }
    }
}
