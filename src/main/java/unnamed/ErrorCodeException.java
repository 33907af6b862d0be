package unnamed;

/**
 * An error answer to an RPC: a code and a message, carried by an error packet.
 */
public class ErrorCodeException extends Exception {

    public static final int CODE_500 = 500;
    public static final int CODE_504 = 504;

    private final int code;

    public ErrorCodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
