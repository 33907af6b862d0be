package com.dalsalix.messenger.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsalix.base.view.TitleBarLayout;

/**
 * A title bar with a back button on the left, put on top of an activity's own layout. Call
 * onRreActivityLayout before setContentView and onPostActivityLayout after it.
 */
public class LeftBackRightTitleBar {

    protected final Activity activity;
    protected TitleBarLayout titleBar;

    public LeftBackRightTitleBar(Activity activity) {
        this.activity = activity;
    }

    public void onRreActivityLayout() {
        titleBar = new TitleBarLayout(activity);
        // The back button closes the screen until a caller sets its own listener.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Moves the activity's content below the title bar.
     */
    public void onPostActivityLayout() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || titleBar == null || titleBar.getParent() != null) {
            return;
        }
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            wrapper.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(CharSequence title) {
        titleBar.setTitle(title);
    }

    public void setOnBackClickListener(View.OnClickListener l) {
        titleBar.setOnBackClickListener(l);
    }
}
