/*
 * Interpolator whose output goes from 0 to 1 but overshoots 1 on the way; a larger tension gives a
 * larger overshoot.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.view.animation.Interpolator;

/**
 * 自定义的差值器
 * 从0变到1，中途略超过1后回落
 */

public class BackOutInterpolator implements Interpolator {

    private float tension;
    public BackOutInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float v) {
        return (float)backOut(v);
    }

    private double backOut(float value) {
        float s = value - 1.0F;
        // With s = v - 1, v=0 gives 0 and v=1 gives 1; with tension 0.9, v=0.8 gives about 1.021.
        return 1.0D + s * s * ((tension + 1.0F) * s + tension);
    }
}
