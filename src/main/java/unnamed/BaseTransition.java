package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Base of the transitions. The work is done by mTransitionLevel, the implementation for the
 * running SDK; a deferred transition leaves it for the subclass to set.
 */
public abstract class BaseTransition implements Transition2 {

    QueryFilter mTransitionLevel;

    BaseTransition(boolean deferred) {
        if (!deferred) {
            mTransitionLevel = new TransitionAdapter();
            mTransitionLevel.setup(this, null);
        }
    }

    public abstract void captureEnd(TransitionHolder transitionHolder);

    public abstract void captureStart(TransitionHolder transitionHolder);

    public abstract Animator createAnimator2(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues);

    @Override
    public void captureStartValues(TransitionHolder transitionValues) {
        captureStart(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionHolder transitionValues) {
        captureEnd(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues) {
        return createAnimator2(sceneRoot, startValues, endValues);
    }
}
