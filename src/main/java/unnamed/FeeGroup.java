package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of fee items of a multi-fee order. Each item's height holds the id of its group.
 */
public class FeeGroup implements Serializable {
    public int id;
    public List<SortableName> items = new ArrayList<>();
}
