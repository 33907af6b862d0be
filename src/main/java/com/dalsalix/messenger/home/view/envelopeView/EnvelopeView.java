/*
 * Plays the envelope-opening sequence once the view is first laid out. It sizes child views from
 * the measured envelope image, drops the envelope layout while flipping the cover flap, then at
 * staggered delays fans out the letter cards and pops in the count badge. Callers supply order
 * items through setData or showLetters and a click handler for the open button. LetterView and
 * BeatTextView perform the per-card and count animations.
 */
package com.dalsalix.messenger.home.view.envelopeView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.linyi.R;

import java.util.ArrayList;

import unnamed.OrderItem;

/**
 * 拆红包动画view
 */

public class EnvelopeView extends RelativeLayout {
    private ImageView coverFront; // 封皮的正面
    private ImageView coverBack; //封皮的反面
    private ImageView envelopeImage; //整个红包的图
    private LetterView letterView; //多个红包的ViewGroup
    private RelativeLayout container; //外层容器
    private RelativeLayout envelopeLayout; // 红包的容器
    private View background; // 背景
    private BeatTextView beatText; // 数量跳动的View
    private TextView payText; // 拆开按钮

    /**
     * Read from a dimension resource; used both as the drop distance and to give the container
     * room for that drop.
     */
    private int downDistance; //动画中容器View向下移动的距离。

    public EnvelopeView(Context context) {
        this(context, null);
    }

    public EnvelopeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnvelopeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

        // The animation waits for the first layout because it depends on measured sizes.
        listenForLayout();
    }

    /**
     * view加载完成后就调用
     */
    private void listenForLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                prepareAnimation();
                // Removed after the first call so the sequence plays once; adjustLayoutParams
                // changes layout params, which would otherwise cause another layout and replay
                // everything.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initViews() {

        inflate(getContext(), R.layout.envelope, this);

        coverFront = (ImageView) findViewById(R.id.envelope_cover);
        coverBack = (ImageView) findViewById(R.id.envelope_cover2);

        envelopeImage = (ImageView) findViewById(R.id.envelope);

        container = (RelativeLayout) findViewById(R.id.envelope_container);

        envelopeLayout = (RelativeLayout) findViewById(R.id.envelope_layout);

        letterView = (LetterView) findViewById(R.id.envelope_letter);

        background = findViewById(R.id.envelope_background);

        beatText = (BeatTextView) findViewById(R.id.envelope_beat);
        payText = (TextView) findViewById(R.id.envelope_pay);

        downDistance = getResources().getDimensionPixelSize(R.dimen.envelope_down_distance);
    }

    /**
     * 根据EnvelopImage测量后的尺寸调整其他View的大小和边距。
     */
    private void adjustLayoutParams() {
        // The whole envelope is 1.69 times the image height, and LetterView divides by the same
        // 1.69 to recover the card height when none is set. Example: an image 400 px high gives
        // envHeight 676.
        int envHeight = (int) (envelopeImage.getMeasuredHeight() * 1.69f);

        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The extra 1.5 times the drop distance keeps the moved envelope inside the container;
        // with 676 and downDistance 100, the container is 826 px.
        containerLp.height = (int) (envHeight + downDistance * 1.5);
        container.setLayoutParams(containerLp);

        RelativeLayout.LayoutParams envLp = (RelativeLayout.LayoutParams) envelopeLayout.getLayoutParams();
        envLp.height = envHeight;
        envelopeLayout.setLayoutParams(envLp);

        RelativeLayout.LayoutParams letterLp = (RelativeLayout.LayoutParams) letterView.getLayoutParams();
        letterLp.height = envHeight;
        letterLp.width = envelopeImage.getMeasuredWidth();
        letterView.setLayoutParams(letterLp);

        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) background.getLayoutParams();
        bgLp.height = envelopeImage.getMeasuredHeight();
        bgLp.width = envelopeImage.getMeasuredWidth();
        background.setLayoutParams(bgLp);

        RelativeLayout.LayoutParams beatLp = (RelativeLayout.LayoutParams) beatText.getLayoutParams();
        // Margins scale with the image height, e.g. a 400 px image gives 152 px below the count
        // and 50 px below the open button.
        beatLp.bottomMargin = (int) (envelopeImage.getMeasuredHeight() * 0.38f);
        beatText.setLayoutParams(beatLp);

        RelativeLayout.LayoutParams payLp = (RelativeLayout.LayoutParams) payText.getLayoutParams();
        payLp.bottomMargin = envelopeImage.getMeasuredHeight() / 8;
        payText.setLayoutParams(payLp);

    }


    private void prepareAnimation() {
        // A pivot at the top edge makes both cover images rotate like a flap hinged at the top.
        // The back starts at 90 degrees, edge-on and so unseen, until the front finishes its
        // quarter turn.
        coverFront.setPivotY(0);
        coverBack.setPivotY(0);
        coverBack.setRotationX(90.0f);

        adjustLayoutParams();
        // Timeline from here: fade 0-100 ms, drop 100-660 ms, cover flip 80-560 ms, letters at 360
        // ms, count container at 400 ms, number at 480 ms.
        playOpenAnimation();
        scheduleAnimations();
    }

    /**
     * 依次延时启动三个动画
     */
    private void scheduleAnimations() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Card height is set again at start time so LetterView offsets and lays out cards
                // from the image height directly rather than from its 1.69 fallback.
                letterView.setCardHeight(envelopeImage.getMeasuredHeight());
                letterView.startLetters();
            }
        }, 360);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                beatText.playContainerAnimation();
            }
        }, 400);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                beatText.playNumberAnimation();
            }
        }, 480);
    }

    /**
     * 容器的动画
     */
    private void playOpenAnimation() {
        AnimatorSet fallAnim = new AnimatorSet();

        ObjectAnimator fallMove1 = ObjectAnimator.ofFloat(envelopeLayout, "Alpha",
                0.0f, 1.0f).setDuration(100);

        ObjectAnimator fallMove = ObjectAnimator.ofFloat(envelopeLayout, "TranslationY",
                envelopeLayout.getTranslationY(), envelopeLayout.getTranslationY() + downDistance).setDuration(560);
        // The evaluator scales only the end value, so the drop reaches 1.25 times the end
        // translation at fraction 0.5 before settling.
        fallMove.setEvaluator(new EaseOutEvaluator());

        fallAnim.playSequentially(fallMove1, fallMove); //容器中的布局从透明到显示的动画 -> 容器中的布局向下移动的动画
        fallAnim.start();


        //cover animation
        final AnimatorSet coverAnim = new AnimatorSet();

        ObjectAnimator coverAnim1 = ObjectAnimator.ofFloat(coverFront, "rotationX",
                0f, 90f).setDuration(240);
        ObjectAnimator coverAnim2 = ObjectAnimator.ofFloat(coverBack, "rotationX",
                90f, 180f).setDuration(240);
        // The front turns 0 to 90 and then the back turns 90 to 180, each in 240 ms, so together
        // the flap makes one half turn.
        coverAnim.playSequentially(coverAnim1, coverAnim2); //封皮正面旋转 -》反面从90旋转到180

        // Delayed 80 ms so the flap starts turning near the end of the 100 ms fade-in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                coverAnim.start();
            }
        }, 80);
    }

    /**
     * Replaces any existing cards and restarts their animation; the count shows the full list size
     * even though LetterView adds at most four cards.
     */
    public void showLetters(ArrayList<OrderItem> letters) {
        letterView.removeAllViews();
        beatText.setLetterCount(letters.size());
        letterView.addLetters(letters);
        letterView.setCardHeight(envelopeImage.getMeasuredHeight());
        letterView.startLetters();
    }

    public void setData(ArrayList<OrderItem> letters) {
        // Ignored once cards exist, so only the first call supplies data; showLetters is the way
        // to replace them.
        if (letterView.getChildCount() > 0) {
            return;
        }
        beatText.setLetterCount(letters.size());
        letterView.addLetters(letters);
    }

    /**
     * 设置拆开按钮的点击事件
     */
    public void setPayClickListener(OnClickListener onClickListener) {
        payText.setOnClickListener(onClickListener);
    }


}
