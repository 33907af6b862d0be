/*
 * Hosts a subclass's screen beneath a shared title bar. A base layout holding the bar and an empty
 * container is set first, then the subclass layout is inflated into that container. Back clicks on
 * the bar close the activity by default.
 */
package com.dalsalix.base.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalsalix.linyi.R;

public abstract class BaseActivity extends BaseCoreActivity {

    protected TitleBarLayout titleBar;

    @Override
    protected void setupContentView() {
        setContentView(R.layout.base_activity);
        // This runs before the subclass layout is added and before BaseCoreActivity calls
        // initViews, setupViews and setupListeners, so every one of those hooks can use titleBar.
        initTitleBar();
        // A layout id of 0 skips inflation and leaves a screen with only the title bar.
        int resId = getLayoutId();
        if (resId != 0) {
            View content = View.inflate(this, resId, null);
            LinearLayout container = findViewById(R.id.base_activity_container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            container.addView(content, params);
        }
    }

    protected void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        // Closing is only the default back action. A subclass can call setOnBackClickListener
        // again later to replace it, because the bar keeps only the last listener it was given.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
