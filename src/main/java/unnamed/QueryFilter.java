package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

/**
 * The implementation behind a BaseTransition for the running SDK: it wraps a platform transition
 * and forwards the capture and animator calls to it.
 */
public abstract class QueryFilter {

    /**
     * Binds this implementation to the listener; a null transition makes it build its own one
     * that calls back into the listener.
     */
    public abstract void setup(Transition2 listener, Object transition);

    public abstract void captureEnd(TransitionHolder transitionHolder);

    public abstract void captureStart(TransitionHolder transitionHolder);

    public abstract Animator createAnimator2(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues);

    public abstract QueryFilter setDuration(long duration);

    public abstract QueryFilter setInterpolator(TimeInterpolator interpolator);
}
