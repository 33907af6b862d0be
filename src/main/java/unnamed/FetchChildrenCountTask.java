/*
 * Runnable that asks the server for the current user's bound-child status and reports through a
 * Handler: what 300 with the count as obj on success, and what 301 on any failure. A transport
 * failure and a non-zero errorCode are both turned into exceptions, so they share the single catch
 * that sends 301.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.ApplicationC;
import unnamed.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FetchChildrenCountTask implements Runnable {
    private Handler handler;

    public FetchChildrenCountTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("xsid", AppSession.session.currentUser.getXsid());
            String result = HttpClient.postForm(ServerUrls.getInstance().getBindChildStatusUrl(), map);
            if (!HttpClient.failResponse.equals(result)) {
                JSONObject jsonResponse = new JSONObject(result);
                int errorCode = jsonResponse.getInt("errorCode");
                if (errorCode == 0) {
                    // The count stays 0 when the response has no data object, and 300 is still
                    // sent in that case.
                    int count = 0;
                    JSONObject jsonResult = jsonResponse.optJSONObject("data");
                    if (jsonResult != null) {
                        count = jsonResult.optInt("status");
                        // Only when the stored role is "other" are the count and the current jid
                        // saved to preferences.
                        if ("other".equals(PreferenceUtils.getInstance().getString("userrole", ""))) {
                            PreferenceUtils.getInstance().putInt2("last_children_num", count);
                            PreferenceUtils.getInstance().putString2("last_user_account", AppSession.session.currentUser.userBuilder.getJid());
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 300;
                    msg.obj = count;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception();
                }
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(301);
            }
        }
    }
}
