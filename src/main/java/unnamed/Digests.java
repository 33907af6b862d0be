/*
 * Computes the two digests the uploader's request signature needs: a lowercase hex SHA-1 of the
 * body bytes and a Base64 HMAC-SHA256 of the string to sign. Both methods are stateless. sha1Hex
 * returns an empty string when SHA-1 is unavailable, and hmacSha256Base64 returns one on any
 * exception, printing the stack trace in each case.
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Digests {

    /**
     * Hashes the whole array in one update and renders each of the 20 digest bytes as two hex
     * characters, so a normal result is 40 characters long.
     */
    public static String sha1Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(bytes);
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                // Integer.toHexString drops the leading zero, so a byte 0x0A gives "a". The
                // appended 0 turns it into "0a" and keeps every byte exactly two characters wide.
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Key and message are both UTF-8 encoded. The 32-byte MAC becomes 44 Base64 characters, and
     * NO_WRAP keeps it on one line so it fits in a header. A null key or message throws inside the
     * try and yields "".
     */
    public static String hmacSha256Base64(String key, String sourceStr) {
        Mac mac;
        String result = "";
        byte[] sourceBytes;
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec sks = new SecretKeySpec(keyBytes, 0, keyBytes.length, "HmacSHA256");
            mac = Mac.getInstance("HmacSHA256");
            mac.init(sks);
            sourceBytes = sourceStr.getBytes("UTF-8");
            result = Base64.encodeToString(mac.doFinal(sourceBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
