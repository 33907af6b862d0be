/*
 * Contract for a step that turns one CharSequence into another.
 */
package unnamed;

public interface TextFilter {

    public CharSequence filter(CharSequence input);

}
