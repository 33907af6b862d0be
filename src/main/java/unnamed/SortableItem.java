package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering: items of type 7 go first and items of type 6 go last; otherwise (or between items of
 * the same type) the larger sortTime goes first.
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

        if (another.type == 6 && this.type != 6) {
            return -1;
        }

        if (this.type == 6 && another.type != 6) {
            return 1;
        }

        if (another.type == 7 && this.type != 7) {
            return 1;
        }

        if (this.type == 7 && another.type != 7) {
            return -1;
        }

        return Long.compare(another.sortTime, this.sortTime);
    }
}
