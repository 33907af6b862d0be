/*
 * Tracks one outstanding request until a reply or an error arrives, then wakes up to three
 * listeners. These are threads blocked in getResponse through the ResultWaiter, an optional
 * BatchCallTracker, and an optional callback run on CallbackPool. complete stores the reply and
 * fail stores an ErrorType, and each sets done before releasing the waiter. A callback set after
 * completion is not called. Futures are ordered by deadline, which setTimeout fixes from the wall
 * clock.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rpc异步调用回调
 */
public class RpcFuture implements Comparable {

    private static Logger logger = LoggerFactory.getLogger(RpcFuture.class);
    /**
     * Zero until setTimeout runs, so such futures sort before any timed one.
     */
    private long deadline;
    private Object result;
    private byte[] responseData = null;
    private short code = 0;
    private boolean done = false;
    private ErrorType error = ErrorType.NO_ERROR;
    private ResultWaiter latch = new ResultWaiter();
    private BatchCallTracker completion = null;
    private RpcCallback callback = null;
    /**
     * The configured default multiplied by 1000; getResponse waits this long.
     */
    private long timeoutMillis = ClientConfig.getInstance().getDefaultTimeout() * 1000;
    private Packet request;

    /**
     * Delegates to compareWith; a non-RpcFuture argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        RpcFuture o = (RpcFuture) obj;
        return compareWith(o);
    }

    public RpcFuture(Packet request) {
        this.request = request;
    }

    public Packet getRequest() {
        return request;
    }

    /**
     * 注册回调
     */
    public void setCallback(RpcCallback cb) {
        callback = cb;
    }

    /**
     * 设置发包错误
     */
    public void setError(ErrorType errorType) {
        fail(errorType, null);
    }

    /**
     * RPC失败
     */
    public void fail(ErrorType errorType, Object extra) {
        // Order: record the error and extra, mark done, release waiters, notify the batch tracker,
        // then queue an exception callback. For ERROR_APIFAIL, extra must be an ErrorCodeException
        // or null, because it is cast. A failure to submit the callback is logged, not thrown.
        this.error = errorType;
        done = true;
        result = extra;
        latch.set(null);
        if (completion != null) {
            completion.onCallFinished();
        }
        if (callback != null) {
            RpcException ee = null;
            switch (errorType) {
                case ERROR:
                    ee = new RpcException();
                    break;
                case ERROR_CONNFAIL:
                    ee = new RpcException.RpcConnFailException();
                    break;
                case ERROR_CONNLOST:
                    ee = new RpcException.RpcConnLostException();
                    break;
                case ERROR_SYSERR:
                    ee = new RpcException.RpcSysErrException();
                    break;
                case ERROR_TIMEOUT:
                    ee = new RpcException.RpcTimeoutException();
                    break;
                case ERROR_APIFAIL:
                    ee = new RpcException.RpcApiFailException((ErrorCodeException) extra);
                    break;
                default:
                    ee = new RpcException();
            }
            try {
                CallbackPool.getInstance().submitError(callback, ee);
            } catch (Throwable t) {
                logger.warn("RpcClientCallbackPool.getInstance().callExceptioned failed, throwable:", t);
            }
        }
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Also replaces timeoutMillis. With now at 1,000,000 and timeout 3000, the deadline is
     * 1,003,000. A timeout of 0 or less gives Long.MAX_VALUE, yet getResponse on an unfinished
     * future then reports a timeout at once, because await returns immediately for millis <= 0.
     */
    public void setTimeout(long timeout) {
        timeoutMillis = timeout;
        deadline = SystemClock.now();
        if (timeout <= 0)
            deadline = Long.MAX_VALUE;
        else
            deadline += timeout;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }

    /**
     * 接收到结果,设置完成.
     */
    public void complete(byte[] rsp) {
        // Same order as fail: store, mark done, release waiters, notify the tracker, then queue
        // the reply callback.
        this.responseData = rsp;
        done = true;
        latch.set(null);
        if (completion != null) {
            completion.onCallFinished();
        }
        // 存入线程池,执行回调
        if (callback != null) {
            try {
                CallbackPool.getInstance().submitData(callback, rsp);
            } catch (Throwable t) {
                logger.info("RpcReplyFuture::setRspData, throw", t);
            }
        }
    }

    /**
     * 获取回复,同步
     */
    public RpcResponse getResponse() {
        // Waits up to timeoutMillis unless the future is already done; a timed-out wait yields a
        // local RpcTimeoutException. Otherwise each error maps to its RpcException subclass, and
        // ERROR or any unlisted type gets a generic message naming the type. data is set only when
        // there is no error.
        RpcResponse rspRes = new RpcResponse();
        if (!done) {
            if (!latch.await(timeoutMillis)) {
                //超时
                rspRes.error = new RpcException.RpcTimeoutException("Client Local Timeout Response");
                return rspRes;
            }
        }
        RpcException ee = null;
        if (error != ErrorType.NO_ERROR) {
            if (error == ErrorType.ERROR_CONNFAIL) {
                ee = new RpcException.RpcConnFailException();
            }
            if (error == ErrorType.ERROR_CONNLOST) {
                ee = new RpcException.RpcConnLostException();
            }
            if (error == ErrorType.ERROR_SYSERR) {
                ee = new RpcException.RpcSysErrException();
            }
            if (error == ErrorType.ERROR_APIFAIL) {
                ee = new RpcException.RpcApiFailException((ErrorCodeException) result);
            }
            if (error == ErrorType.ERROR_TIMEOUT) {
                ee = new RpcException.RpcTimeoutException();
            }
            if (ee == null)
                ee = new RpcException("Net error,error code=" + error);
        }

        if (ee != null) {
            rspRes.error = ee;
        } else {
            rspRes.data = this.responseData;
        }
        return rspRes;

    }

    public int compareWith(RpcFuture o) {
        return Long.compare(deadline, o.getDeadline());
    }

}
