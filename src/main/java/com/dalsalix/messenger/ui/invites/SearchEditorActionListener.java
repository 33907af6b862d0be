/*
 * Pressing the keyboard's search action sends the current text to SearchToAddAct.searchUser.
 */
package com.dalsalix.messenger.ui.invites;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action starts the server search.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private SearchToAddAct activity;

    public SearchEditorActionListener(SearchToAddAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; any other action returns false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchUser(v.getText().toString());
            return true;
        }
        return false;
    }
}
