/*
 * Wraps a set builder as a transition. setDuration and addTransition configure it and return this
 * for chaining, while capture and animator creation pass straight through to the builder.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

public class TransitionSet extends BaseTransition
{
    public TransitionSet()
    {
        super(true);
        // The app runs on KitKat (API 19) and later only, so both branches use the KitKat set.
        // addTransition casts the chosen implementation to QueryBuilder.
        this.mTransitionLevel = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                ?
        new TransitionSetBuilder(this)
        :new TransitionSetBuilder(this);
    }

    /**
     * Returns this so calls chain, for example new
     * TransitionSet().setDuration(300).addTransition(t).
     */
    public TransitionSet setDuration(int duration)
    {
        this.mTransitionLevel.setDuration(duration);
        return this;
    }

    public TransitionSet addTransition(BaseTransition restrictionTransition)
    {
        ((QueryBuilder) this.mTransitionLevel).where(restrictionTransition.mTransitionLevel);
        return this;
    }

    @Override
    public void captureEnd(TransitionHolder transitionHolder)
    {
        this.mTransitionLevel.captureEnd(transitionHolder);
    }

    @Override
    public void captureStart(TransitionHolder transitionHolder)
    {
        this.mTransitionLevel.captureStart(transitionHolder);
    }

    @Override
    public Animator createAnimator2(ViewGroup viewGroup, TransitionHolder transitionHolder, TransitionHolder transitionHolder2)
    {
        return this.mTransitionLevel.createAnimator2(viewGroup, transitionHolder, transitionHolder2);
    }
}
