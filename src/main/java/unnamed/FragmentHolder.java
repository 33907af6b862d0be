/*
 * Interface for objects that can return a BaseFrag through getFragment.
 */
package unnamed;

import com.dalsalix.messenger.ui.BaseFrag;

public interface FragmentHolder {

    public BaseFrag getFragment();
}
