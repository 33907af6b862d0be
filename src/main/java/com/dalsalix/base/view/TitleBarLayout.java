/*
 * Compound title bar: it inflates a layout holding a center title, center image, back image
 * button, a right button that takes text or a background image, and a second image-only right
 * button. At construction it fixes click handlers that forward to replaceable listener fields,
 * then applies any XML attributes. Public setters change text, images, visibility, color and fade
 * alpha later. BaseActivity finds it by id and wires back clicks to finish the activity.
 */
package com.dalsalix.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DensityUtils;
import com.dalsalix.linyi.R;

/**
 * 标题层
 */
public class TitleBarLayout extends FrameLayout {

    private RelativeLayout titleLayout;
    private TextView centerTitle;
    private ImageView leftButton;
    private TextView rightButton;   // 支持文字和图片背景
    private ImageView rightButton2;
    /**
     * Listeners live in fields rather than on the views, so they can be set or replaced at any
     * time. A null field turns a click into a no-op.
     */
    private OnClickListener backClickListener;
    private OnClickListener rightClickListener;
    private OnClickListener rightTwoClickListener;
    private ImageView centerImage;

    public TitleBarLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * With no AttributeSet, as from the one-argument constructor, only the layout and forwarding
     * handlers are set up and no styled attributes are read.
     */
    private void initView(Context cxt, AttributeSet attrs) {
        View.inflate(getContext(), R.layout.titlebar_layout, this);
        titleLayout = findViewById(R.id.layout_title);
        centerTitle = findViewById(R.id.titlebar_center);
        leftButton = findViewById(R.id.titlebar_leftbutton);
        rightButton = findViewById(R.id.titlebar_rightbutton);
        rightButton2 = findViewById(R.id.titlebar_rightbutton2);
        centerImage = findViewById(R.id.titlebar_center_image);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });

        rightButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTwoClickListener != null) {
                    rightTwoClickListener.onClick(v);
                }

            }
        });

        if (attrs != null) {

            TypedArray array = cxt.obtainStyledAttributes(attrs,
                    R.styleable.TitleBarLayout);

            // -1 is the "not given" default for every resource lookup in this block, so only
            // attributes present in XML change what the layout inflated.
            int backgroundId = array.getResourceId(
                    R.styleable.TitleBarLayout_background, -1);

            if (backgroundId != -1) {
                titleLayout.setBackgroundResource(backgroundId);
            }

            Drawable leftButtonImage = array
                    .getDrawable(R.styleable.TitleBarLayout_leftButton);

            if (leftButtonImage != null) {
                leftButton.setImageDrawable(leftButtonImage);
            }

            //右边按钮背景可以使用图片
            Drawable rightButtonBackground = array
                    .getDrawable(R.styleable.TitleBarLayout_rightButton);
            // A background drawable triggers the same DensityUtils adjustment that setting right
            // text does.
            if (rightButtonBackground != null) {
                DensityUtils.adjustTextView(this.rightButton);
                this.rightButton.setBackgroundDrawable(rightButtonBackground);
            }

            String centerTitleText;
            // centerTitle may be a string resource reference or a literal. With no reference,
            // getResourceId returns -1 and the raw string is read; otherwise the resource is
            // resolved. An absent attribute gives null and keeps the layout's text.
            if (array.getResourceId(R.styleable.TitleBarLayout_centerTitle, -1) == -1) {
                centerTitleText = array.getString(R.styleable.TitleBarLayout_centerTitle);
            } else {
                centerTitleText = getResources().getString(array.getResourceId(R.styleable.TitleBarLayout_centerTitle, -1));
            }
            if (centerTitleText != null) {
                centerTitle.setText(centerTitleText);
            }

            // Only a color resource reference is honoured. A literal color value has no resource
            // id, returns -1, and is ignored.
            int centerTitleTextColor = array.getResourceId(
                    R.styleable.TitleBarLayout_centerTitleColor, -1);
            if (centerTitleTextColor != -1) {
                centerTitle.setTextColor(getResources().getColor(
                        centerTitleTextColor));
            }

            int rightButtonTextColor = array.getResourceId(
                    R.styleable.TitleBarLayout_rightTextColor, -1);
            if (rightButtonTextColor != -1) {
                // Loaded as a ColorStateList, so a selector resource can change the text color by
                // state, for example after setRightEnabled(false).
                rightButton.setTextColor(getResources().getColorStateList(
                        rightButtonTextColor));
            }

            String rightButtonText;
            if (array.getResourceId(R.styleable.TitleBarLayout_rightText, -1) == -1) {
                rightButtonText = array.getString(R.styleable.TitleBarLayout_rightText);
            } else {
                rightButtonText = getResources().getString(array.getResourceId(R.styleable.TitleBarLayout_rightText, -1));
            }
            if (rightButtonText != null) {
                DensityUtils.adjustTextView(this.rightButton);
                rightButton.setText(rightButtonText);
            }

            // Recycled only after every attribute has been read. The array must not be used after
            // this call.
            array.recycle();
        }

    }

    public void setTitleBarBackground(int resId) {
        titleLayout.setBackgroundResource(resId);
        invalidate();
    }

    /**
     * Clamps into the Drawable alpha range 0 to 255 before applying: 300 becomes 255, -5 becomes
     * 0, 128 is kept. titleLayout needs a background, from the layout, the background attribute or
     * setTitleBarBackground.
     */
    public void setBackgroundAlpha(int alpha) {
        if (alpha > 255) {
            titleLayout.getBackground().setAlpha(255);
        } else if (alpha < 0) {
            titleLayout.getBackground().setAlpha(0);
        } else {
            titleLayout.getBackground().setAlpha(alpha);
        }

    }


    /**
     * 设置标题和返回按钮透明度
     */
    public void setAllBackgroundAlpha(int alpha) {
        // Cross-fades the bar: the background and title grow more opaque as alpha rises, while the
        // back and right button backgrounds fade the other way. For alpha 51 the background is 51,
        // the title alpha 0.2, and both button backgrounds 204. Values out of range snap to the
        // matching end.
        if (alpha > 255) {
            titleLayout.getBackground().setAlpha(255);
            centerTitle.setAlpha(1.0f);
            leftButton.getBackground().setAlpha(0);
            rightButton.getBackground().setAlpha(0);
        } else if (alpha < 0) {
            titleLayout.getBackground().setAlpha(0);
            centerTitle.setAlpha(0f);
            leftButton.getBackground().setAlpha(255);
            rightButton.getBackground().setAlpha(255);
        } else {
            titleLayout.getBackground().setAlpha(alpha);
            centerTitle.setAlpha(alpha / 255.0f);
            rightButton.getBackground().setAlpha(255 - alpha);
            leftButton.getBackground().setAlpha(255 - alpha);

        }
    }

    public void setTitle(int resId) {
        centerTitle.setText(getResources().getString(resId));
    }

    /**
     * Takes the View alpha scale 0.0 to 1.0, unlike the 0 to 255 ints of the background methods.
     */
    public void setTitleAlpha(float alpha) {
        centerTitle.setAlpha(alpha);
    }

    public void setTitle(CharSequence text) {
        centerTitle.setText(text);
    }

    public void setRightText(int id) {
        // Every text change repeats the DensityUtils adjustment on the right button before the
        // text is set.
        DensityUtils.adjustTextView(this.rightButton);
        rightButton.setText(getResources().getString(id));
    }

    public void setRightText(String text) {
        DensityUtils.adjustTextView(this.rightButton);
        rightButton.setText(text);
    }

    public void setRightTextEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    /**
     * Identical to setRightTextEnabled: both toggle the one right button.
     */
    public void setRightEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void setBackImage(int id) {
        leftButton.setImageResource(id);
    }

    public void setRightImage(int res) {
        // The image becomes the right button's background, so text and image can show on the same
        // view.
        this.rightButton.setBackgroundResource(res);
    }

    public void setRightImage(Drawable image) {
        this.rightButton.setBackgroundDrawable(image);
    }

    public void setRightTwoImage(int res) {
        // The second right button is an ImageView, so its image is set as content, not as
        // background.
        this.rightButton2.setImageResource(res);
    }

    public void setRightTwoImage(Drawable image) {
        this.rightButton2.setImageDrawable(image);
    }

    public void hideRightButton() {
        this.rightButton.setVisibility(GONE);
    }

    public void hideRightTextButton() {
        // Hides the same view as hideRightButton.
        this.rightButton.setVisibility(GONE);
    }

    public void showRightButton() {
        this.rightButton.setVisibility(VISIBLE);

    }

    public void showRightTwoButton() {
        this.rightButton2.setVisibility(VISIBLE);
    }

    public void hideRightTwoButton() {
        this.rightButton2.setVisibility(GONE);
    }

    public void setCenterTitleColor(int resId) {
        centerTitle.setTextColor(getResources().getColor(resId));
    }

    public void setRightButtonTextColor(int resId) {
        rightButton.setTextColor(getResources().getColorStateList(resId));
    }

    public void setCenterImage(int resId) {
        // Showing the image makes it visible, and no method in this class hides it again.
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setImageResource(resId);
    }

    public void setCenterImage(Drawable drawable) {
        centerImage.setVisibility(View.VISIBLE);
        centerImage.setImageDrawable(drawable);
    }

    public void setCenterImageAlpha(float alpha) {
        centerImage.setAlpha(alpha);
    }

    /**
     * 返回监听器
     */
    public void setOnBackClickListener(OnClickListener l) {
        // Until this is called, back clicks do nothing.
        backClickListener = l;
    }

    /**
     * 右边按钮监听器(文字或图片)
     */
    public void setOnRightClickListener(OnClickListener l) {
        // Shares a field with setOnRightTextClickListener, so whichever of the two is called last
        // handles right-button clicks.
        rightClickListener = l;
    }

    /**
     * 第二个右边按钮监听器(图片)
     */
    public void setOnRightTwoClickListener(OnClickListener l) {
        // Only taps on the second right button reach this listener.
        rightTwoClickListener = l;
    }

    /**
     * 右边文字监听器
     */
    public void setOnRightTextClickListener(OnClickListener l) {
        rightClickListener = l;
    }


}
