package unnamed;

import java.util.List;

/**
 * The contact list view that ContactListPresenter feeds.
 */
public class ContactListContract {

    public interface View {
        /**
         * A batch of loaded items.
         */
        void onListLoaded(List<GroupItem> items);

        /**
         * Loading is over; items holds everything loaded.
         */
        void onLoadFinished(List<GroupItem> items);
    }
}
