package com.google.android.apps.authenticator.testability;

import com.dalsalix.base.view.BaseCoreActivity;

/**
 * Base of the authenticator screens. They call setContentView themselves.
 */
public abstract class TestableActivity extends BaseCoreActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupContentView() {
    }
}
