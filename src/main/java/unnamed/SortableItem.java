package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering: if the other item has type 6 this one goes first, if type 7 it goes after; otherwise
 * the larger sortTime goes first.
 */
public class SortableItem implements Serializable, Comparable {

    public int type = 0;

    public OrderItem payment = new OrderItem();

    public HomeNewsBean bundle = new HomeNewsBean();

    public String label = "";

    public long sortTime;

    public Boolean isNotice = false;

    public Boolean hidden = false;

    public ArrayList<OrderItem> payments = new ArrayList<>();

    @Override
    public int compareTo(Object another) {
        return this.compareItems((SortableItem) another);
    }


    public int compareItems(SortableItem another) {

        if (another.type == 6) {
            return -1;
        }

        if (another.type == 7) {
            return 1;
        }

        return Long.compare(another.sortTime, this.sortTime);
    }
}
