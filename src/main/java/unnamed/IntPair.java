/*
 * Mutable pair of ints, both zero until a caller sets them.
 */
package unnamed;

public class IntPair {

    public int first;
    public int second;

}
