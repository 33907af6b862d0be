/*
 * Holds the row list for the home news RecyclerView. The list starts as a Type2 row followed by a
 * Type1 footer. setHeader may add a Type0 header at position 0, and news rows go between these
 * fixed rows. Every method that changes the list locks the adapter and then calls
 * notifyDataSetChanged. View types and holders come from AdapterFactory, and rows are bound
 * through BaseRecycleHolder.initView.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Order kept by setHeader and setListItems: optional Type0 header, then the Type2 row, then
     * the news rows, then the Type1 footer.
     */
    private ArrayList<HomeNewsBean> items = new ArrayList();
    /**
     * Every holder is inflated with this context.
     */
    Context mContext;
    public NewsAdapter(Context context){
        mContext = context;
        initItems();
    }

    private void initItems(){
        HomeNewsBean header = new HomeNewsBean();
        HomeNewsBean footer = new HomeNewsBean();
        header.setItemType(AdapterFactory.ItemType.Type2);
        footer.setItemType(AdapterFactory.ItemType.Type1);
        items.add(header);
        items.add(footer);
    }

    public String getLastPageId(){
        int length = items.size();
        if(length>=2) {
            // The id of the row before the trailing footer, minus one, e.g. id 120 gives "119". A
            // list shorter than two gives "0".
            return ""+(items.get(length - 2).getId() - 1);
        }
        return "0";
    }

    /**
     * 处理未支付吸顶，逻辑很复杂
     *
     * @param header
     */
    public void setHeader(HomeUnpaidBean header) {
        synchronized (this) {
            // 如果服务器返回无订单
            if ("none".equals(header.getType())) {
                // "none" only refreshes an existing header's data. It never inserts a header or
                // removes one. The list must be non-empty here.
                if (items.get(0).getItemType() == AdapterFactory.ItemType.Type0) {
                    items.get(0).setUnpaid(header);
                }
            } else {
                // 如果之前没有头标志
                if (items.get(0).getItemType() != AdapterFactory.ItemType.Type0) {
                    HomeNewsBean bean = new HomeNewsBean();
                    bean.setItemType(AdapterFactory.ItemType.Type0);
                    bean.setUnpaid(header);
                    items.add(0, bean);
                } else {
                    // 已有头标志
                    items.get(0).setUnpaid(header);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setListItems(List<HomeNewsBean> itemList) {
        synchronized (this) {
            // 如果有头部
            if (items.get(0).getItemType() == AdapterFactory.ItemType.Type0) {
                HomeNewsBean header = items.get(0);
                HomeNewsBean footer1 = items.get(1);
                HomeNewsBean footer = items.get(items.size() - 1);
                items.clear();
                items.add(header);
                items.add(footer1);
                items.add(footer);
                items.addAll(2, itemList);
            }
            // Without a header but with the Type2 row first, this keeps that row and the last row
            // and inserts the new rows between them. If row 0 is neither type, the list is left
            // unchanged.
            if (items.get(0).getItemType() == AdapterFactory.ItemType.Type2) {
                HomeNewsBean footer1 = items.get(0);
                HomeNewsBean footer = items.get(items.size() - 1);
                items.clear();
                items.add(footer1);
                items.add(footer);
                items.addAll(1, itemList);
            }
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<HomeNewsBean> itemList){
        synchronized (this) {
            int start = items.size();
            // Adds before the trailing Type1 footer when there is one, else after the last row.
            if (start > 0 && items.get(start - 1).getItemType() == AdapterFactory.ItemType.Type1) {
                start--;
            }
            // For example, [N, a, F] with [b] gives start 3, then 2, which produces [N, a, b, F].
            items.addAll(start, itemList);
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<HomeNewsBean> itemList){
        synchronized (this) {
            // Every fixed row is dropped as well, so the given list must contain any header or
            // footer rows that are wanted.
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return AdapterFactory.INSTANCE.getItemType(items.get(position));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        ((BaseRecycleHolder) u).initView(items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // i is the flag returned by getItemViewType, and it selects the layout.
        return AdapterFactory.INSTANCE.createViewHolder(i, mContext);
    }

}
