/*
 * Draws flat coloured dividers between the children of a RecyclerView, in the orientation given at
 * construction. getItemOffsets reserves a 2-pixel gap after each item, and onDraw paints the
 * divider for the chosen orientation.
 */
package com.dalsalix.messenger.home.view.toolbarView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsalix.base.view.BaseApplication;
import com.dalsalix.linyi.R;

/**
 * RecycleView刷子解释器
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;         // 分隔符的样式
    private int orientation;          // 方向

    /**
     * 通过颜色和方向构造器进行构造
     * @param mDividerColor
     * @param orientation
     */
    public DividerItemDecoration(int mDividerColor, int orientation) {
        divider = new ColorDrawable(mDividerColor);
        setOrientation(orientation);
    }

    /**
     * 垂直方向的刷子
     * @param c
     * @param parent
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // 刷子的左右边距
        float horizontalMargin = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.home_news_item_margin);
        // The left edge sits at the margin dimension from the parent's left. The right edge is
        // that margin plus the right padding in from the parent's width.
        final int left = (int) horizontalMargin;
        final int right = (int) (parent.getWidth() - parent.getPaddingRight() - horizontalMargin);
        final int childCount = parent.getChildCount();

        // Stops one child short, so no divider is drawn below the last visible child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView mParent = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // Each divider starts at the child's bottom plus its bottom margin and is 4 pixels
            // tall.
            divider.setBounds(left, top, right, top + 4);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        // Unlike the vertical case, a 2-pixel divider is drawn after every child, including the
        // last one, and spans the parent's height inside its padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + 2;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Accepts only LinearLayoutManager.HORIZONTAL or VERTICAL; any other value throws
     * IllegalArgumentException before the field is changed.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 用户设置LayoutManager的线性进行设置
     * @param outRect
     * @param itemPosition
     * @param parent
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // Reserves 2 pixels below each item in vertical mode, or to its right in horizontal mode.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 2);
        } else {
            outRect.set(0, 0, 2, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
