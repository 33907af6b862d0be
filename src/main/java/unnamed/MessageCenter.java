package unnamed;

/**
 * Posts the session's messages and state changes on the app's bus.
 */
public class MessageCenter {

    public void post(Object event) {
        MainThreadBus.getInstance().post(event);
    }
}
