/*
 * Posts the session xsid to the children endpoint. Each element of the response's data array
 * becomes a UserProfile, and the whole list is delivered in one message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the student list for the current session and posts it to the handler. On success it
 * sends what 200 with a List<UserProfile> as obj. On an exception, a nonzero errorCode or
 * failResponse it sends 201.
 */
public class StudentListLoader2 implements Runnable
{
    private Handler handler;

    public StudentListLoader2(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            String json = HttpClient.postForm(ServerUrls.getInstance().getMyChildsUrl(), params);
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject jsonObject = new JSONObject(json);
                // A nonzero errorCode is turned into an exception so every failure shares the
                // single 201 branch.
                if(jsonObject.getInt("errorCode") != 0)
                    throw new Exception();
                // getJSONArray throws when data is missing or not an array, which also ends in
                // 201. An empty array yields an empty list with what 200.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<UserProfile> lstProfiles = new ArrayList<>();
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    UserProfile profile = new UserProfile();
                    JSONObject data = jsonArray.getJSONObject(i);
                    // The opt getters give "" or 0 for absent fields, so a sparse entry still
                    // produces a profile instead of failing.
                    profile.setIdNo(data.optString("idNo"));
                    profile.setSid(data.optString("sid"));
                    profile.setSchoolName(data.optString("schoolName"));
                    profile.setRelationType(data.optInt("relation"));
                    profile.setStudentName(data.optString("studentName"));
                    profile.setGender(data.optInt("gender"));
                    profile.setClassName(data.optString("className"));
                    lstProfiles.add(profile);
                }
                Message message = handler.obtainMessage();
                message.what = 200;
                message.obj = lstProfiles;
                handler.sendMessage(message);

            }
            else
                throw new Exception();
        } catch (Exception e)
        {
            e.printStackTrace();
            if(handler != null)
                handler.sendEmptyMessage(201);
        }
    }
}
