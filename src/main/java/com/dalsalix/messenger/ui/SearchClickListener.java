package com.dalsalix.messenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalsalix.messenger.ui.invites.SearchToAddAct;

/**
 * Opens the user search of the add-friend screen.
 */
public class SearchClickListener implements View.OnClickListener {

    private Activity activity;

    public SearchClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchToAddAct.class));
    }
}
