/*
 * Runs a user search on a worker thread and reports the result to a Handler. run() calls search(),
 * which sends an HTTP GET and turns the JSON answer into FriendItem objects. run() then posts
 * MSG_FAIL with a null object, or MSG_RESULT with the list, which may be empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the server for users by keyword (account, mobile or name). The handler gets
 * MSG_RESULT with an ArrayList of FriendItem, or MSG_FAIL.
 */
public class SearchUserTask implements Runnable {

    public static final int MSG_RESULT = 0;
    public static final int MSG_FAIL = 1;

    private Handler handler;
    private String keyword;

    public SearchUserTask(Handler handler, String keyword) {
        this.handler = handler;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        ArrayList<FriendItem> users = search(ServerUrls.getInstance().getSearchPersonUrl(), keyword);
        // Only null means failure; an empty list still arrives as MSG_RESULT.
        Message msg = handler.obtainMessage(users == null ? MSG_FAIL : MSG_RESULT, users);
        handler.sendMessage(msg);
    }

    /**
     * GETs url with the session xsid and the keyword. The answer's data is a list of users, or an
     * object holding one under userArray. Returns null when the call fails.
     */
    public static ArrayList<FriendItem> search(String url, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("xsid", SessionManager.getInstance().get(SessionManager.Key.XSID));
        params.put("keyword", keyword);
        String result = HttpClient.getWithParams(url, params);
        // An empty body and the client's failure marker both count as a failed call.
        if (TextUtils.isEmpty(result) || HttpClient.failResponse.equals(result)) {
            return null;
        }
        ArrayList<FriendItem> users = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            // A missing errorCode counts as 0, which is success.
            if (json.optInt("errorCode", 0) != 0) {
                return null;
            }
            JSONArray array = json.optJSONArray("data");
            // When data is an object rather than an array, the list is read from its userArray
            // field; with neither, the loop adds nothing.
            if (array == null && json.optJSONObject("data") != null) {
                array = json.optJSONObject("data").optJSONArray("userArray");
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                // Entries without a jid are skipped; other missing fields become empty strings
                // through optString.
                if (TextUtils.isEmpty(temp.optString("jid"))) {
                    continue;
                }
                PIMEUser.User.Builder user = PIMEUser.User.newBuilder()
                        .setJid(temp.optString("jid"))
                        .setUsername(temp.optString("username"))
                        .setNickname(temp.optString("nickname"))
                        .setThumbUrl(temp.optString("small_avatar"))
                        .setPhotoUrl(temp.optString("big_avatar"))
                        .setMobile(temp.optString("mobile"));
                users.add(new FriendItem(user.build()));
            }
        } catch (Exception e) {
            // Any parse or build error throws away the partial list and reports failure.
            e.printStackTrace();
            return null;
        }
        return users;
    }
}
