/*
 * RpcException and its nested subclasses tell RPC failure kinds apart; RpcFuture picks one from an
 * ErrorType.
 */
package unnamed;

/**
 * Rpc异常
 *
 */
public class RpcException extends Exception {

    public RpcException() {
    }

    public RpcException(String msg) {
        super(msg);
    }

    public static class RpcConnFailException extends RpcException {

        /**
         * The code is the ErrorType ordinal plus 500, so reordering the ErrorType constants
         * changes every code. The other subclasses follow the same rule.
         */
        private static final long errorCode = ErrorType.ERROR_CONNFAIL.ordinal() + 500L;
    }

    public static class RpcSysErrException extends RpcException {

        private static final long errorCode = ErrorType.ERROR_SYSERR.ordinal() + 500L;
    }

    public static class RpcConnLostException extends RpcException {

        private static final long errorCode = ErrorType.ERROR_CONNLOST.ordinal() + 500L;
    }

    public static class RpcApiFailException extends RpcException {

        private static final long errorCode = ErrorType.ERROR_APIFAIL.ordinal() + 500L;
        /**
         * The ErrorCodeException that RpcFuture passes for ERROR_APIFAIL; it may be null.
         */
        private ErrorCodeException e;

        public RpcApiFailException(final ErrorCodeException e) {
            this.e = e;
        }
    }

    public static class RpcTimeoutException extends RpcException {

        private static final long errorCode = ErrorType.ERROR_TIMEOUT.ordinal() + 500L;

        public RpcTimeoutException() {
            super();
        }

        public RpcTimeoutException(String msg) {
            super(msg);
        }
    }

}
