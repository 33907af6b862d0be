package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact requests to the server. A level of the organisation tree comes from getOrgMemberUrl
 * (GET xsid, orgId; data is [{id, name, count, jid}]), is stored in IMEOrg under its org id and
 * posted as ContactEvents.GroupListEvent.
 */
public class ContactService {

    /**
     * Blocks while loading, so call it off the main thread.
     */
    public void requestGroupMembers(String orgId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("xsid", AppSession.session.currentUser.getXsid());
            params.put("orgId", orgId);
            String data = HttpClient.getWithParams(ServerUrls.getInstance().getOrgMemberUrl(), params);
            JSONObject json = new JSONObject(data);
            JSONArray array = json.optJSONArray("data");
            if (json.optInt("errorCode") == 0 && array != null) {
                List<FilterOption> items = new ArrayList<FilterOption>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject org = array.getJSONObject(i);
                    FilterOption item = new FilterOption();
                    item.name = orgId;
                    item.value = org.optString("id", null);
                    item.type = org.optString("name", null);
                    item.label = org.optString("jid", null);
                    item.count = org.optInt("count");
                    items.add(item);
                }
                DbManager.roomConfigDao.saveOrgs(items, orgId);
                AccountHolder.getCurrent().post(new ContactEvents.GroupListEvent(orgId, items));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
