package unnamed;

/**
 * Outcome of an RPC call.
 */
public enum ErrorType {
    NO_ERROR,
    ERROR,
    ERROR_CONNFAIL,
    ERROR_SYSERR,
    ERROR_CONNLOST,
    ERROR_APIFAIL,
    ERROR_TIMEOUT
}
