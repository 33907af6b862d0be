package unnamed;

import android.os.Build;

import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.account.AccountSettings;
import com.dalsalix.messenger.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the xsid in with the sign-on server (the same request as the web bridge's xsid login) and
 * keeps the secret and dsid it answers with for the next sign-in.
 */
public class XsidSyncTask implements Runnable {

    private final String xsid;

    public XsidSyncTask(String xsid) {
        this.xsid = xsid;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("xsid", xsid);
        params.put("clientId", "Android");
        String deviceId = DeviceIdProvider.getDeviceId(ApplicationC.appContext2);
        String useragent = DensityUtils.getDeviceUuid(ApplicationC.appContext2);
        String ua = String.format("%s%s-*-%s-*-%s", deviceId, ApplicationC.appContext2.getPackageName(), Build.MODEL, useragent);
        String result = HttpClient.postWithHeader(Constants.LOGINXSIDURL, "X-UA", ua, params);
        LoginResponse response = AppSession.session.loginManager.parseLoginResponse(result, null, null);
        if (response.isSuccess()) {
            AccountSettings.getInstance().setLastLoginSecret(response.getSecret());
            AccountSettings.getInstance().setLastLoginDsid(response.getDsid());
        } else {
            DebugLog.logDebug("xsid sync failed: " + response.getErrorMessage());
        }
    }
}
