/*
 * Runnable that checks a child's id number and name with the server. On success it builds an
 * AccountInfo2 holding the school and class choices and posts it to the Handler as what 200. A
 * non-zero errorCode posts 201 with the server's errorMessage as obj, and a failed transport
 * response or any exception posts 201 with no obj.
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

public class FetchSchoolClassesTask implements Runnable {

    private Handler handler;
    private String idNo;
    private String name;

    public FetchSchoolClassesTask(Handler handler, String idNo, String name) {
        this.handler = handler;
        this.idNo = idNo;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("xsid", AppSession.session.currentUser.getXsid());
            map.put("idNo", idNo);
            map.put("name", name);
            String result = HttpClient.postForm(ServerUrls.getInstance().getCheckChildInfoUrl(), map);
            if (!HttpClient.failResponse.equals(result)) {
                JSONObject jsonResponse = new JSONObject(result);
                int errorCode = jsonResponse.getInt("errorCode");
                if (errorCode == 0) {
                    // getJSONObject and the two getJSONArray calls throw when data, school or
                    // class is missing, which ends in the catch and an empty 201.
                    JSONObject jsonResponse2 = jsonResponse.getJSONObject("data");
                    // The id and nickname are the caller's own inputs, not values read back from
                    // the server.
                    AccountInfo2 accountInfo = new AccountInfo2();
                    accountInfo.setId(idNo);
                    accountInfo.setNickname(name);
                    JSONArray jsonSchoolArray = jsonResponse2.getJSONArray("school");
                    List<ContactItem> contactList = new ArrayList<>();
                    // Each school entry becomes a ContactItem keyed by orgCode with orgName as its
                    // value; for example, {"orgCode":"S1","orgName":"North"} gives key S1 and
                    // value North. Missing fields become empty strings through optString.
                    for (int i = 0; i < jsonSchoolArray.length(); i++) {
                        JSONObject schoolObj = jsonSchoolArray.getJSONObject(i);
                        ContactItem item = new ContactItem();
                        item.setKey(schoolObj.optString("orgCode"));
                        item.setValue(schoolObj.optString("orgName"));
                        contactList.add(item);
                    }
                    accountInfo.setContacts(contactList);
                    JSONArray jsonGradeArray = jsonResponse2.getJSONArray("class");
                    List<ContactInfo> gradeList = new ArrayList<>();
                    // Each class entry maps gradeName to title, classId to value and className to
                    // extra, with empty strings for missing fields.
                    for (int i = 0; i < jsonGradeArray.length(); i++) {
                        JSONObject gradeObj = jsonGradeArray.getJSONObject(i);
                        ContactInfo item = new ContactInfo();
                        item.setTitle(gradeObj.optString("gradeName"));
                        item.setValue(gradeObj.optString("classId"));
                        item.setExtra(gradeObj.optString("className"));
                        gradeList.add(item);
                    }
                    accountInfo.setItems(gradeList);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = accountInfo;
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
