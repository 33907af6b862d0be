/*
 * Callback contract for connection events; ClientConfig and DeviceRegistry implement it, and
 * ConnectionListenerAdapter gives applications optional defaults.
 */
package unnamed;

public interface ConnectionListener {
    /**
     * 连接ping时延回调接口
     */
    void onPingDelay(long delay);

    /**
     * 连接成功，回调
     */
    void onConnected(ServerRpcMessage rpcMsg);

    /**
     * 连接失败，回调。需检查原因
     * 
     * @param exception 异常类
     */
    void onError(ServerRpcMessage rpcMsg, Exception exception);

    /**
     * 连接断开
     */
    void onDisconnected(ServerRpcMessage rpcMsg);

    /**
     * 收到消息
     */
    void onMessage(ServerRpcMessage rpcMsg);

}
