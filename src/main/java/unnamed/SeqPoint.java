/*
 * Pairs a sequence number with a timestamp, both set at construction.
 */
package unnamed;

public class SeqPoint {
    public int seq;
    public long timestamp;

    public SeqPoint(int seq, long timestamp) {
        this.seq = seq;
        this.timestamp = timestamp;
    }
}
