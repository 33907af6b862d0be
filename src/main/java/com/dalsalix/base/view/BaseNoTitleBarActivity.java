package com.dalsalix.base.view;

/**
 * Uses the subclass layout as the entire content view, with no title bar. getLayoutId must return
 * a real layout id.
 */
public abstract class BaseNoTitleBarActivity extends BaseCoreActivity {
    @Override
    protected void setupContentView() {
        setContentView(getLayoutId());
    }
}
