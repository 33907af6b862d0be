/*
 * A fade transition that picks its implementation by platform level and forwards each transition
 * callback to it through the inherited impl field.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

public class FadeCompat extends Visibility {

    /**
     * SDK 19 and above use FadeKitKat and older levels use FadeBase; a positive duration is passed
     * on, otherwise the implementation's own constructor default applies.
     */
    public FadeCompat(int duration) {
        super(true);
        if (Build.VERSION.SDK_INT >= 19) {
            if (duration > 0) {
                impl = new FadeKitKat(this, duration);
            } else {
                impl = new FadeKitKat(this);
            }
        } else {
            if (duration > 0) {
                impl = new FadeBase(this, duration);
            } else {
                impl = new FadeBase(this);
            }
        }
    }

    /**
     * -1 selects the default duration.
     */
    public FadeCompat() {
        this(-1);
    }

    @Override
    public void captureStartValues(TransitionHolder transitionHolder) {
        impl.captureStartValues(transitionHolder);
    }

    @Override
    public void captureEndValues(TransitionHolder transitionHolder) {
        impl.captureEndValues(transitionHolder);
    }

    @Override
    public Animator createAnimator(ViewGroup viewGroup, TransitionHolder transitionHolder, TransitionHolder transitionHolder1) {
        return impl.createAnimator(viewGroup, transitionHolder, transitionHolder1);
    }
}
