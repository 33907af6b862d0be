/*
 * Evaluator for float properties that ignores the start value and returns the end value scaled by
 * an overshooting ease-out curve.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.animation.TypeEvaluator;

/**
 * 缓出的估值器，结果为缓动系数乘以结束值
 */

public class EaseOutEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateFloat(fraction,(Float)startValue,(Float)endValue);
    }

    public Float evaluateFloat(float fraction, Float startValue, Float endValue) {
        return (float) cubicOut(fraction) * endValue;
    }

    private double cubicOut(float fraction) {
        float s = fraction - 1.0f;
        // Fraction 0 gives 0 and 1 gives 1; the curve peaks at 1.25 at fraction 0.5, overshooting
        // the end by a quarter.
        return 1.0 + s * s * (4.0f * s + 3.0f);
    }
}
