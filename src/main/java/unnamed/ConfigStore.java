package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-session settings kept in memory, owned by the session's StateHolder.
 */
public class ConfigStore {
    public StateHolder owner;

    private final Map<String, String> values = new HashMap<String, String>();

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
