/*
 * The capture calls store each view's visibility in its holder's values under one key.
 * createAnimator2 compares the start and end holders and returns an alpha animator: 0 to 1 for a
 * view that appears, 1 to 0 for one that disappears, or null otherwise. A duration or interpolator
 * set beforehand is applied to that animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fade before API 19, without the platform transitions: it records each view's visibility and
 * fades the alpha of a view that becomes visible or stops being visible.
 */
class FadeBase extends QueryFilter implements Transition2 {

    private static final String PROPNAME_VISIBILITY = "fade:visibility";

    private Transition2 listener;
    /**
     * -1 means no duration was set, so the animator keeps its own default; createAnimator2 applies
     * only values of zero or more.
     */
    private long duration = -1;
    private TimeInterpolator interpolator;

    /**
     * Registers this object as the owner's transition level and keeps the owner as the listener
     * through setup.
     */
    public FadeBase(BaseTransition owner) {
        setup(owner, null);
        owner.mTransitionLevel = this;
    }

    /**
     * Fades in and out over the given duration in milliseconds.
     */
    public FadeBase(BaseTransition owner, int duration) {
        this(owner);
        setDuration(duration);
    }

    @Override
    public void setup(Transition2 listener, Object transition) {
        this.listener = listener;
    }

    /**
     * A holder without a view gets no entry, which isVisible then reads as hidden.
     */
    private void capture(TransitionHolder holder) {
        if (holder.view != null) {
            holder.values.put(PROPNAME_VISIBILITY, holder.view.getVisibility());
        }
    }

    private static boolean isVisible(TransitionHolder holder) {
        if (holder == null || holder.view == null) {
            return false;
        }
        Object visibility = holder.values.get(PROPNAME_VISIBILITY);
        // A holder counts as visible only when VISIBLE was captured and the view is still
        // attached. A detached view, a missing entry or a null holder counts as hidden.
        return visibility != null && (Integer) visibility == View.VISIBLE && holder.view.getParent() != null;
    }

    @Override
    public void captureEnd(TransitionHolder transitionHolder) {
        capture(transitionHolder);
    }

    @Override
    public void captureStart(TransitionHolder transitionHolder) {
        capture(transitionHolder);
    }

    @Override
    public Animator createAnimator2(ViewGroup sceneRoot, TransitionHolder startValues, TransitionHolder endValues) {
        boolean startVisible = isVisible(startValues);
        boolean endVisible = isVisible(endValues);
        Animator animator = null;
        // A pair that is visible at both ends, or hidden at both ends, gets no animator.
        if (!startVisible && endVisible) {
            animator = ObjectAnimator.ofFloat(endValues.view, "alpha", 0f, 1f);
        } else if (startVisible && !endVisible) {
            animator = ObjectAnimator.ofFloat(startValues.view, "alpha", 1f, 0f);
        }
        if (animator != null) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
        }
        return animator;
    }

    @Override
    public QueryFilter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public QueryFilter setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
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
