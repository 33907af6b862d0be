/*
 * Saved login entry built by fromJson, which accepts either descriptive keys or a compact form
 * with single-letter keys.
 */
package unnamed;

import org.json.JSONObject;

public class LoginAccount {
    public String account;
    public String password;
    public String imagePath;
    public String localImagePath;
    public int sortId;

    public static LoginAccount fromJson(JSONObject jsonObject) {
        LoginAccount account = new LoginAccount();
        try {
            // Each field prefers its long key and otherwise reads the short key; absent keys give
            // empty strings or 0 through the opt getters.
            if (jsonObject.has("account")) {
                account.account = jsonObject.optString("account");
            } else {
                account.account = jsonObject.optString("a");
            }
            if (jsonObject.has("pwd")) {
                account.password = jsonObject.optString("pwd");
            } else {
                account.password = jsonObject.optString("b");
            }
            // A password that contains the marker is treated as encrypted: every occurrence of the
            // marker is removed and the rest is passed to CryptoUtils.decrypt with a constant key.
            if (account.password.indexOf("###&&*&&#*#") >= 0) {
                account.password = decryptPassword(account.password);
            }

            if (jsonObject.has("imagePath")) {
                account.imagePath = jsonObject.optString("imagePath");
            } else {
                account.imagePath = jsonObject.optString("c");
            }
            if (jsonObject.has("localImagePath")) {
                account.localImagePath = jsonObject.optString("localImagePath");
            } else {
                account.localImagePath = jsonObject.optString("d");
            }
            if (jsonObject.has("sortId")) {
                account.sortId = jsonObject.optInt("sortId");
            } else {
                account.sortId = jsonObject.optInt("e");
            }
        } catch (Exception ex) {
            // Any failure, such as a null jsonObject, is printed, and the partly filled account is
            // still returned, so the result is never null.
            ex.printStackTrace();
        }
        return account;
    }

    private static String decryptPassword(String password) {
        return CryptoUtils.decrypt("REPLACE_WITH_KEY", password.replace("###&&*&&#*#", ""));
    }
}
