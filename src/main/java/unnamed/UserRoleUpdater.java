/*
 * Looks up the user's roles with a GET carrying the stored xsid. It saves "unknown" under the
 * userrole preference when the roles array is non-empty, and "parent" when it is absent or empty.
 * Nothing is saved on failResponse, a nonzero errorCode or an exception.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRoleUpdater
{
    public static void updateUserRole()
    {
        try
        {
            String xsid = SessionManager.getInstance().get(SessionManager.Key.XSID);
            String roleUrl = ServerConfigHolder.getConfig().getFindUserRoleUrl();
            String json = HttpClient.get(HttpClient.appendParams(roleUrl, java.util.Collections.singletonMap("xsid", xsid)));
            if(!HttpClient.failResponse.equals(json))
            {
                JSONObject obj = new JSONObject(json);
                // optInt gives 0 for a missing errorCode, so a response without the field is
                // treated as success.
                int errorCode = obj.optInt("errorCode");
                if(errorCode == 0)
                {
                    JSONObject data = obj.optJSONObject("data");
                    JSONArray roles = data.optJSONArray("roles");
                    if(roles != null && roles.length() > 0)
                    {
                        PreferenceUtils.getInstance().putString2("userrole", "unknown");
                    }else
                        PreferenceUtils.getInstance().putString2("userrole", "parent");
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
