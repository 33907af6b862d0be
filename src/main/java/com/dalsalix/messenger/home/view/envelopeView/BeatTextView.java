/*
 * Compound view that shows a letter count and pops it in. The container and the number each scale
 * up from zero around their own centre with an overshooting curve. EnvelopeView sets the count and
 * then triggers the two animations at separate delays, container first.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

/**
 * 信封数量跳动动画
 */

public class BeatTextView extends RelativeLayout {
    private RelativeLayout container;
    private TextView numberText;

    public BeatTextView(Context context) {
        this(context, null);
    }

    public BeatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Fills this view with the layout and caches its container and number views for the two
     * animations.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.envelope_beat_text, this);
        container = (RelativeLayout) findViewById(R.id.envelope_beat_container);
        numberText = (TextView) findViewById(R.id.envelope_beat_num);
    }

    /**
     * 跳动的数字。
     */
    public void playNumberAnimation() {
        // Posted so the sizes below are read after a pending layout pass; before layout, width and
        // height would be 0 and the pivot would sit at the top-left corner.
        post(new Runnable() {
            @Override
            public void run() {
                int px = numberText.getWidth() / 2;
                int py = numberText.getHeight() / 2;
                // Pivot values are pixel coordinates inside numberText, so a 40x20 text scales
                // about (20, 10).
                ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, px, py);
                anim.setInterpolator(new BackOutInterpolator(0.9f));
                anim.setDuration(440);
                numberText.startAnimation(anim);
                // Shown at the same moment the scale starts from 0, so it appears growing rather
                // than at full size first.
                numberText.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * 数字外层容器的缩放动画
     */
    public void playContainerAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                int px = container.getWidth() / 2;
                int py = container.getHeight() / 2;

                ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, px, py);
                // Higher tension than the number's 0.9, so the container overshoots more over its
                // longer 520 ms.
                anim.setInterpolator(new BackOutInterpolator(2.2f));
                anim.setDuration(520);
                container.startAnimation(anim);
                container.setVisibility(VISIBLE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Shows the count as plain decimal text; the value itself is not animated here.
     */
    public void setLetterCount(int numberOfLetter) {
        String numberStr = String.valueOf(numberOfLetter);
        numberText.setText(numberStr);
    }

}
