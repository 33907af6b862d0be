/*
 * Adds a text header row, hidden at zero height, and a text footer row to a ListView. Touch moves
 * at the top of the list grow the header by half the finger's travel. Letting go at or past
 * refreshHeight sets refreshing, holds the header open and calls onRefresh; shorter pulls collapse
 * it. Scrolling to the end or tapping the footer goes through startLoadMore, which calls
 * onLoadMore once until stopLoadMore clears loadingMore. A load-more never starts while a refresh
 * is running.
 */
package com.dalsalix.messenger.widget.xlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Pulling the list down from its top past the
 * header height and letting go calls onRefresh; reaching the last row (or tapping the footer)
 * calls onLoadMore while load-more is enabled. The owner ends each with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView headerView;
    private TextView footerView;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no gesture is in progress; onTouchEvent then takes the start point from the first
     * event it sees, so a gesture whose down event went elsewhere still gets one.
     */
    private float lastY = -1;
    /**
     * Current header height in pixels, never below 0; it is the only record of how far the user
     * has pulled.
     */
    private int pulled;
    /**
     * 60dp serves as the pull that triggers a refresh, the height the header holds during it, and
     * the footer's minimum height.
     */
    private int refreshHeight;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        headerView.setPadding(0, 0, 0, 0);
        // At zero height the header row sits at position 0 but stays out of sight until pulled.
        headerView.setHeight(0);
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("查看更多");
        footerView.setMinHeight(refreshHeight);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Scroll events of this list come to onScroll, which drives automatic load-more; a
        // ListView keeps a single scroll listener, so setting another one replaces this one.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be added before the adapter is set.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /**
     * Ends the refresh; the header closes. success only changes the header text briefly.
     */
    public void stopRefresh(boolean success) {
        // Clearing refreshing first lets the next pull start a new refresh; the header collapses
        // at once.
        refreshing = false;
        headerView.setText(success ? "下拉刷新" : "刷新失败");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("查看更多");
    }

    private void startLoadMore() {
        // The loadingMore check turns repeated onScroll calls at the end of the list into one
        // onLoadMore until stopLoadMore; nothing loads while disabled or refreshing.
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        footerView.setText("正在加载...");
        if (listener != null) listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        // Clamps so an upward move larger than the pull leaves the header at 0 instead of a
        // negative height.
        pulled = Math.max(0, height);
        headerView.setHeight(pulled);
        headerView.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down since the last event.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list (the header is position 0) and with no refresh
                // running; once the header is open, upward moves shrink it too.
                if (!refreshing && getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
                    // Half the finger travel: a 40 px move down adds 20 px, so reaching the 60dp
                    // threshold takes a 120dp drag.
                    setHeaderHeight(pulled + (int) (dy / 2));
                    headerView.setText(pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Consuming the move keeps the list from scrolling while the header is open;
                    // once pulled is back at 0 the event goes to ListView.
                    if (pulled > 0) return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                lastY = -1;
                if (!refreshing && pulled > 0) {
                    // With 60dp at 180 px, a release at 200 px starts a refresh and snaps the
                    // header to 180 px, while a release at 150 px collapses it to 0.
                    if (pulled >= refreshHeight) {
                        refreshing = true;
                        headerView.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        if (listener != null) listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is the footer: reaching it by scrolling loads the next page.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount < totalItemCount) {
            // totalItemCount counts the header and footer, so the first test needs at least one
            // adapter row, and the last test skips lists that fit on screen; these load only from
            // a footer tap. Example: 20 rows plus header and footer make 22 items, and a first
            // visible item of 15 with 7 visible reaches 22 and loads.
            startLoadMore();
        }
    }
}
