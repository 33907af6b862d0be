package unnamed;

public class AccountHolder {

    private static AccountHolder instance;

    /**
     * Stays null until setCurrent runs, so getCurrent returns null before then.
     */
    private static aoj current = null;

    public String jid = "";

    public static AccountHolder getInstance() {
        if (instance == null) {
            instance = new AccountHolder();
        }

        return instance;
    }

    @Deprecated
    public static aoj getCurrent() {
        return current;
    }

    public static void setCurrent(aoj eventBus) {
        current = eventBus;
    }

}
