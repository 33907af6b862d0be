/*
 * An RpcMessage whose decode parses into this object and returns it typed as CheckedRpcMessage, or
 * returns null when the base parsing fails.
 */
package unnamed;

public class CheckedRpcMessage extends RpcMessage {

    @Override
    public RpcMessage decode(byte[] data) {
        return decodeChecked(data);
    }

    public CheckedRpcMessage() {

    }

    public CheckedRpcMessage(String methodName, byte[] payload) {
        super(methodName, payload);
    }

    public CheckedRpcMessage decodeChecked(byte[] data) {
        // return null if decoding fails
        if (super.decode(data) == null) {
            return null;
        }

        return this;
    }

}
