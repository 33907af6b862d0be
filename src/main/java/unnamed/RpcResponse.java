/*
 * Outcome of RpcFuture.getResponse: success means error is null, and data is set only then.
 */
package unnamed;

public class RpcResponse {

    /**
     * 请求出错时的异常
     */
    public Exception error;
    /**
     * 回复数据
     */
    public byte[] data;

    public boolean isSuccess() {
        return error == null;
    }
}
