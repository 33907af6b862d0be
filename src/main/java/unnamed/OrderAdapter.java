/*
 * Adapts a list of OrderItem to list rows. getView reuses or inflates a row, then writes the item
 * name, the student with class, and a price line. It wires both the row and its detail view to
 * post the tap event. setItems only swaps the list, so the list refreshes once the caller calls
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the education-fee order list. Tapping a row posts an ItemStatusEvent, which the list
 * screen answers with a status check before paying.
 */
public class OrderAdapter extends BaseAdapter {

    private final Context context;
    private List<OrderItem> items;

    public OrderAdapter(Context context, List<OrderItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never run on null.
        this.items = items == null ? new ArrayList<OrderItem>() : items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items == null ? new ArrayList<OrderItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_order_list, parent, false);
        }
        final OrderItem item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.homeOrderItemName);
        TextView child = (TextView) convertView.findViewById(R.id.homeOrderItemChildName);
        TextView time = (TextView) convertView.findViewById(R.id.homeOrderItemTime);
        name.setText(item.itemName);
        // A null class name leaves only the student name. For example, "A" with "B" gives "A B".
        child.setText(item.studentName + (item.className == null ? "" : " " + item.className));
        String amount;
        // -2 marks an order shown with a fixed text instead of a price. Any other negative shows
        // ¥0; a missing amount is one such case, since loadOrders defaults it to -1.
        if (item.amount == -2) {
            amount = "家长可自行选择缴费项";
        } else if (item.amount < 0) {
            amount = "¥0";
        } else {
            // The amount is a double, so 120.5 shows as ¥120.5 and a whole 120 shows as ¥120.0.
            amount = "¥" + item.amount;
        }
        // Two spaces separate the price from the pay date; a null date leaves only the price.
        time.setText(amount + (item.payDate == null ? "" : "  " + item.payDate));
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries payGateType 0. The amount is sent as the double's text, so -2
                // goes out as "-2.0".
                MainThreadBus.getInstance().post(new OrderEvents.ItemStatusEvent(
                        String.valueOf(item.studentId), item.studentOrderId, item.orderNo,
                        item.itemName, String.valueOf(item.amount), 0));
            }
        };
        // The listeners are set again on each bind because a recycled row still holds the listener
        // of its previous item.
        convertView.setOnClickListener(open);
        convertView.findViewById(R.id.homeOrderItem2Detail).setOnClickListener(open);
        return convertView;
    }
}
