/*
 * One eagerly made instance keeps a ServerInterface that callers read after it is set.
 */
package com.dalsalix.messenger.utils.serverLoader;

/**
 * Holds the ServerInterface the application installs at start-up.
 */
public class IMEServerManager {

    private static final IMEServerManager instance = new IMEServerManager();

    /**
     * Null until setServerInterface is called; a later call replaces it.
     */
    private ServerInterface serverInterface;

    private IMEServerManager() {
    }

    public static IMEServerManager getInstance() {
        return instance;
    }

    public ServerInterface getServerInterface() {
        return serverInterface;
    }

    public void setServerInterface(ServerInterface serverInterface) {
        this.serverInterface = serverInterface;
    }
}
