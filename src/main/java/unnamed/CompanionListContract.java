package unnamed;

import java.util.List;

/**
 * The view that CompanionListPresenter fills with search hits.
 */
public class CompanionListContract {

    public interface View {
        void showList(List<CompanionItem> items);
    }
}
