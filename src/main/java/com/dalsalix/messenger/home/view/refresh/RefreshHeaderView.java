package com.dalsalix.messenger.home.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.base.view.LoadingView;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrUIHandler;

import unnamed.DensityUtils;

/**
 * Pull-to-refresh header of the home list: the loading circle turns while refreshing, and a line
 * of text tells what letting go will do.
 */
public class RefreshHeaderView extends LinearLayout implements PtrUIHandler {

    private LoadingView loadingView;
    private TextView titleView;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 10.0F);
        setPadding(0, padding, 0, padding);
        loadingView = new LoadingView(context);
        int size = DensityUtils.dip2px(context, 24.0F);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = DensityUtils.dip2px(context, 8.0F);
        addView(loadingView, lp);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        loadingView.stop();
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        loadingView.start();
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        loadingView.stop();
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight) {
        if (frame.isRefreshing()) {
            return;
        }
        titleView.setText(offset >= headerHeight ? "释放刷新" : "下拉刷新");
    }
}
