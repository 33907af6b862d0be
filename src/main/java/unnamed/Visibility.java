package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Base of the transitions that animate views appearing or disappearing. The subclass picks the
 * implementation for the running SDK and keeps it in impl; the captures and the animator come
 * from it.
 */
public abstract class Visibility extends BaseTransition {

    Transition2 impl;

    Visibility(boolean deferred) {
        super(deferred);
    }

    @Override
    public void captureEnd(TransitionHolder transitionHolder) {
        impl.captureEndValues(transitionHolder);
    }

    @Override
    public void captureStart(TransitionHolder transitionHolder) {
        impl.captureStartValues(transitionHolder);
    }

    @Override
    public Animator createAnimator2(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues) {
        return impl.createAnimator(sceneRoot, startValues, endValues);
    }
}
