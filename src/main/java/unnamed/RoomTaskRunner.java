/*
 * Deletes a notice item from a room with a signed request. It reports what 3 with the item as obj
 * on errorCode 0, or what 4 with an error string as obj otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomTaskRunner implements Runnable
{
    private Handler handler;
    private RoomTaskItem item = null;

    public RoomTaskRunner(Handler handler, RoomTaskItem item)
    {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run()
    {
        // 4 is the failure default and stays unless errorCode is 0.
        int status = 4;
        String strError = "";
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("jid", AppSession.session.currentUser.userBuilder.getJid());
            params.put("id", item.id);
            params.put("roomJid", item.roomJid);
            // Signed over xsid, jid, id and roomJid, before the token itself is added.
            String token = StringUtils.sign(params, "SIGN_SECRET_PLACEHOLDER");
            params.put("token", token);
            String json = HttpClient.postForm(ServerUrls.getInstance().getDelNoticeUrl(), params);
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = jsonObject.getInt("errorCode");
                if(errorCode == 0)
                {
                    status = 3;
                }else if(errorCode == 30020001)
                {
                    // Only code 30020001 supplies a server message; other failures, exceptions
                    // included, leave strError empty.
                    strError = jsonObject.optString("errorMessage");
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }finally
        {
            if(handler != null)
            {
                Message message = handler.obtainMessage();
                message.what = status;
                if(status == 3)
                {
                    message.obj = item;
                    handler.sendMessage(message);
                }else
                {
                    message.obj = strError;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
