/*
 * Optional extra transform on the EncryptedPayload plaintext block; decrypt must undo encrypt so
 * the length prefixes parse.
 */
package unnamed;

public interface PayloadCipher {

    byte[] encrypt(byte data[]);

    byte[] decrypt(byte data[]);

}
