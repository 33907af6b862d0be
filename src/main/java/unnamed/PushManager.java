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
}
