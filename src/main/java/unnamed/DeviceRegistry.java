/*
 * Keeps one short and one long RPC endpoint per key and drives device registration over the long
 * ones. Endpoint creation runs under the instance lock, and keyOf takes the same lock so callbacks
 * find newly stored endpoints. Connection events arrive as ConnectionListener callbacks, are
 * forwarded to ClientConfig, and update the endpoint's ready and retrying flags. A connect also
 * pulls pending messages and starts pinging. registerEndpoint sends the device's ServiceInfo
 * through LongRpcEndpoint.register with a RedirectCallback. That callback follows server
 * redirects, starts a token refresh, or marks the endpoint ready on success.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.LoginProtos.RegCode;
import unnamed.LoginProtos.RegisterResponse;

public class DeviceRegistry implements ConnectionListener {

    /**
     * Captured by registerEndpoint from ClientConfig and reused by RedirectCallback when it
     * re-registers at a redirect address.
     */
    private ServiceInfo deviceInfo;

    private Logger log = LoggerFactory.getLogger(DeviceRegistry.class);

    private ConcurrentHashMap<String, ShortRpcEndpoint> shortClients;

    private ConcurrentHashMap<String, LongRpcEndpoint> longClients;

    public DeviceRegistry() {
        shortClients = new ConcurrentHashMap<String, ShortRpcEndpoint>();
        longClients = new ConcurrentHashMap<String, LongRpcEndpoint>();
    }

    /**
     * Returns the cached endpoint for key, or creates and caches one. maxConnections and
     * keepAliveSeconds apply only when the endpoint is first created. A constructor RpcException
     * propagates and nothing is cached.
     */
    public ShortRpcEndpoint getShortEndpoint(String key, int maxConnections, int keepAliveSeconds) throws RpcException {
        synchronized (this) {
            ShortRpcEndpoint client = shortClients.get(key);
            if (client == null) {
                ShortRpcEndpoint endpoint = new ShortRpcEndpoint(key, maxConnections, keepAliveSeconds);
                shortClients.put(key, endpoint);
                client = endpoint;
            }
            return client;
        }
    }
 
    /**
     * A failed construction is reported through onError with a null message, and null is returned;
     * because nothing is cached, the next call tries again.
     */
    public LongRpcEndpoint getLongEndpoint(String key) {
        synchronized (this) {
            LongRpcEndpoint client = longClients.get(key);
            if (client == null) {
                try {
                    // key 即协议、主机和端口
                    client = new LongRpcEndpoint(key, this);//调用的是LongRpcEndpoint的构造方法
                } catch (RpcException ex) {
                    this.onError(null, ex);
                }
                // LongEndpoint 放入Map
                if (client != null) longClients.put(key, client);
            }
            return client; //return的是LongRpcEndpoint客户端
        }
    }

    @Override
    public void onPingDelay(long delay) {
        ClientConfig.getInstance().onPingDelay(delay);
    }

    /**
     * Both flags are cleared so that onPingFinished later sees an endpoint that is neither ready
     * nor retrying and starts a fresh registration.
     */
    @Override
    public void onConnected(ServerRpcMessage rpcMsg) {
        ClientConfig.getInstance().onConnected(rpcMsg);
        LongRpcEndpoint longRpc = longClients.get(keyOf(rpcMsg));
        if (longRpc != null) {
            longRpc.setReady(false);
            longRpc.setRetrying(false);
            // pull messages first
            longRpc.getConnection().pullMessages();
            // start ping delay
            longRpc.getConnection().startPing();
        }
    }

    /**
     * The key under which the endpoint of this connection is stored (endpoint names hold the
     * resolved address, keys the URI). Waits for getLongEndpoint to store a new endpoint.
     */
    private synchronized String keyOf(ServerRpcMessage rpcMsg) {
        // Matches on the identity of the connection's server message, not on equality; with no
        // match the message's own address is returned.
        for (java.util.Map.Entry<String, LongRpcEndpoint> e : longClients.entrySet()) {
            if (e.getValue().getConnection() != null && e.getValue().getConnection().getServerMessage() == rpcMsg)
                return e.getKey();
        }
        return rpcMsg.getAddress();
    }

    @Override
    public void onDisconnected(ServerRpcMessage rpcMsg) {
        ClientConfig.getInstance().onDisconnected(rpcMsg);
    }

    /**
     * The key comes from the endpoint's current server message, so the callback and the error
     * handling address the same map entry. An RpcException thrown while building or sending the
     * request goes to onRegisterError with no endpoint to close.
     */
    public void registerEndpoint(LongRpcEndpoint client) {
        if (client != null) {
            // 服务器地址, 即ENDPOINT
            String key = keyOf(client.getConnection().getServerMessage());
            deviceInfo = ClientConfig.getInstance().getDeviceInfo();

            try {
                // 调用的是LongRpcEndpoint.register的方法
                client.register(deviceInfo, new RedirectCallback(key, client, ClientConfig.getInstance().getMaxRetries()));
            } catch (RpcException ex) {
                this.onRegisterError(ex, key, null);
            }
        }
    }

    @Override
    public void onMessage(ServerRpcMessage rpcMsg) {
        ClientConfig.getInstance().onMessage(rpcMsg);
    }

    /**
     * Called on successful registration: passes the key to the adapter's onRedirect and marks the
     * endpoint ready with no retry pending.
     */
    public void setRedirect(String key) {
        ClientConfig.getInstance().onRedirect(key);
        LongRpcEndpoint longRpc = longClients.get(key);
        if (longRpc != null) {
            longRpc.setReady(true);
            longRpc.setRetrying(false);
        }
    }

    @Override
    public void onError(ServerRpcMessage rpcMsg, Exception exception) {
        ClientConfig.getInstance().onError(rpcMsg, exception);
    }

    /**
     * One instance follows a whole redirect chain, because it is handed to each new endpoint's
     * register call; redirectLimit therefore counts down across the chain. Example: with
     * getMaxRetries returning 3, three redirects are followed and a fourth reports an error.
     */
    class RedirectCallback implements RpcCallback {

        private String key;

        private LongRpcEndpoint endpoint;

        private int redirectLimit;

        public RedirectCallback(String src, LongRpcEndpoint longEndpoint, int redirectLimit) {
            super();
            this.key = src;
            endpoint = longEndpoint;
            this.redirectLimit = redirectLimit;
        }

        @Override
        public void onReply(byte[] request, Object response) {
            // Any code other than the three handled below is ignored, with no callback.
            RegisterResponse regResponse = (RegisterResponse) response;
            if (regResponse.getRegCode() == RegCode.ERegCode_REDIRECT) {
                // A redirect with an empty redirect URL is ignored without any error.
                if (regResponse.getRedirectUrl() != null && !regResponse.getRedirectUrl().isEmpty()) {
                    String newAddr = regResponse.getRedirectUrl();
                    if (redirectLimit > 0) {
                        try {
                            this.redirectLimit--;
                            LongRpcEndpoint newEndpoint = new LongRpcEndpoint(newAddr, DeviceRegistry.this);//调用的是LongRpcEndpoint构造方法的实例化
                            // Stored under both keys so that lookups by the original key, such as
                            // setRedirect on success, reach the new endpoint.
                            longClients.put(newAddr, newEndpoint);
                            // remember new address and old address both
                            longClients.put(key, newEndpoint);
                            // 用新的 endpoint 重新注册
                            newEndpoint.register(deviceInfo, this);
                            // close old endpoint
                            endpoint.close();
                            // From here on, errors reset or close the new endpoint rather than the
                            // one just closed.
                            endpoint = newEndpoint;
                        } catch (RpcException ex) {
                            onError(new RpcException("redirect error"));
                        }
                    } else {
                        onError(new RpcException("redirect count >"
                                + ClientConfig.getInstance().getMaxRetries()));
                    }
                }
            } else if (regResponse.getRegCode() == RegCode.ERegCode_NEED_REFRESH_TOKEN) {
                // Starts a token fetch on a background thread and reports an error at once,
                // without waiting for the fetch.
                SessionManager2.getInstance().fetchMessageAsync(null);
                onError(new RpcException("need reply"));
            } else if (regResponse.getRegCode() == RegCode.ERegCode_SUCCESS) {
                DeviceRegistry.this.setRedirect(key);
            }
        }

        @Override
        public void onError(RpcException exception) {
            DeviceRegistry.this.onRegisterError(exception, key, endpoint);
        }
    }

    /**
     * Resets the flags of the endpoint stored under key so the next ping can retry registration.
     * Nothing happens when no endpoint is stored under key. The passed endpoint is closed only
     * when it differs from the stored one.
     */
    protected void onRegisterError(RpcException exception, String key,
            LongRpcEndpoint endpoint) {
        log.info("registering device client to server:{} error:{}", key, exception);
        // disconnected
        LongRpcEndpoint longRpc = longClients.get(key);
        if (longRpc != null) {
            longRpc.setReady(false);
            longRpc.setRetrying(false);
            if (endpoint != null && endpoint != longRpc) { // only while it is not referenced new endpoint instance
                endpoint.setReady(false);
                endpoint.setRetrying(false);
                endpoint.close();
            }
        }
    }

    /**
     * Drops only the entry under the default long address; the endpoint is not closed and entries
     * under redirect keys remain.
     */
    public void removeLongEndpoint() {
        longClients.remove(ClientConfig.getInstance().getDefaultLongAddress());
    }

}
