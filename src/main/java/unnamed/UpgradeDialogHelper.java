/*
 * Shows an update dialog when a response's upgrade header announces a version that compares above
 * the installed one. The header value is Base64-decoded into UTF-8 JSON holding message, url and
 * version. The work runs on the UI thread of the activity held by CurrentActivityHolder.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Activity;
import android.util.Base64;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.utils.PackageUtils;

import okhttp3.Response;

import org.json.JSONObject;

public class UpgradeDialogHelper {

    public void showUpgradeDialog(final Response response) {
        final Activity activity = CurrentActivityHolder.getInstance().getActivity();
        // With no current activity, the header is not read and nothing is shown.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String header = response.header("X-Ime-Upgrade-Info");
                    byte[] temp;
                    try {
                        temp = Base64.decode(header, Base64.DEFAULT);
                        String jsonStr = new String(temp, "UTF-8");
                        JSONObject jsonResponse = new JSONObject(jsonStr);
                        String message = jsonResponse.optString("message");
                        String url = jsonResponse.optString("url");
                        String version = jsonResponse.optString("version");
                        int compareResult = PackageUtils.compareVersion(version, PackageUtils.getVersionName(activity));
                        // Only a positive compareVersion result, with the header version as the
                        // first argument, opens the dialog.
                        if (compareResult > 0 ) {
                            VersionUpdateDialog dialog = new VersionUpdateDialog(message, url, true, activity, R.style.loadingDialog);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // A header that is not valid Base64 or JSON is printed here, and no dialog
                        // appears.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
