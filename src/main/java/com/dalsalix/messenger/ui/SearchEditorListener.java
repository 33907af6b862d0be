package com.dalsalix.messenger.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action also asks the server for org users matching the text (message
 * 1001, obj = the text).
 */
public class SearchEditorListener implements TextView.OnEditorActionListener {

    static final int MSG_ORG_MATCH = 1001;

    private LocalSearchUserAct activity;

    public SearchEditorListener(LocalSearchUserAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (keyword.length() > 0) {
            activity.handler.sendMessage(activity.handler.obtainMessage(MSG_ORG_MATCH, keyword));
        }
        return true;
    }
}
