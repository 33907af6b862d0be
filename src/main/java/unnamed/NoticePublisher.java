/*
 * Publishes a notice to a room. Title, content, author name and current time are packed into a
 * JSON string and sent with the session ids and a signature token. The handler's what is 0 for
 * errorCode 0 and -1 otherwise. obj carries the server's errorMessage only for code 30020001, and
 * an empty string in every other case.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticePublisher implements Runnable
{
    private Handler handler;
    private String title, content, roomJid;

    public NoticePublisher(Handler handler, String roomJid, String title, String content)
    {
        this.handler = handler;
        this.roomJid = roomJid;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run()
    {
        String data = "";
        int status = -1;
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("Title", title);
            params.put("Content", content);
            String name = ContactCache.getInstance().getDisplayName(AppSession.session.currentUser.userBuilder.getJid());
            // A missing display name is sent as an empty Author rather than left out.
            if(!TextUtils.isEmpty(name))
                params.put("Author", name);
            else
                params.put("Author", "");
            String time = DateFormats.dateTimeFormat.format(new Date());
            params.put("ModifiedDate", time);
            JSONObject obj = new JSONObject(params);
            // The first map has become the notice content; a fresh map now holds the request
            // fields.
            params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("jid", AppSession.session.currentUser.userBuilder.getJid());
            params.put("roomJid", roomJid);
            params.put("content", obj.toString());
            // The token is computed over the four request fields before it is added, so it does
            // not sign itself. Any change to those fields must come before this line.
            String token = StringUtils.sign(params, "SIGN_SECRET_PLACEHOLDER");
            params.put("token", token);
            String json = HttpClient.postForm(ServerUrls.getInstance().getPublishNoticeUrl(), params);
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = jsonObject.getInt("errorCode");
                if(errorCode == 0)
                {
                    status = 0;
                }else if(errorCode == 30020001)
                {
                    data = jsonObject.optString("errorMessage");
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally
        {
            // When a handler is set, one message is sent per run, even after an exception.
            if(handler != null)
            {
                Message message = handler.obtainMessage();
                message.what = status;
                message.obj = data;
                handler.sendMessage(message);
            }
        }
    }
}
