/*
 * Base class for the application listener that ClientConfig forwards events to. Ping delays and
 * errors are ignored unless overridden; the remaining callbacks, including onRedirect, must be
 * implemented.
 */
package unnamed;

public abstract class ConnectionListenerAdapter implements ConnectionListener {
    @Override
    public void onPingDelay(long delay) {
        // do nothing
    }

    public abstract void onRedirect(String address);

    @Override
    public abstract void onConnected(ServerRpcMessage rpcMsg);

    @Override
    public void onError(ServerRpcMessage rpcMsg, Exception exception) {
        // do nothing
    }

    @Override
    public abstract void onDisconnected(ServerRpcMessage rpcMsg);

    @Override
    public abstract void onMessage(ServerRpcMessage rpcMsg);
}
