package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dalsalix.messenger.ui.account.AccountSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task that loads chat room notices from database.
 * When a refresh is asked for or nothing is stored locally, it fetches the notice history from the server
 * and marks the room when notices not stored before arrive.
 * Replies through the handler with message 5 for the first page and 1 for further pages.
 */
public class RoomMessageLoader implements Runnable {
    private Handler handler;
    private String roomJid;
    private Notice cursor;
    private int startIndex = 0;
    private boolean refresh = false;

    /**
     * startIndex 0 is the first page and replies with 5; any other value replies with 1. When
     * cursor is given, its noticeTime replaces the current time as the query's time bound.
     */
    public RoomMessageLoader(String roomJid, boolean refresh, int startIndex, Handler handler, Notice cursor) {
        this.roomJid = roomJid;
        this.refresh = refresh;
        this.startIndex = startIndex;
        this.handler = handler;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        ArrayList<Notice> notices = new ArrayList<Notice>();
        try {
            long timeFrom = System.currentTimeMillis();
            if (cursor != null)
                timeFrom = cursor.noticeTime;
            // Up to 10 notices. The last flag is true only for the first page.
            ArrayList<Notice> temp = DbManager.noticeDao.queryNotices(roomJid, timeFrom, 10, startIndex == 0);
            // refresh asked for or nothing stored locally: load the history from the server
            if (refresh || (temp == null || temp.size() == 0)) {
                // An empty local result clears the room mark first, and fetchHistory may set it
                // again.
                if(temp == null || temp.size() == 0){
                    //没有新消息了
                    AccountSettings.getInstance().setGroupNotice(false,roomJid);
                }
                // On refresh the local rows are dropped, so the reply holds only server notices,
                // or nothing if the request fails.
                fetchHistory(notices);
            } else {
                notices.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the handler always gets a reply. notices may then
            // hold only what was parsed before the failure.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                if (startIndex != 0) {
                    msg.what = 1;
                }else {
                    msg.what = 5;
                }
                msg.obj = notices;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Appends the server's notices to noticeList, sorts and stores them, and marks the room when
     * an id was not stored before.
     */
    private void fetchHistory(ArrayList<Notice> noticeList) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jid", AppSession.session.currentUser.userBuilder.getJid());
        params.put("xsid", AppSession.session.currentUser.getXsid());
        params.put("roomJid", roomJid);
        // The signature covers jid, xsid and roomJid only; start is added after signing.
        params.put("token", StringUtils.createSignature(params, "YOUR_TOKEN_SALT"));
        params.put("start",String.valueOf(startIndex));
        String url = ServerUrls.getInstance().getNoticesUrl();
        String response = HttpClient.postForm(url, params);
        if (!HttpClient.failResponse.equals(response)) {
            JSONObject json = new JSONObject(response);
            // A missing errorCode counts as failure. Only 0 goes on.
            if (!json.has("errorCode") || json.getInt("errorCode") != 0) {
                //errorCode:0表明拉取now的通知详情成功
                return;
            }
            JSONObject dataObj = json.getJSONObject("data");
            JSONArray array = dataObj.getJSONArray("items");
            JSONObject contentObj = null;
            ArrayList<String>allNoticeId = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                contentObj = array.optJSONObject(i);
                Notice notice = new Notice();
                notice.setGroupJid(roomJid);
                notice.fromJson(contentObj);
                noticeList.add(notice);
                allNoticeId.add(notice.noticeId);
            }
            //对数据进行排序
            Collections.sort(noticeList);

            // stored notice ids are only compared on the first page when the room is not marked yet
            ArrayList<String>allNoticeIds = null;
            // Stored ids are read only on the first page of a room not already marked.
            if(!AccountSettings.getInstance().hasNewGroupNotice(roomJid) && startIndex==0){
                allNoticeIds = DbManager.noticeDao.findAllJids();
            }
            //保存到数据库中
            DbManager.noticeDao.saveNotices(noticeList);
            //list进行比较,获取是否有新的通知消息
            if(allNoticeIds!=null){
                for(String noticeId:allNoticeId){
                    if(!allNoticeIds.contains(noticeId)){
                        // a notice not stored before: mark the room
                        AccountSettings.getInstance().setGroupNotice(true,roomJid);
                        break;
                    }
                }
            }
        }
    }
}
