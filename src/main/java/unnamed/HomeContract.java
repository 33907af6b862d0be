package unnamed;

import java.util.List;

/**
 * What HomePresenter tells the home screen.
 */
public interface HomeContract {

    interface View {

        void refreshUnpaidView(HomeUnpaidBean data);

        /** The whole list, as loadData builds it (unpaid row, notify row, news). */
        void refreshListView(List<HomeNewsBean> data);

        /** One page of news asked for with the cursor ts. */
        void refreshNews(List<HomeNewsBean> data, String ts);

        /** isUpdate: a new toolbar list was fetched and stored. */
        void refreshAppbar(boolean isUpdate);

        void refreshNotify(List<HomeNotifyBean> data);
    }
}
