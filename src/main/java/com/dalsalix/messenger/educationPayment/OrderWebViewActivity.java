package com.dalsalix.messenger.educationPayment;

import android.os.Bundle;

import com.dalsalix.messenger.web.WebViewActivity;

/**
 * Help and problem pages of an order: the web page screen, titled by the "title_content" extra.
 */
public class OrderWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("title") == null) {
            getIntent().putExtra("title", getIntent().getStringExtra("title_content"));
        }
        super.onCreate(savedInstanceState);
    }
}
