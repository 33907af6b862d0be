/*
 * Singleton that obtains auth keys and remembers the id of the last one. fetchMessage runs
 * AuthKeyNegotiator.authorize against ClientConfig's auth token address. A returned key is stored
 * in a lazily created MemoryStore and its id becomes lastId, which getLastMessage uses for
 * lookups. fetchMessageAsync runs the same work on a new thread.
 */
package unnamed;

import java.util.Timer;

public class SessionManager2 {

    private static volatile SessionManager2 instance;

    private volatile AuthTokenService store;

    private long lastId = 0;

    private boolean ready = false;

    private Timer timer;

    private String prefix = "noEnc.";

    private boolean busy = false;

    private SessionManager2() {
        store = null;
        timer = new Timer();
    }

    /**
     * 该值保持唯一
     */
    public static SessionManager2 getInstance() {
        if (instance == null) {
            synchronized (SessionManager2.class) {
                if (instance == null) {
                    instance = new SessionManager2();
                }
            }
        }
        return instance;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isReady() {
        return ready;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }
    
    /**
     * Double-checked creation; store is volatile, so other threads see a fully built MemoryStore.
     */
    public AuthTokenService getStore() {
        if(store == null) {
            synchronized(this) { 
                if(store == null) {
                    store = new MemoryStore();
                }
            }
        } 
        return store;
    }

    public AuthKey getLastMessage() {
        return getStore().getKeyInfo(lastId);
    }

    public AuthKey fetchMessage(final AuthCallback callback) {

        // The whole fetch holds the instance lock, so other threads wait for it. busy is seen as
        // true only by a call on the same thread while authorize runs, and that call gets the last
        // stored key instead.
        synchronized (this) {
            if (busy) {
                return getLastMessage();
            }

            busy = true;
            AuthKey tokenInfo = new AuthKeyNegotiator().authorize(getAuthTokenAddress(),
                    new AuthCallback() {
                        @Override
                        public void onError(AuthException ex) {
                            if (callback != null)
                                callback.onError(ex);
                        }

                        @Override
                        public void onSuccess(AuthKey tokenInfo) {
                            if (callback != null)
                                callback.onSuccess(tokenInfo);
                        }
                    });
            // A null result leaves the store and lastId unchanged and is returned as is.
            if (tokenInfo != null) {
                // The key is stored in the store, created on first use. lastId is updated either
                // way.
                if (getStore() != null) {
                    store.verify(tokenInfo);
                }
                setLastId(tokenInfo.getAuthKeyId());
            }
            busy = false;
            return tokenInfo;
        }
    }

    public String getAuthTokenAddress() {
        return ClientConfig.getInstance().getDefaultAuthTokenAddress();
    }

    /**
     * Starts a new thread for each call; the returned key is dropped, so results reach only the
     * callback.
     */
    public void fetchMessageAsync(final AuthCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchMessage(callback);
            }
        }).start();
    }
}
