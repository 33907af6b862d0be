package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

/**
 * Handler of server pushes. Subclasses declare {@code @RpcMethod public byte[] m(byte[] data,
 * PacketSender sender)}; the method name (or the annotation's name) is the RPC method name, and
 * the returned bytes are the reply to a request.
 */
public class BaseRpcEndpoint {

    private final HashMap<String, Method> rpcMethods = new HashMap<String, Method>();

    public BaseRpcEndpoint() {
        for (Method m : getClass().getMethods()) {
            RpcMethod rpc = m.getAnnotation(RpcMethod.class);
            if (rpc != null) {
                rpcMethods.put(rpc.name().isEmpty() ? m.getName() : rpc.name(), m);
            }
        }
    }

    public Set<String> getRpcMethods() {
        return rpcMethods.keySet();
    }

    public void doNotify(String method, PacketSender sender) throws Exception {
        Method m = rpcMethods.get(method);
        if (m == null) {
            throw new ErrorCodeException(ErrorCodeException.CODE_504, "Unknown method:" + method);
        }
        byte[] result;
        try {
            result = (byte[]) m.invoke(this, sender.getData(), sender);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
        if (sender.isSuccess()) {
            sender.reply(result);
        }
    }
}
