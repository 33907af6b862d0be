package unnamed;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Fade;
import android.view.ViewGroup;

/**
 * Fade on API 19 and later: wraps the platform Fade and becomes the owner's transition level, so
 * the owner can also be added to a TransitionSet.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class FadeKitKat extends TransitionAdapter implements Transition2 {

    public FadeKitKat(BaseTransition owner) {
        setup(owner, new Fade());
        owner.mTransitionLevel = this;
    }

    /**
     * Fades in and out over the given duration in milliseconds.
     */
    public FadeKitKat(BaseTransition owner, int duration) {
        this(owner);
        setDuration(duration);
    }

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
