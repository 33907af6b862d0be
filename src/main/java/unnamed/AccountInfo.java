/*
 * Holds one remembered login as public string fields, and copies it field by field or maps it to a
 * JSON object whose keys differ from the field names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One remembered login. toJson/fromJson keep the fields RpcUserHistory saves: jid, the account
 * name (username), its password, image, name and type.
 */
public class AccountInfo {
    public String jid;
    public String username;
    public String password;
    public String image;
    public String name;
    public String type;

    public AccountInfo() {
    }

    /**
     * Copies the references only, but since strings are immutable the copy is independent of the
     * source.
     */
    public AccountInfo(AccountInfo other) {
        this.jid = other.jid;
        this.username = other.username;
        this.password = other.password;
        this.image = other.image;
        this.name = other.name;
        this.type = other.type;
    }

    public void fromJson(JSONObject jsonObject) {
        jid = jsonObject.optString("jid", null);
        username = jsonObject.optString("account", null);
        // A missing secret becomes an empty string, while every other missing key becomes null.
        password = jsonObject.optString("secret", "");
        image = jsonObject.optString("image", null);
        name = jsonObject.optString("name", null);
        type = jsonObject.optString("type", null);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so null fields are left out of
            // the output and read back by fromJson as null (or "" for the secret).
            jsonObject.put("jid", jid);
            jsonObject.put("account", username);
            jsonObject.put("secret", password);
            jsonObject.put("image", image);
            jsonObject.put("name", name);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
