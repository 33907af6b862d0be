/*
 * setViewAdapter fills a vertical LinearLayout with two blank rows, then one view per item, then
 * two blank rows. This lets every item, including the first and last, reach the middle of the five
 * visible rows. The scroll offset divided by the item height, rounded and clamped, is the current
 * item, and each change is reported to the change listeners. After a touch is released,
 * settleCheck polls until scrolling stops and snaps to the nearest item. When a move had been
 * reported, it then reports that scrolling finished. The centre drawable is painted over the
 * middle row after the children.
 */
package com.dalsalix.messenger.ui.whell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items of a {@link TextWheelAdapter} scroll past a centre line and the
 * wheel snaps to the item nearest to it. {@link #VISIBLE_ITEMS} items are shown at a time.
 */
public class WheelView extends ScrollView {

    /**
     * Five rows give two padding rows above and below the centre one.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Interval at which settleCheck polls the scroll position after a release.
     */
    private static final int SETTLE_DELAY_MS = 50;

    private LinearLayout itemsLayout;
    private TextWheelAdapter viewAdapter;
    private Drawable centerDrawable;
    private int currentItem = 0;
    private boolean scrolling = false;
    /**
     * -1 is reset on every release so the first check only records the position and polls again.
     */
    private int lastScrollY = -1;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // Still flinging: keep the position and check again later.
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, SETTLE_DELAY_MS);
                return;
            }
            int itemHeight = getItemHeight();
            // Snaps to the nearest whole item, e.g. scrollY 130 with 80 px items rounds 1.625 to 2
            // and scrolls to 160, then polls until the smooth scroll has landed.
            if (itemHeight > 0 && getScrollY() % itemHeight != 0) {
                smoothScrollTo(0, Math.round(getScrollY() / (float) itemHeight) * itemHeight);
                postDelayed(this, SETTLE_DELAY_MS);
                return;
            }
            // Finished is reported only for a gesture whose move reported started.
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(WheelView.this);
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        this.viewAdapter = adapter;
        itemsLayout.removeAllViews();
        // With two padding rows, an offset of k item heights puts item k in the third, central
        // row.
        int pad = VISIBLE_ITEMS / 2;
        for (int i = 0; i < pad; i++) {
            itemsLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, adapter.getItemHeight()));
        }
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // Each call asks the adapter for new views, which also adds them to its item list.
            itemsLayout.addView(adapter.getItem(i, itemsLayout));
        }
        for (int i = 0; i < pad; i++) {
            itemsLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, adapter.getItemHeight()));
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(final int index) {
        // No adapter or an index outside the items: ignored.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Posted so the scroll runs after layout, when the content is tall enough for the offset
        // not to be clamped.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * getItemHeight());
            }
        });
        // Listeners hear of the change at once; the later scroll maps to the same index, so they
        // are not told twice.
        changeCurrentItem(index);
    }

    private int getItemHeight() {
        return viewAdapter == null ? 0 : viewAdapter.getItemHeight();
    }

    private void changeCurrentItem(int index) {
        // Repeated scroll events that round to the same item notify no one.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, the wheel is exactly five items high, e.g. 400 px
        // for 80 px items.
        if (viewAdapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getItemHeight() * VISIBLE_ITEMS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Offset 130 with 80 px items gives item 2; clamping keeps overscroll inside the list, and
        // an empty list yields 0.
        int index = Math.round(t / (float) itemHeight);
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        changeCurrentItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture marks scrolling and notifies the scroll listeners
                // once.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each release restarts the settle loop from scratch, dropping any pending check.
                lastScrollY = -1;
                removeCallbacks(settleCheck);
                postDelayed(settleCheck, SETTLE_DELAY_MS);
                break;
            default:
                break;
        }
        // The ScrollView still performs the actual drag and fling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (centerDrawable != null && viewAdapter != null) {
            int itemHeight = getItemHeight();
            // In content coordinates, because the canvas is scrolled: height 400 and item 80 give
            // top = scrollY + 160, the central row.
            int top = getScrollY() + (getHeight() - itemHeight) / 2;
            centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
            centerDrawable.draw(canvas);
        }
    }
}
