/*
 * Abstract hook whose implementations fill a ViewGroup using a QueryFilter.
 */
package unnamed;

import android.view.ViewGroup;

abstract class ItemBinder {
  public abstract void bind(ViewGroup element, QueryFilter filter);
}
