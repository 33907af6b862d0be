/*
 * Screen offering two ways to add friends, a scan entry and a search field shown as text, each
 * given a click listener built with this activity; the title bar shows a back button and hides its
 * image button.
 */
package com.dalsalix.messenger.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.views.DrawableCenterTextView;
import com.dalsalix.messenger.widget.LeftBackRightTextTitleBar;

public class MultiAddFriendAct extends BaseAct {

    private LeftBackRightTextTitleBar titleBar;
    private TextView addByScanView;
    private DrawableCenterTextView searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new LeftBackRightTextTitleBar(this);
        // The pre-layout and post-layout hooks must bracket setContentView.
        titleBar.onRreActivityLayout();
        setContentView(R.layout.act_multiadd);
        titleBar.onPostActivityLayout();
        titleBar.setTitle("添加新朋友");
        titleBar.showBackButton();
        titleBar.hideImageButton();

        addByScanView = (TextView) findViewById(R.id.addbyScan);
        searchTextView = (DrawableCenterTextView) findViewById(R.id.fake_search_text2);
        searchTextView.setHint(getString(R.string.hint_search_user));
        addByScanView.setOnClickListener(new AddByScanClickListener(this));
        searchTextView.setOnClickListener(new SearchClickListener(this));
    }
}
