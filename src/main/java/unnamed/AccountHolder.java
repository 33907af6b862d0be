/*
 * Keeps one lazily created AccountHolder carrying a jid, plus a process-wide EventBus that
 * setCurrent installs and getCurrent hands back.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class AccountHolder {

    private static AccountHolder instance;

    private static EventBus current = null;

    public String jid = "";

    public static AccountHolder getInstance() {
        if (instance == null) {
            instance = new AccountHolder();
        }

        return instance;
    }

    @Deprecated
    public static EventBus getCurrent() {
        return current;
    }

    /**
     * getCurrent returns null until this has been called with a bus.
     */
    public static void setCurrent(EventBus eventBus) {
        current = eventBus;
    }

}
