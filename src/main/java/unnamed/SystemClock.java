/*
 * Wall-clock milliseconds; RpcFuture deadlines use this, while ResultWaiter times against TimeSync
 * server time.
 */
package unnamed;

/**
 * 系统时间.
 */
public class SystemClock {

    public static long now() {
        return System.currentTimeMillis();
    }

}
