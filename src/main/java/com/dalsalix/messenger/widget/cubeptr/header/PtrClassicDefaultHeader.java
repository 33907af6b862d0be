/*
 * Lays out a small spinner beside a line of text and changes both on each callback from the frame
 * it is registered with, one state per refresh stage. The completed flag holds the finished text
 * while the header slides back. A reset or a new prepare clears the flag.
 */
package com.dalsalix.messenger.widget.cubeptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrFrameLayout;
import com.dalsalix.messenger.widget.cubeptr.headercontainer.PtrUIHandler;
import com.dalsalix.messenger.widget.cubeptr.util.PtrLocalDisplay;

/**
 * The header shown above the list while pulling: a spinner while refreshing and a line of text
 * telling what letting go will do.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private TextView titleView;
    private ProgressBar progressBar;
    private PtrFrameLayout frame;
    private boolean completed;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        // The spinner is a 20dp square with an 8dp gap before the text.
        int size = PtrLocalDisplay.dp2px(20);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = PtrLocalDisplay.dp2px(8);
        addView(progressBar, lp);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts in the reset state. The spinner is hidden with INVISIBLE rather than GONE, so it
        // keeps its space and the text does not jump when the spinner appears.
        onUIReset(null);
    }

    /**
     * Binds the header to the frame it is shown in.
     */
    public void setUp(PtrFrameLayout frame) {
        this.frame = frame;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        completed = false;
        progressBar.setVisibility(INVISIBLE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        completed = false;
        progressBar.setVisibility(INVISIBLE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        completed = true;
        progressBar.setVisibility(INVISIBLE);
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight) {
        // While refreshing or after completion, the text set by those stages is kept. Otherwise
        // the text tells whether the pull has reached the header height, that is, whether letting
        // go now would refresh; offset 120 with header height 100 shows the release text.
        if (frame.isRefreshing() || completed) {
            return;
        }
        titleView.setText(offset >= headerHeight ? "释放刷新" : "下拉刷新");
    }
}
