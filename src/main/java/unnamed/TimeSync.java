package unnamed;

/**
 * Server clock estimate: local time plus the offset learnt from the server (ping replies and the
 * auth-key handshake).
 */
public class TimeSync {

    private static final TimeSync instance = new TimeSync();

    private volatile long offset = 0;

    public static TimeSync getInstance() {
        return instance;
    }

    public long getServerTimeMs() {
        return System.currentTimeMillis() + offset;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
