package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact search screen and what it is told.
 */
public class ContactSearchContract {

    public interface Callback extends CompanionListContract.View {
        /**
         * A null list clears the results, an empty one means nothing matched.
         */
        void onSearchResult(List<ContactItem> contacts);

        @Override
        default void showList(List<CompanionItem> items) {
            onSearchResult(items == null ? null : new ArrayList<ContactItem>(items));
        }
    }
}
