package unnamed;

import java.util.List;

/**
 * Events about contacts.
 */
public class ContactEvents {

    /**
     * The org entries under the org id.
     */
    public static class GroupListEvent {
        public String id;
        public List<FilterOption> items;

        public GroupListEvent(String id, List<FilterOption> items) {
            this.id = id;
            this.items = items;
        }
    }

    /**
     * The friend list was reloaded.
     */
    public static class Placeholder {
    }
}
