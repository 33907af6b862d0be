package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-character key for values kept in preferences, and the HMAC-SHA1 sign of the
 * sign-in calls.
 */
public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * AES/ECB/PKCS5Padding of the UTF-8 text, Base64 without line breaks. Returns "" on failure.
     */
    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The reverse of encrypt. Returns "" on failure.
     */
    public static String decrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * HMAC-SHA1 of the UTF-8 text keyed with the UTF-8 secret, as lowercase hex.
     */
    public static String hmacSign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(UTF8), "HmacSHA1"));
            byte[] bytes = mac.doFinal(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String hmac(String secret, String text) {
        return hmacSign(secret, text);
    }
}
