/*
 * An exception that also carries an integer code, zero unless given.
 */
package unnamed;

public class AuthException extends Exception{
    private int code = 0;
    public AuthException(int code, String message) {
        super(message);
        this.code = code;
    }
}
