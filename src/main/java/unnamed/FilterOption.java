package unnamed;

public class FilterOption {

    public String label;
    public String value;
    public String name;
    public String type;

    /**
     * Starts at 0 until the caller sets it.
     */
    public int count = 0;

}
