/*
 * Caches the app list reply as a JSON string in preferences, together with the time it was saved,
 * and turns that JSON into groups of app items. refreshAppList runs on a TaskExecutor worker and
 * calls the inherited request when the saved copy is older than the base class's delay or the base
 * class reports no valid value. saveAppList and loadAppList are the write and read sides, and both
 * loading and fresh replies go through parseAppList. key and expireKey give the base class its two
 * preference key names.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListCache extends ListCacheBase {
    private final String timeKey = "applistcachetime";
    private final String listKey = "applistcache";

    public AppListCache() {

    }

    /**
     * The save time is kept in milliseconds; refreshAppList reads it back to measure the age of
     * the cached list.
     */
    public void saveAppList(String json) {
        long now = System.currentTimeMillis();
        PreferenceUtils.getInstance().putString2(getListKey(), json);
        PreferenceUtils.getInstance().putLong2(getListExpireKey(), now);
    }

    /**
     * 从持久层读取数据到内存
     */
    public ArrayList<ApplicationModel.AppGroup> loadAppList() {
        // Returns null when nothing was saved or the saved string is empty, and also when
        // parseAppList rejects the JSON.
        String json = PreferenceUtils.getInstance().getString(getListKey(), null);
        if (!TextUtils.isEmpty(json)) {
            return this.parseAppList(json);
        }
        return null;
    }

    public void refreshAppList(final Context context, final String packageName, final double x, final double y) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // With no saved time, the default 0 makes the difference equal to the whole
                // current epoch time in milliseconds, so a first run sees a very large age.
                long timeDiff = System.currentTimeMillis() - PreferenceUtils.getInstance().getLong(getListExpireKey(), 0);

                if (timeDiff > getUPDATEDELAY() || !AppListCache.this.isValue()) {
                    //1) 当前时间与配置文件的时间差大于 规定的阈值， 从服务端获取
                    //2) 当前持久层中没有数据
                    request(context, packageName, x, y);
                }
            }
        });
    }

    /**
     * Returns null unless the top-level code is the string "0". A missing data object, List array
     * or appList array makes the get calls throw, and the catch also yields null. A missing item
     * field falls back to "" from optString or 0 from optInt and optLong, so a partial item still
     * parses. Example: {"code":"0","data":{"List":[{"name":"A","appList":[]}]}} gives one group
     * named A with no apps.
     */
    public ArrayList<ApplicationModel.AppGroup> parseAppList(String json) {
        try {
            ArrayList<ApplicationModel.AppGroup> appGroups = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            if ("0".equals(jsonObject.optString("code"))) {
                JSONArray appList = jsonObject.getJSONObject("data").getJSONArray("List");
                for (int i = 0; i < appList.length(); i++) {
                    ApplicationModel.AppGroup appGroup = new ApplicationModel.AppGroup();
                    JSONObject jsonObject1 = appList.getJSONObject(i);
                    appGroup.setName(jsonObject1.optString("name"));
                    JSONArray jsonArray = jsonObject1.getJSONArray("appList");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                        ApplicationModel.AppItem item = new ApplicationModel.AppItem();
                        item.setPosition(jsonObject2.optInt("position"));
                        item.setIcon(jsonObject2.optString("icon"));
                        item.setNum(jsonObject2.optInt("num"));
                        item.setTitle(jsonObject2.optString("title"));
                        item.setName(jsonObject2.optString("name"));
                        item.setSeq(jsonObject2.optInt("seq"));
                        item.setUrl(jsonObject2.optString("url"));
                        item.setNote(jsonObject2.optString("note"));
                        item.setView(jsonObject2.optString("view"));
                        item.setWeexUrl(jsonObject2.optString("weexUrl"));
                        item.setNoticeManage(jsonObject2.optString("noticeManage"));
                        item.setId(jsonObject2.optString("id"));
                        item.setMarkSts(jsonObject2.optLong("mark_sts"));
                        item.setMarkEts(jsonObject2.optLong("mark_ets"));
                        appGroup.getApps().add(item);
                    }
                    appGroups.add(appGroup);
                }
                return appGroups;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Together with key, this names the preference entries that hold the save time and the list.
     */
    @Override
    protected String expireKey() {
        return timeKey;
    }

    @Override
    protected String key() {
        return listKey;
    }
}
