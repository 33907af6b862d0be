/*
 * Process-wide singleton handing out wrapping sequence numbers under its own lock.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SequenceGenerator {
    private static volatile SequenceGenerator instance;

    private static Logger log = LoggerFactory.getLogger(SequenceGenerator.class);

    private int counter = 0;

    public static SequenceGenerator getInstance() {
        if (instance == null) {
            synchronized (SequenceGenerator.class) {
                if (instance == null) {
                    instance = new SequenceGenerator();
                }
            }
        }
        return instance;
    }

    // 序号递增，达到 65536 后从 1 重新开始
    public short nextId() {

        synchronized (this) {
            counter++;
            if (counter >= 65536) {
                counter = 1;
            }
            // The cast to short turns values above 32767 negative, e.g. 40000 returns -25536; 0 is
            // never returned after the first increment.
            return (short) counter;
        }
    }
}
