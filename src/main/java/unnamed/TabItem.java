/*
 * Contract for a tab entry with a settable title, optionally animated, an icon and a numeric
 * badge.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface TabItem {

    public void setTitle(String title, boolean animate);

    public String getTitle();

    public Drawable getIcon();

    public void setBadge(int count);
}
