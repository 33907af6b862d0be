package com.dalsalix.messenger.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while there is text and asks LocalSearchUserAct's handler to filter the
 * friends by it (message 1000, obj = the text).
 */
public class SearchTextWatcher implements TextWatcher {

    static final int MSG_SEARCH = 1000;

    private LocalSearchUserAct activity;

    public SearchTextWatcher(LocalSearchUserAct activity) {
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
        String keyword = s == null ? "" : s.toString().trim();
        activity.clearButton.setVisibility(keyword.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        activity.handler.removeMessages(MSG_SEARCH);
        activity.handler.sendMessage(activity.handler.obtainMessage(MSG_SEARCH, keyword));
    }
}
