/*
 * Carries a millisecond timestamp that starts as the current TimeSync server time and can be
 * replaced by decoding an 8-byte long. decode returns null on any exception and leaves the earlier
 * timestamp in place.
 */
package unnamed;

public class TimestampMessage {

    private long timestamp = 0;

    public TimestampMessage() {
        timestamp = TimeSync.getInstance().getServerTimeMs();
    }

    /**
     * Get server time
     *
     * @return long server time
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 消息解码
     *
     * @return 返回this or null
     */
    public TimestampMessage decode(byte[] data) {
        try {
            ByteBuffer decoder = new ByteBuffer();
            decoder.wrap(data);
            timestamp = decoder.readLong();
            return this;
        } catch (Exception e) {
            return null;
        }
    }

}
