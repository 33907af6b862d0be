package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * String helpers: jid to account/name, JSON of maps, request signatures and input checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * The part of a jid before "@", e.g. "10086@chat.example" gives "10086". A null jid gives "".
     */
    public static String jidToName(String jid) {
        if (jid == null) {
            return "";
        }
        int index = jid.indexOf('@');
        return index >= 0 ? jid.substring(0, index) : jid;
    }

    public static String getNameFromJid(String jid) {
        return jidToName(jid);
    }

    public static String toDisplayString(String jid) {
        return jidToName(jid);
    }

    public static String formatJid(String jid) {
        return jidToName(jid);
    }

    public static String getAccountFromJid(String jid) {
        return jidToName(jid);
    }

    public static String formatAccount(String jid) {
        return jidToName(jid);
    }

    public static String format(String jid) {
        return jidToName(jid);
    }

    public static String formatImeNo(String jid) {
        return jidToName(jid);
    }

    /**
     * Bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * A JSON object text of the map, e.g. {"duration":1500}.
     */
    public static String toJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }

    public static String mapToString(Map<String, ?> map) {
        return toJson(map);
    }

    public static String encodeMap(Map<String, ?> map) {
        return toJson(map);
    }

    public static boolean isJsonString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(str);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    /**
     * Request token: the values in key order, then the secret, hashed with SHA-1 as lower-case hex.
     */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            builder.append(entry.getValue());
        }
        builder.append(secret);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String createSignature(Map<String, String> params, String salt) {
        return sign(params, salt);
    }

    /**
     * Chinese characters, letters, digits, "_" and "·" only.
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_·]+");
    }

    /**
     * At most 50 characters and no emoji (characters outside the basic plane).
     */
    public static boolean isValidSignature(String signature) {
        if (signature == null || signature.length() > 50) {
            return false;
        }
        for (int i = 0; i < signature.length(); i++) {
            if (Character.isSurrogate(signature.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 8 to 16 letters and digits.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[0-9A-Za-z]{8,16}");
    }

    /**
     * True when every character is the same one, e.g. "aaaaaaaa" or "11111111".
     */
    public static boolean isRepeatedPattern(String password) {
        return password != null && password.matches("(.)\\1*");
    }

    /**
     * Drops every character but Chinese characters, letters, digits and "·".
     */
    public static String filterName(String name) {
        if (name == null) {
            return null;
        }
        return name.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9·]", "");
    }
}
