package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 with chaining calls: new Digest().update(a).update(new byte[][]{b, c}).digest().
 * digest() also resets, so the next update starts a new hash.
 */
public class Digest {

    private final MessageDigest sha1;

    public Digest() {
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public Digest update(byte[] data) {
        sha1.update(data);
        return this;
    }

    public Digest update(byte[][] parts) {
        for (byte[] p : parts) {
            sha1.update(p);
        }
        return this;
    }

    public byte[] digest() {
        return sha1.digest();
    }

    public Digest reset() {
        sha1.reset();
        return this;
    }
}
