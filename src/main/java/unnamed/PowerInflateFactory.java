package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater factory of the base activities. It creates no view of its own: returning null lets the
 * inflater build every view as usual, so the layouts show in the app's one built-in skin.
 */
public class PowerInflateFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * Re-applies the skin to the views this factory made. It makes none, so there is nothing to
     * redo.
     */
    public void applySkin() {
    }
}
