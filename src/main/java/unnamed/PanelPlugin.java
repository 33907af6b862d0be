package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An entry of the send panel's plugin grid.
 */
public interface PanelPlugin {
    String getTitle();

    void setPosition(int position);

    void setJid(String jid, boolean hasWorkGroup);

    Drawable getIcon();
}
