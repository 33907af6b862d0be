/*
 * Endpoint that spreads calls over a small private pool of connections instead of ClientConfig's
 * shared map. obtainConnection picks an idle, available connection starting from a rotating index,
 * and grows the pool up to maxPoolSize when none is free. A background thread started by the
 * constructor wakes every keepAliveSeconds. Each pass closes and drops connections idle for at
 * least that long; the thread stops once close sets the closed flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShortRpcEndpoint extends Endpoint {
    private static Logger log2 = LoggerFactory.getLogger(ShortRpcEndpoint.class);

    protected ArrayList<RpcConnection> pool;

    /**
     * These initialisers read ClientConfig, but the constructor always overwrites both fields with
     * its arguments.
     */
    private int keepAliveSeconds = ClientConfig.getInstance().getShortKeepAlive();

    private int maxPoolSize = ClientConfig.getInstance().getShortMaxPoolSize();

    private int roundRobinIndex;

    private Random random;

    private volatile boolean closed;

    public ShortRpcEndpoint(String url, int maxPoolSize, int keepAliveSeconds) throws RpcException {
        super(url);
        pool = new ArrayList<RpcConnection>();
        roundRobinIndex = 0;
        random = new Random();

        this.maxPoolSize = maxPoolSize;
        this.keepAliveSeconds = keepAliveSeconds;
        closed = false;
        startRecycleThread();
    }

    @Override
    protected RpcConnection obtainConnection() {
        synchronized (this) {
            // 初始化 connection 属性
            if (pool.size() == 0) {
                connection = new RpcConnection(address, protocol, ClientConfig.getInstance().getDefaultTimeout());
                pool.add(connection);
                return connection;
            }
            // The index advances by one per call; once it passes the end it jumps to a random slot
            // made non-negative. Example: pool size 3 with index 2 becomes 3, so a random value
            // mod 3 is used.
            roundRobinIndex++;
            if (roundRobinIndex >= pool.size()) {
                roundRobinIndex = random.nextInt();
                roundRobinIndex %= pool.size();
                if (roundRobinIndex < 0)
                    roundRobinIndex = 0 - roundRobinIndex;
            }
            // Scans from the index to the end, then wraps from 0, returning the first connection
            // that is neither busy nor unavailable.
            for (int i = roundRobinIndex; i < pool.size(); i++) {
                connection = pool.get(i);
                if (!connection.isBusy() && connection.isAvailable()) { // reuse if possible
                    return connection;
                }
            }
            for (int i = 0; i < roundRobinIndex; i++) {
                connection = pool.get(i);
                if (!connection.isBusy() && connection.isAvailable()) { // reuse if possible
                    return connection;
                }
            }
            if (pool.size() < maxPoolSize) {
                connection = new RpcConnection(address, protocol, ClientConfig.getInstance().getDefaultTimeout());
                pool.add(connection);
                return connection;
            }
            // With the pool full and every connection busy or unavailable, the last connection
            // examined by the scans is returned, even if busy.
            log2.info("currently connection pool size:" + pool.size());
            return connection;
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // The closed flag makes repeat calls do nothing and tells the recycle thread to exit
            // at its next check.
            if (!closed) {
                try {
                    for (RpcConnection conn : pool)
                        conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closed = true;
            }
        }
    }

    private void startRecycleThread() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<RpcConnection> toRemove = new ArrayList<RpcConnection>();
                while (true) {
                    log2.debug("start recycle");
                    // Checked only before each sleep, so the thread can run one more pass after
                    // close.
                    if (closed)
                        return;
                    try {
                        log2.debug("start recycle sleep seconds:{}", keepAliveSeconds);
                        Thread.sleep(1000 * keepAliveSeconds);
                        synchronized (ShortRpcEndpoint.this) {
                        for (RpcConnection c : pool) {
                            long now = TimeSync.getInstance().getServerTimeMs() / 1000;
                            log2.debug("short rpc now:{} last load:{}", now, c.getLastActiveTime() / 1000);
                            // Idle test in whole server seconds. Example: keepAlive 15, now 1000
                            // and last active 985 gives 985 >= 985, so the connection is recycled.
                            if (now - keepAliveSeconds >= c.getLastActiveTime() / 1000) {
                                log2.debug("short rpc recycle background net resource");
                                c.releaseResources();
                                c.close();
                                toRemove.add(c);
                            }
                        }
                        // Removal waits until iteration ends, since removing inside the for-each
                        // would make the list iterator throw ConcurrentModificationException.
                        for (RpcConnection c : toRemove)
                            pool.remove(c);
                        toRemove.clear();
                        }
                    } catch (Exception ex) {
                        // not expected
                        log2.warn("short rpc recycle failed", ex);
                    }
                }
            }
        });

        thread.setName("Thread-short-rpc-recycle-" + toString());
        thread.start();
    }
}
