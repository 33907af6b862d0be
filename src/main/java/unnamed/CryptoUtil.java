/*
 * Static byte-array helpers for the key exchange: raw RSA encryption, AES in IGE mode built on a
 * single-block cipher, SHA-1, and conversions between BigInteger and unsigned bytes. The methods
 * keep no state, and each call builds its own cipher or digest.
 */
package unnamed;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtil {
    /**
     * Unpadded RSA with modulus m and exponent e, so the output is as long as the modulus. Any
     * listed JCE failure, such as input too large for the modulus, is printed and returns null.
     */
    public static byte[] rsaEncrypt(byte[] data, BigInteger m, BigInteger e) {
        PublicKey pub;
        try {
            // public key
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            pub = factory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            data = cipher.doFinal(data);
            return data;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * IGE over 16-byte blocks with a 32-byte IV. Each plaintext block is XORed with the previous
     * ciphertext block, starting with the first IV half, then encrypted, then XORed with the
     * previous plaintext block, starting with the second IV half. Bytes past the last full block
     * stay zero in the output.
     */
    public static byte[] aesIgeEncrypt(byte[] data, byte[] iv, byte[] key) {
        AesCipher aes = new AesCipher();
        aes.init(true, new KeyParam(key));

        int count = data.length / 16;
        byte[] res = new byte[data.length];
        byte[] buffer = new byte[16];

        byte[] iv1 = iv;
        byte[] iv2 = iv1;
        int off1 = 0;
        int off2 = 16;

        for (int i = 0; i < count; ++i) {
            int idx = i * 16;
            for (int j = 0; j < 16; ++j) {
                res[idx + j] = (byte) (data[idx + j] ^ iv1[off1 + j]);
            }

            aes.processBlock(res, idx, buffer, 0);

            for (int j = 0; j < 16; ++j) {
                buffer[j] ^= iv2[off2 + j];
            }

            // The next block uses this ciphertext and plaintext; buffer can be reused because its
            // contents are XORed into res before processBlock overwrites it.
            iv1 = buffer;
            off1 = 0;
            iv2 = data;
            off2 = idx;

            System.arraycopy(buffer, 0, res, idx, buffer.length);
        }
        return res;
    }

    /**
     * The same decryption as aesIgeDecrypt, but it writes into a caller-supplied array and takes a
     * byte count, rounded down to whole blocks.
     */
    public static void aesIgeDecryptInto(byte[] in, byte[] res, int count, byte[] iv, byte[] key) {
        AesCipher aes = new AesCipher();
        aes.init(false, new KeyParam(key));

        count /= 16;
        byte[] buffer = new byte[16];

        byte[] iv1 = iv;
        byte[] iv2 = iv1;
        int off1 = 16;
        int off2 = 0;

        for (int i = 0; i < count; ++i) {
            int idx = i * 16;

            for (int j = 0; j < 16; ++j) {
                res[idx + j] = (byte) (in[idx + j] ^ iv1[off1 + j]);
            }

            aes.processBlock(res, idx, buffer, 0);

            for (int j = 0; j < 16; ++j) {
                buffer[j] ^= iv2[off2 + j];
            }

            iv1 = buffer;
            off1 = 0;
            iv2 = in;
            off2 = idx;
            System.arraycopy(buffer, 0, res, idx, buffer.length);
        }
    }

    /**
     * Inverse of aesIgeEncrypt: each ciphertext block is XORed with the previous plaintext block,
     * starting with the second IV half, then decrypted, then XORed with the previous ciphertext
     * block, starting with the first IV half.
     */
    public static byte[] aesIgeDecrypt(byte[] in, byte[] iv, byte[] key) {
        AesCipher aes = new AesCipher();
        aes.init(false, new KeyParam(key));

        int count = in.length / 16;
        byte[] res = new byte[in.length];
        byte[] buffer = new byte[16];

        byte[] iv1 = iv;
        byte[] iv2 = iv1;
        int off1 = 16;
        int off2 = 0;

        for (int i = 0; i < count; ++i) {
            int idx = i * 16;
            for (int j = 0; j < 16; ++j) {
                res[idx + j] = (byte) (in[idx + j] ^ iv1[off1 + j]);
            }
            aes.processBlock(res, idx, buffer, 0);

            for (int j = 0; j < 16; ++j) {
                buffer[j] ^= iv2[off2 + j];
            }

            iv1 = buffer;
            off1 = 0;
            iv2 = in;
            off2 = idx;

            System.arraycopy(buffer, 0, res, idx, buffer.length);
        }
        return res;
    }

    /**
     * Two uppercase hex digits per byte, so {0x0A, 0xFF} gives 0AFF.
     */
    public static String toHex(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length; ++i) {
            sb.append(String.format("%02X", src[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Returns null only if the platform has no SHA-1 provider.
     */
    public static byte[] sha1(byte[] str) {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.reset();
            sha1.update(str);
            return sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A length mismatch returns false at once; the byte comparison stops at the first difference.
     */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        if (a.length != b.length)
            return false;
        for (int i = 0; i < a.length; ++i) {
            if (a[i] != b[i])
                return false;
        }
        return true;
    }

    /**
     * Sums the lengths first so a single array of exact size is allocated, then copies the
     * arguments in order.
     */
    public static byte[] concat(byte[]... args) {
        int len = 0;
        for (int i = 0; i < args.length; ++i) {
            len += args[i].length;
        }

        byte[] res = new byte[len];

        int l = 0;
        for (int i = 0; i < args.length; ++i) {
            System.arraycopy(args[i], 0, res, l, args[i].length);
            l += args[i].length;
        }

        return res;
    }

    public static byte[] copyRange(byte[] src, int offset, int length) {
        byte[] res = new byte[length];
        System.arraycopy(src, offset, res, 0, length);
        return res;
    }


    /**
     * Appends random bytes up to the next multiple of to: 37 bytes with to = 16 gain 11 to reach
     * 48, and an exact multiple is returned unchanged.
     */
    public static byte[] padTo(byte[] src, int to) {
        if (src.length % to != 0) {
            byte[] b = Randomness.randomBytes(to - (src.length % to));
            return concat(src, b);
        }
        return src;
    }

    /**
     * Longer input keeps its last length bytes, so 258 bytes cut to 256 drop the first two;
     * shorter input is zero-filled at the end.
     */
    public static byte[] fitLength(byte[] src, int length) {
        if (src.length == length)
            return src;
        if (src.length > length) {
            return copyRange(src, src.length - length, length);
        }

        return concat(src, new byte[length - src.length]);
    }

    /**
     * The result has a's length, and b must be at least as long.
     */
    public static byte[] xor(byte[] a, byte[] b) {
        byte[] res = new byte[a.length];
        for (int i = 0; i < a.length; ++i) {
            res[i] = (byte) (a[i] ^ b[i]);
        }
        return res;
    }

    /**
     * Signum 1 reads the bytes as an unsigned big-endian magnitude, so a leading 0xFF does not
     * make the value negative.
     */
    public static BigInteger toPositiveBigInteger(byte[] src) {
        return new BigInteger(1, src);
    }

    /**
     * Drops the single leading zero byte that toByteArray adds when the top bit is set: 255 gives
     * {0x00, 0xFF}, then {0xFF}. Zero becomes an empty array.
     */
    public static byte[] toUnsignedBytes(BigInteger src) {
        byte[] res = src.toByteArray();
        if (res[0] == 0){
            byte[] local = new byte[res.length - 1];
            System.arraycopy(res, 1, local, 0, local.length);
            return local;
        }
        return res;
    }
}
