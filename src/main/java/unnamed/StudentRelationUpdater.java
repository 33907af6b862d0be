/*
 * Posts the session xsid, the student's sid and the relation to the modify-relation endpoint.
 * value is not sent; it is only echoed back to the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a new relation for a student. Reports 400 with value as obj on success, and 401 on an
 * exception, a nonzero errorCode or failResponse.
 */
public class StudentRelationUpdater implements Runnable
{
    private Handler handler;
    private String sid, relation, value;

    public StudentRelationUpdater(Handler handler, String value, String sid, String relation)
    {
        this.handler = handler;
        this.value = value;
        this.sid = sid;
        this.relation = relation;
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("sid", sid);
            params.put("relation", relation);
            String json = HttpClient.postForm(ServerUrls.getInstance().getModifyRelationUrl(), params);
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                // A nonzero errorCode becomes an exception so it ends in 401 like the other
                // failures.
                if(jsonObject.getInt("errorCode") != 0)
                    throw new Exception();
                // The message is created directly rather than obtained from the handler;
                // sendMessage makes the handler its target.
                Message message = new Message();
                message.what = 400;
                message.obj = value;
                handler.sendMessage(message);
            }
            else
                throw new Exception();
        } catch (Exception e)
        {
            e.printStackTrace();
            if(handler != null)
                handler.sendEmptyMessage(401);
        }
    }
}
