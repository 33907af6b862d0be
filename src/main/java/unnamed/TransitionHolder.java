package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a transition captures for one view, kept by property name.
 */
public class TransitionHolder {

    public final Map<String, Object> values = new HashMap<String, Object>();

    public View view;

    @Override
    public String toString() {
        return "TransitionHolder@" + Integer.toHexString(hashCode()) + ":\n    view = " + view + "\n    values = " + values;
    }
}
