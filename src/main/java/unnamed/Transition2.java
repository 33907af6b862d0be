package unnamed;

import android.animation.Animator;
import android.view.ViewGroup;

/**
 * Interface for transitions that capture start and end values and
 * create an Animator from them.
 */
@SuppressWarnings("unused")
interface Transition2 {

    /**
     * Captures the values in the start scene for the properties that this transition
     * monitors. These values are then passed as the <code>startValues</code>
     * structure in a later call to {@link #createAnimator(ViewGroup, TransitionHolder,
     * TransitionHolder)}.
     */
    void captureStartValues(TransitionHolder transitionValues);

    /**
     * Captures the values in the end scene for the properties that this transition
     * monitors. These values are then passed as the <code>endValues</code>
     * structure in a later call to {@link #createAnimator(ViewGroup, TransitionHolder,
     * TransitionHolder)}.
     */
    void captureEndValues(TransitionHolder transitionValues);

    /**
     * This method creates an animator for the given <code>sceneRoot</code>, <code>startValues</code>
     * and <code>endValues</code>.
     */
    Animator createAnimator(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues);
}
