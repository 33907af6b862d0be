package com.dalsalix.messenger.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity when the title bar's back button is tapped.
 */
public class BackClickListener implements View.OnClickListener {

    private Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
