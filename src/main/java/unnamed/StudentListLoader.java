/*
 * Fetches the current user's children from the server on whatever thread runs it and reports the
 * result to a Handler. It posts the user's xsid as a form field, requires a response other than
 * the failure marker whose errorCode is 0, and turns each entry of the data array into a
 * StudentInfo. Success sends what=200 with the list as obj; any exception, including a failed
 * parse or a nonzero code, sends an empty message with what=201.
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

public class StudentListLoader implements Runnable{
    private Handler handler;

    public StudentListLoader(Handler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            String response = HttpClient
                    .postForm(ServerUrls.getInstance().getMyChildsUrl(),
                            params);

            // A transport failure is thrown so the catch reports 201 to the handler.
            if (HttpClient.failResponse.equals(response)) {
                throw new Exception();
            }

            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when errorCode is missing, which also ends in a 201 message.
            int resultCode = jsonObject.getInt("errorCode");
            if (resultCode != 0) {
                throw new Exception();
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            List<StudentInfo> studentList = new ArrayList<>();
            // Missing keys read as empty strings or 0 through optString and optInt instead of
            // failing; an empty data array yields an empty list and still reports 200.
            for(int i=0; i<jsonArray.length(); i++){
                StudentInfo studentInfo = new StudentInfo();
                // Reuses jsonObject for each entry, since the top-level object is not read again
                // after data.
                jsonObject = jsonArray.getJSONObject(i);
                studentInfo.setIdNo(jsonObject.optString("idNo"));
                studentInfo.setSid(jsonObject.optString("sid"));
                studentInfo.setSchoolName(jsonObject.optString("schoolName"));
                studentInfo.setRelation(jsonObject.optInt("relation"));
                studentInfo.setStudentName(jsonObject.optString("studentName"));
                studentInfo.setGender(jsonObject.optInt("gender"));
                studentInfo.setClassName(jsonObject.optString("className"));
                studentList.add(studentInfo);
            }
            // A null handler throws here and lands in the catch, where the null check skips the
            // 201 message.
            Message m = handler.obtainMessage();
            m.what = 200;
            m.obj = studentList;
            handler.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != handler) {
                handler.sendEmptyMessage(201);
            }
        }
    }
}
