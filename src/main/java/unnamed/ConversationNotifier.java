/*
 * Posts the session xsid and a sid to the unbind endpoint. It sends what 200 to the handler when
 * errorCode is 0, and what 201 when the request or parsing throws or errorCode is nonzero.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConversationNotifier implements Runnable
{
    private Handler handler;
    private String sid;

    public ConversationNotifier(Handler handler, String sid)
    {
        this.handler = handler;
        this.sid = sid;
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("sid", sid);
            String json = HttpClient.postForm(ServerUrls.getInstance().getUnbindChildUrl(), params);
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                // A nonzero errorCode is turned into an exception so it shares the 201 path in the
                // catch.
                if(jsonObject.getInt("errorCode") != 0)
                    throw new Exception();
                handler.sendEmptyMessage(200);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            if(handler != null)
                handler.sendEmptyMessage(201);
        }
    }
}
