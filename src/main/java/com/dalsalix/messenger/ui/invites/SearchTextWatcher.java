/*
 * Shows the clear button while the search box has text. When the text becomes empty, it empties
 * the result list and the empty message.
 */
package com.dalsalix.messenger.ui.invites;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while there is text; clearing the text clears the results.
 */
public class SearchTextWatcher implements TextWatcher {

    private SearchToAddAct activity;

    public SearchTextWatcher(SearchToAddAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the search box does not shift.
            activity.clearButton.setVisibility(View.INVISIBLE);
            ((SearchResultAdapter) activity.resultList.getAdapter()).setUsers(null);
            activity.emptyView.setText("");
        }
    }
}
