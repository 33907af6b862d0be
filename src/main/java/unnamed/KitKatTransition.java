/*
 * Starts a delayed TransitionManager transition on the given root view, taking the Transition from
 * a TransitionAdapter filter or using the platform default when the filter is null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatTransition extends ItemBinder {

    @Override
    public void bind(ViewGroup rootView, QueryFilter filter) {

        Transition scene = null;

        if (filter == null) {

            scene = null;

        } else {

            // A non-null filter must be a TransitionAdapter, or this cast throws
            // ClassCastException.
            TransitionAdapter adapter = (TransitionAdapter) filter;
            scene = adapter.transition;

        }

        // A null scene makes TransitionManager apply its default transition to the changes that
        // follow in rootView.
        TransitionManager.beginDelayedTransition(rootView, scene);

    }


}
