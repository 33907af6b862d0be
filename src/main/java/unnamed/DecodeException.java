package unnamed;

/**
 * Thrown when bytes read from the wire do not form a valid message.
 */
public class DecodeException extends Exception {

    private final int code;

    public DecodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
