package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.InetSocketAddress;

import unnamed.ClientConfig.Protocol;

public class Endpoint {

    private static Logger log = LoggerFactory.getLogger(Endpoint.class);

    protected RpcConnection connection;

    private ConnectionListener listener;

    private String host = null;
    private int port = 0;

    protected InetSocketAddress address = null;
    protected Protocol protocol = null;
    private boolean useSharedPool = true;

    public Endpoint(String uri) throws RpcException { // uri 包含协议、主机和端口
        uri = uri.replace('\\', '/').replaceAll("\\|\\|", "//");

        if (uri.startsWith("tcp://")) {
            uri = uri.substring(6);
            protocol = Protocol.tcp;
        } else if (uri.startsWith("udp://")) {
            uri = uri.substring(6);
            protocol = Protocol.udp;
        } else if (uri.startsWith("ws://")) {
            uri = uri.substring(5);
            protocol = Protocol.ws;
        } else if (uri.startsWith("http://")) {
            uri = uri.substring(7);
            protocol = Protocol.http;
        } else if (uri.startsWith("https://")) {
            uri = uri.substring(8);
            protocol = Protocol.https;
        }
        String[] tokens = uri.split(":");
        if (tokens.length != 2 || protocol == null)
            throw new RpcException("invalid endpoint");

        this.port = Integer.parseInt(tokens[1]);
        host = DnsResolver.resolve(tokens[0]); 
        address = new InetSocketAddress(host, port);
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public RpcConnection getConnection() {
        return connection;
    }

    /**
     * Uses the resolved host rather than the original name, so two URIs resolving to the same
     * address print alike.
     */
    @Override
    public String toString() {
        return protocol.toString() + "://" + host + ":" + port;
    }

    public void setUseSharedPool(boolean useSharedPool) {
        this.useSharedPool = useSharedPool;
    }

    protected RpcConnection obtainConnection() {
        // If another endpoint inserted a connection between the get and putIfAbsent, that one is
        // kept and the newly built instance is discarded.
        if (useSharedPool) {
            RpcConnection newConn;
            newConn = ClientConfig.getInstance().getConnection(address);

            if (newConn == null) {
                newConn = new RpcConnection(address, protocol,
                        ClientConfig.getInstance().getDefaultTimeout());
                RpcConnection oldConn = ClientConfig.getInstance().putConnectionIfAbsent(address,
                        newConn);
                if (oldConn != null)
                    newConn = oldConn;
            }
            connection = newConn;
            // update callback address for each connection !!
            if (listener != null) {
                // Because the listener and endpointName are reassigned on every call, the endpoint
                // that most recently used a shared connection receives its callbacks and names it.
                newConn.setListener(listener);
            }
            newConn.endpointName = this.toString();
            return newConn;
        } else {
            // The lock guards lazy creation so that concurrent callers share one private
            // connection.
            synchronized (this) {
                if (connection != null) {
                    connection.endpointName = this.toString();
                    return connection;
                }
                connection = new RpcConnection(address, protocol, ClientConfig.getInstance().getDefaultTimeout());
                if (listener != null) {
                    connection.setListener(listener);
                }
                connection.endpointName = this.toString();
                return connection;
            }
        }
    }

    /**
     * 同步请求
     */
    public RpcResponse sendRequest(String name, byte[] request, long timeout) throws RpcException {
        // Blocks in getResponse until the reply of the call made with the given timeout arrives.
        return sendWithTimeout(name, request, timeout).getResponse();
    }

    /**
     * 注册
     */
    public RpcFuture sendRegister(CmdType command, byte[] regData,
            byte[] packageNames, long timeout, RpcCallback callback) {
        // Sends a null request name and passes the command instead, unlike the named calls below.
        return obtainConnection().call(null, command, regData, packageNames, timeout, callback);
    }

    /**
     * 异步方式发送请求,立即返回
     */
    public RpcFuture sendAsync(String name, byte[] request, long timeout,
            RpcCallback callback) {

        RpcFuture future = obtainConnection().call(name, null, request, null, timeout, callback);
        return future;
    }

    /**
     * 单向发送
     */
    public void sendOneWay(String name, byte[] data) {

        obtainConnection().send(name, null, data, null);
    }

    /**
     * 发送请求,带执行等待时间timeout
     */
    public RpcFuture sendWithTimeout(String name, byte[] request, long timeout) {
        return obtainConnection().call(name, null, request, null, timeout, null);
    }

    public int nextSequence() {
        return obtainConnection().nextSequence();
    }

    /**
     * Removes and closes the shared entry for this address, which other endpoints may also use, as
     * well as this endpoint's own connection. Clearing the field makes the next send fetch or
     * create another connection.
     */
    public void close() {
        synchronized (this) {
            ClientConfig.getInstance().removeConnection(address);
            if (connection != null)
                connection.close();
            connection = null;
        }
    }

}
