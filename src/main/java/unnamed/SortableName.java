/*
 * Serializable record whose natural order is the lexicographic order of name given by
 * String.compareTo.
 */
package unnamed;

import java.io.Serializable;

public class SortableName implements Serializable, Comparable {

    public String name;
    public int sortOrder;
    public int rank;
    public int score;
    public int level;
    public Boolean enabled;
    public double weight;
    public int width;
    public int height;

    @Override
    public int compareTo(Object comparable) {
        // A non-SortableName argument throws ClassCastException, and a null name on either side
        // throws NullPointerException.
        return compareByName((SortableName) comparable);
    }

    public int compareByName(SortableName comparable) {
        return name.compareTo(comparable.name);
    }
}
