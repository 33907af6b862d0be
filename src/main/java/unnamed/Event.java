/*
 * Serializable record of one tracked event; createdAt holds epoch seconds.
 */
package unnamed;

import java.io.Serializable;

public class Event implements Serializable {
    public String event;
    public String type;
    public String label;
    public int id;
    public int createdAt;
}
