/*
 * Singleton registry of RPC clients; the first getInstance call also registers a
 * DefaultRpcEndpoint for server-pushed methods. registerHandler forwards to the shared
 * CallbackPool, so an endpoint registered later for the same method replaces the default one.
 * createClient fetches the LongRpcEndpoint for the configured default long address through the
 * inherited getLongEndpoint.
 */
package unnamed;

/**
 * RpcClient管理类
 */
public class RpcManager extends DeviceRegistry {

    private static volatile RpcManager instance = null;

    private RpcManager() {

    }

    public static RpcManager getInstance() {
        if (RpcManager.instance == null) {
            synchronized (RpcManager.class) {
                if (RpcManager.instance == null) {
                    instance = new RpcManager();
                    instance.registerHandler(new DefaultRpcEndpoint());
                }
            }
        }
        return RpcManager.instance;
    }

    public LongRpcEndpoint createClient() {
        return getLongEndpoint(ClientConfig.getInstance().getDefaultLongAddress());
    }

    //服务端推送请求
    public void registerHandler(BaseRpcEndpoint endpoint) {
        CallbackPool.getInstance().registerHandler(endpoint);
    }

}
