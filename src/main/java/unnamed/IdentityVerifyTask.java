/*
 * Runnable that submits a child binding with id number, name, organisation code and class id, and
 * reports through the Handler. It sends what 200 on errorCode 0 and what 201 with the server's
 * errorMessage otherwise. It sends an empty 201 on a transport failure or any exception.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IdentityVerifyTask implements Runnable {

    private Handler handler;
    private String idNo;
    private String name;
    private String orgCode;
    private String classId;
    /**
     * This flag is echoed back as the obj of the 200 message; the request itself does not send it.
     */
    private boolean success;

    public IdentityVerifyTask(Handler handler, boolean success, String idNo, String name, String orgCode, String classId) {
        this.handler = handler;
        this.success = success;
        this.idNo = idNo;
        this.name = name;
        this.orgCode = orgCode;
        this.classId = classId;
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("xsid", AppSession.session.currentUser.getXsid());
            map.put("idNo", idNo);
            map.put("name", name);
            map.put("orgCode", orgCode);
            map.put("classId", classId);
            String result = HttpClient.postForm(ServerUrls.getInstance().getBindChildUrl(), map);
            if (!HttpClient.failResponse.equals(result)) {
                JSONObject jsonResponse = new JSONObject(result);
                int errorCode = jsonResponse.getInt("errorCode");
                if (errorCode == 0) {
                    Message msg = new Message();
                    msg.what = 200;
                    // The boolean comes from the constructor, so the receiver gets its own flag
                    // back rather than anything read from the response.
                    msg.obj = this.success;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 201;
                    msg.obj = jsonResponse.optString("errorMessage");
                    handler.sendMessage(msg);
                }
            } else {
                handler.sendEmptyMessage(201);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(201);
            }
        }
    }

}
