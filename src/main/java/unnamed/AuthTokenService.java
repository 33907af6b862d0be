/*
 * Looks up auth keys by user id and verifies AuthKey objects.
 */
package unnamed;

public interface AuthTokenService {

    int verify(AuthKey authKey);

    byte[] getAuthKey(long userId);

    AuthKey getKeyInfo(long userId);

}
