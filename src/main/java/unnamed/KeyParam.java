/*
 * Holds a private copy of a key byte range, so later changes to the caller's array do not affect
 * it.
 */
package unnamed;

/**
 * encryption key
 */
public class KeyParam {
    private byte[] key;
    public KeyParam(byte[] key){
        this(key, 0, key.length);
    }
    public KeyParam(byte[] key, int offset, int length){
        this.key = new byte[length];
        System.arraycopy(key, offset, this.key, 0, length);
    }

    public byte[] getKey() {
        return key;
    }
}
