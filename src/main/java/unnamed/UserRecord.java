package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the web sign-in pages report it.
 */
public class UserRecord {

    public String username;
    public String nickname;
    public String jid;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("nickname", nickname);
        json.put("jid", jid);
        return json;
    }
}
