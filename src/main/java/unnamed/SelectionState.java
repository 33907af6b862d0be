/*
 * Tracks a labeled item's choice: mode 1 means selected, and result -1 means rejected.
 */
package unnamed;

public class SelectionState {
    public int mode = 0;
    public int result = 0;

    public String label;

    public SelectionState(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return mode == 1;
    }
    public boolean isRejected() {
        return result == -1;
    }
}
