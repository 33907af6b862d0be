package unnamed;

/**
 * The server side of one RpcConnection, as connection listeners and push handlers see it.
 */
public class ServerRpcMessage {

    private final RpcConnection connection;

    public ServerRpcMessage(RpcConnection connection) {
        this.connection = connection;
    }

    public RpcConnection getConnection() {
        return connection;
    }

    /**
     * The endpoint name of the connection, e.g. "tcp://127.0.0.1:5252".
     */
    public String getAddress() {
        return connection.endpointName;
    }

    @Override
    public String toString() {
        return "ServerRpcMessage{" + getAddress() + "}";
    }
}
