/*
 * Lays out the header directly above the content, with both pushed down by currentPos, and watches
 * vertical drags in dispatchTouchEvent. Once a downward drag passes the touch slop and the handler
 * allows it, the rest of the gesture moves both views through movePos instead of reaching the
 * content. On release it starts a refresh if the pull reached the header height, or animates back
 * to 0. Position changes, stage changes and resets go to every registered PtrUIHandler. The
 * PtrHandler decides whether a pull may begin and is told when a refresh begins.
 */
package com.dalsalix.messenger.widget.cubeptr.headercontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalsalix.messenger.widget.cubeptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame: a header above one content view. Pulling the content down (when the
 * handler allows it) shows the header; letting go past the header's height starts a refresh,
 * which lasts until refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * A finger move of 17 px shifts the views by 17 / 1.7 = 10 px, so pulling feels heavier than
     * scrolling.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Default animation length in milliseconds, used for sliding back and for moving to the
     * refresh position.
     */
    private static final int DURATION = 200;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
    private boolean keepHeaderWhenRefresh;
    private boolean refreshing;
    private boolean dragging;
    /**
     * Current downward offset of header and content in pixels; 0 means the header is hidden above
     * the top, and movePos never lets it drop below 0.
     */
    private int currentPos;
    private float downY;
    private float lastY;
    /**
     * How far a finger must move down from the press before a pull starts, so taps and small
     * jitters still reach the content.
     */
    private final int touchSlop;
    private ValueAnimator animator;
    private PtrIndicator ptrIndicator = new PtrIndicator();

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child other than headerView becomes the content; when there are several, the last
        // one in child order wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // Keeps the header's own params if it has any, otherwise uses full width and wrap height.
        // Params of another type are converted by generateLayoutParams, because checkLayoutParams
        // accepts only this class's LayoutParams. Index 0 puts the header first in child order.
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(header, 0, lp);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // A handler is registered only once, so it never receives the same callback twice.
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setPtrIndicator(PtrIndicator indicator) {
        ptrIndicator = indicator;
        // Requests a new layout so that onLayout applies the new indicator's header top offset.
        requestLayout();
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public View getContentView() {
        return contentView;
    }

    public View getHeaderView() {
        return headerView;
    }

    private int getHeaderHeight() {
        // Returns 0 until the header is set and measured, which keeps a release from starting a
        // refresh.
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    /**
     * Shows the header and starts a refresh, as if the user had pulled.
     */
    public void autoRefresh() {
        // Posted to the UI thread's queue, so the work runs after the current call returns; the
        // refreshing check at run time drops a request made while a refresh is already running.
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    return;
                }
                for (PtrUIHandler h : uiHandlers) {
                    h.onUIRefreshPrepare(PtrFrameLayout.this);
                }
                startRefresh();
            }
        });
    }

    /**
     * Shows the header in its refreshing state, sliding it in over duration ms, without asking the
     * PtrHandler to refresh: the caller loads by itself and ends it with refreshComplete().
     */
    public void startRefreshAnition(final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    return;
                }
                refreshing = true;
                // Each handler gets prepare and then begin back to back, since no drag comes
                // before this.
                for (PtrUIHandler h : uiHandlers) {
                    h.onUIRefreshPrepare(PtrFrameLayout.this);
                    h.onUIRefreshBegin(PtrFrameLayout.this);
                }
                animateTo(getHeaderHeight(), duration);
            }
        });
    }

    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        // Cleared before the slide back, so movePos can send onUIReset once the position reaches
        // 0.
        refreshing = false;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
        animateTo(0);
    }

    private void startRefresh() {
        refreshing = true;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        // With keepHeaderWhenRefresh false, the header slides away at once while refreshing stays
        // true, and handlers get no reset at 0 because a refresh is still running.
        animateTo(keepHeaderWhenRefresh ? getHeaderHeight() : 0);
        if (ptrHandler != null) {
            // The animation has already started here, so a handler that calls refreshComplete at
            // once just replaces it with the slide back to 0.
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void animateTo(int to) {
        animateTo(to, DURATION);
    }

    private void animateTo(int to, int duration) {
        // Only one animation runs at a time: a new target cancels the old one where it stands, and
        // the new one starts from currentPos.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentPos, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes an absolute position to movePos, which turns it into a delta
                // from currentPos.
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void movePos(int pos) {
        // Negative positions are clamped, so an upward drag stops at the rest position and never
        // pushes the content above it.
        if (pos < 0) {
            pos = 0;
        }
        int delta = pos - currentPos;
        if (delta == 0) {
            return;
        }
        currentPos = pos;
        if (headerView != null) {
            // offsetTopAndBottom moves the views without a new layout; onLayout also adds
            // currentPos, so a later layout puts them in the same place.
            headerView.offsetTopAndBottom(delta);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, currentPos, getHeaderHeight());
        }
        // Reaching 0 while not refreshing ends a cycle, so handlers reset; this also happens when
        // the user drags the pull back up to the top.
        if (currentPos == 0 && !refreshing) {
            for (PtrUIHandler h : uiHandlers) {
                h.onUIReset(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without both children, or while disabled, touches go straight to the children.
        if (contentView == null || headerView == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh, and the down event goes to the children so they can
                // still handle taps and scrolls.
                downY = lastY = e.getY();
                dragging = false;
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                float dy = y - lastY;
                lastY = y;
                // A pull starts only from rest, with no refresh running, once the finger is more
                // than touchSlop below the press point, and only if the handler agrees. Example:
                // with a slop of 24 and a press at y 300, the first move beyond y 324 can start
                // it.
                if (!dragging && !refreshing && currentPos == 0 && y - downY > touchSlop
                        && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                    for (PtrUIHandler h : uiHandlers) {
                        h.onUIRefreshPrepare(this);
                    }
                    // The children get an ACTION_CANCEL copy, so the content drops its own press
                    // or scroll tracking before this layout takes over the gesture.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // The move that starts the pull is consumed without moving the views; movement
                    // counts from the next event.
                    return true;
                }
                if (dragging) {
                    // dy is measured from the previous event, so moving up shrinks the pull. The
                    // int cast truncates, so a 1.5 px step gives 0.88 and moves nothing.
                    movePos(currentPos + (int) (dy / RESISTANCE));
                    return true;
                }
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A header of height 0 never triggers a refresh; with a 150 px header, a
                    // release at 150 or more refreshes, while 149 slides back.
                    if (currentPos >= getHeaderHeight() && getHeaderHeight() > 0) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's own size from the specs, then each visible child is
        // measured with its margins against the full size, because the header lies above the top
        // rather than taking space from the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Both children are placed against one line, the top padding moved down by currentPos: the
        // content's top and the header's bottom both sit on it, so at 0 the header lies fully
        // above the visible area.
        int top = getPaddingTop() + currentPos;
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int hl = left + lp.leftMargin;
            // The indicator's header top offset moves the header's bottom edge down from that line
            // by its amount.
            int hb = top - lp.bottomMargin + ptrIndicator.getHeaderTopOffset();
            headerView.layout(hl, hb - headerView.getMeasuredHeight(), hl + headerView.getMeasuredWidth(), hb);
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            contentView.layout(cl, ct, cl + contentView.getMeasuredWidth(), ct + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted, and others are converted, which keeps the
        // MarginLayoutParams casts in onLayout valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the whole layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
