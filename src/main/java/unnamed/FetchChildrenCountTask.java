package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.utils.PreferencesManager;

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
            map.put("xsid", AppSession.session.account.getXsid());
            String result = HttpClient.postForm(ServerUrls.getInstance().getChildrenCountUrl(), map);
            if (!HttpClient.failResponse.equals(result)) {
                JSONObject jsonResponse = new JSONObject(result);
                int errorCode = jsonResponse.getInt("errorCode");
                if (errorCode == 0) {
                    int count = 0;
                    JSONObject jsonResult = jsonResponse.optJSONObject("data");
                    if (jsonResult != null) {
                        count = jsonResult.optInt("status");
                        if ("other".equals(ApplicationC.appVersionName)) {
                            PreferencesManager.getInstance().putInt("last_children_num", count);
                            PreferencesManager.getInstance().putString("last_user_account", AppSession.session.account.user.getJid());
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 300;
                    msg.obj = count;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(301);
            }
        }
    }
}
