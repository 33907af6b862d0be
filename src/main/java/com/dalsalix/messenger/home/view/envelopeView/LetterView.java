/*
 * Stacks up to four order cards and fans them out upward. addLetters creates hidden cards,
 * startLetters queues one handler message per child 240 ms apart, and each message makes that
 * child visible and plays a chain of 280 ms steps. Each step moves the card to the next offset
 * from a fixed table; after the first step, each one also fades the card by 0.3 and shrinks it by
 * 0.1, so earlier children end higher, smaller and fainter. Offsets and layout use cardHeight,
 * falling back to the child height divided by 1.69 until setCardHeight is called.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import unnamed.OrderItem;

/**
 * 红包整个ViewGroup
 */

public class LetterView extends ViewGroup {
    private final float baseRatio = 0.93f;
    /**
     * Fraction of the card height that each child actually occupies when laid out.
     */
    private final float layoutRatio = 0.96f;

    /**
     * Per-step fade and shrink applied after the first rise; a card with three extra steps ends at
     * alpha 0.1 and scale 0.7.
     */
    private final float alphaStep = 0.3f;
    private final float scaleStep = 0.1f;

    /**
     * Upward offsets, as fractions of the card height, for the first to fourth positions; a card
     * never takes more than four steps because addLetters caps the children at four.
     */
    private final float offsetRatio1 = 0.48f;
    private final float offsetRatio2 = 0.635f;
    private final float offsetRatio3 = 0.765f;
    private final float offsetRatio4 = 0.87f;

    /**
     * Delay in ms between successive cards starting.
     */
    private final int stepDelay = 240;

    /**
     * -1 means unset; offsets and layout then derive the card height from the child height.
     */
    private int cardHeight = -1;

    private Handler handler;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Bound to the looper of the thread that constructs the view; message.what carries the
        // index of the child to animate.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int index = message.what;
                playLetterAnimation(index);
                return false;
            }
        });
    }

    private void playLetterAnimation(int index) {
        View item = getChildAt(index);
        item.setVisibility(VISIBLE);

        // With cardHeight 400, the offsets are 192, 254, 306 and 348 px.
        float card = cardHeight != -1 ? cardHeight : item.getMeasuredHeight() / 1.69f;
        float offset1 = offsetRatio1 * card;
        float offset2 = offsetRatio2 * card;
        float offset3 = offsetRatio3 * card;
        float offset4 = offsetRatio4 * card;
        float[] offset = {offset1, offset2, offset3, offset4};

        ArrayList<Animator> anims = new ArrayList<>();
        AnimatorSet set = new AnimatorSet();

        //move 1st letter
        final AnimatorSet s2 = new AnimatorSet();

        // First step: fade in while rising to offset 0, decelerating.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(item, "Alpha",
                0.0f, 1.0f).setDuration(280);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(item, "TranslationY",
                0, -offset[0]).setDuration(280);
        anim2.setInterpolator(new DecelerateInterpolator());
        s2.playTogether(anim1, anim2);
        anims.add(s2);

        // Child index k gets childCount - k steps in total. With three children, index 0 rises to
        // offset 2 at alpha 0.4 and scale 0.8, while index 2, the last added and first item, stops
        // at offset 0 fully opaque.
        for (int i = 1; i < getChildCount() - index; i++) {
            final AnimatorSet s1 = new AnimatorSet();
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(item, "Alpha",
                    1.0f - alphaStep * (i - 1), 1.0f - alphaStep * i).setDuration(280);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(item, "ScaleX",
                    1.0f - scaleStep * (i - 1), 1 - scaleStep * i).setDuration(280);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(item, "ScaleY",
                    1.0f - scaleStep * (i - 1), 1 - scaleStep * i).setDuration(280);
            ObjectAnimator anim6 = ObjectAnimator.ofFloat(item, "TranslationY",
                    -offset[i - 1], -offset[i]).setDuration(280);
            anim6.setInterpolator(new DecelerateInterpolator());
            s1.playTogether(anim3, anim4, anim5, anim6);
            anims.add(s1);
        }
        // Steps run one after another, so index 0 of four children animates for 4 x 280 = 1120 ms.
        set.playSequentially(anims);
        set.start();
    }

    private void scheduleLetters() {
        int maxIndex = getChildCount() - 1;
        for (int i = 0; i <= maxIndex; i++) {
            // Message i fires after i times 240 ms, e.g. 0, 240, 480 and 720 ms for four cards.
            handler.sendEmptyMessageDelayed(i, i * stepDelay);
        }
    }

    /**
     * Posted so scheduling runs after pending layout work; each call queues a fresh set of
     * messages.
     */
    public void startLetters() {
        post(new Runnable() {
            @Override
            public void run() {
                scheduleLetters();
            }
        });
    }

    /**
     * 添加到ViewGroup，设置数据
     * @param items
     */
    public void addLetters(ArrayList<OrderItem> items) {
        int size = items.size();
        // Only the first four items become cards, matching the four offsets.
        if (size > 4) {
            size = 4;
        }
        // Added in reverse so items[0] is the last child, drawn on top and moved the least.
        for (int i = size - 1; i >= 0; i--) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LetterItemView item = new LetterItemView(getContext());
            item.setData(items.get(i));
            item.setVisibility(INVISIBLE);

            addView(item, lp);
        }
    }

    /**
     * 布局位置，具体的ViewGroup中的条目去做。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            height = item.getMeasuredHeight();
            // Each child keeps only the bottom part of its area: with card height 400 and a
            // measured height of 676, actualHeight is 384 and the child spans 292 to 676.
            int actualHeight = (int) ((cardHeight != -1 ? cardHeight : height / 1.69f) * layoutRatio);
            item.layout(0, item.getMeasuredHeight() - actualHeight,
                    item.getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this view's own specs unchanged, so MATCH_PARENT cards measure to its size;
        // the view itself takes the spec sizes.
        int childWidthMeasureSpec = widthMeasureSpec;
        int childHeightMeasureSpec = heightMeasureSpec;
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);


        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0)
        );
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
        // Requests a new layout so onLayout applies the new height.
        requestLayout();
    }
}
