package unnamed;

import android.text.TextUtils;

public class UpgradeResponseListener implements HttpClient.ResponseCallback {

    private UpgradeDialogHelper upgradeDialogHelper = new UpgradeDialogHelper();

    @Override
    public void onResponse(HttpResponse response) {
        if (!TextUtils.isEmpty(response.getHeader("X-Ime-Upgrade-Info", ""))) {
            upgradeDialogHelper.showUpgradeDialog(response);
        }
    }
}
