/*
 * Serializable record holding a type code, a timestamp, a title and content text.
 */
package unnamed;

import java.io.Serializable;

public class TimedRecord implements Serializable {
    public int type;
    public long timestamp;
    public String title;
    public String content;
}
