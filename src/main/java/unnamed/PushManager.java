package unnamed;

/**
 * State of the push (RPC) connection shared by the receiver and the screens: connectionState
 * 3 connecting, 4 offline, 5 connected.
 */
public class PushManager {
    public AppComponent owner;

    public static String sdkVersion;
    public static IntHolder connectionState = new IntHolder();
    /** Token of the current push binding, null when unbound. */
    public static String binding;

    /**
     * The application's connection listener (ClientConfig.setAdapter): connectionState becomes 3
     * once connected while the device registers, 5 when registered and 4 when the connection drops,
     * and each state is posted.
     */
    public static class StateListener extends ConnectionListenerAdapter {
        @Override
        public void onRedirect(String address) {
            post(5);
        }

        @Override
        public void onConnected(ServerRpcMessage rpcMsg) {
            post(3);
        }

        @Override
        public void onDisconnected(ServerRpcMessage rpcMsg) {
            post(4);
        }

        @Override
        public void onMessage(ServerRpcMessage rpcMsg) {
        }

        private void post(int value) {
            IntHolder intHolder = new IntHolder();
            intHolder.value = value;
            connectionState = intHolder;
            AccountHolder.getCurrent().post(intHolder);
        }
    }
}
