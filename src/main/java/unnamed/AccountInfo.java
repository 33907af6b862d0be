package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One remembered login. toJson/fromJson keep jid, account, secret, image, name and type, the
 * fields RpcUserHistory saves; username and password are the names login screens set.
 */
public class AccountInfo {
    public String jid;
    public String account;
    public String secret;
    public String username;
    public String password;
    public String image;
    public String name;
    public String type;

    public AccountInfo() {
    }

    public AccountInfo(AccountInfo other) {
        this.jid = other.jid;
        this.account = other.account;
        this.secret = other.secret;
        this.username = other.username;
        this.password = other.password;
        this.image = other.image;
        this.name = other.name;
        this.type = other.type;
    }

    public void fromJson(JSONObject jsonObject) {
        jid = jsonObject.optString("jid", null);
        account = jsonObject.optString("account", null);
        secret = jsonObject.optString("secret", null);
        image = jsonObject.optString("image", null);
        name = jsonObject.optString("name", null);
        type = jsonObject.optString("type", null);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jid", jid);
            jsonObject.put("account", account);
            jsonObject.put("secret", secret);
            jsonObject.put("image", image);
            jsonObject.put("name", name);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
