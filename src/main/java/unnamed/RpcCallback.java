/*
 * Receives an RPC outcome: reply bytes with extra data, or an RpcException.
 */
package unnamed;

public interface RpcCallback {

    void onReply(byte[] data, Object extra);

    void onError(RpcException ex);

}
