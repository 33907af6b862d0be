/*
 * Screen with a download list backed by DownloadAdapter and a button that asks the shared
 * DownloadManager to start an ad download for a fixed URL.
 */
package com.dalsalix.base.download.view;

import android.view.View;
import android.widget.ListView;

import com.dalsalix.base.download.DownloadManager;
import com.dalsalix.base.view.BaseActivity;

import com.dalsalix.linyi.R;

public class DownloadActivity extends BaseActivity {
    private ListView listView;
    private DownloadAdapter adapter;

    @Override
    protected void initViews() {
        listView = findViewById(R.id.download_list);
        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownloadManager.getInstance(DownloadActivity.this).startAdTask("http://downloads.example/app.apk");
            }
        });

    }

    /**
     * Uses the listView found in initViews, so initViews must run first or setAdapter is called on
     * null.
     */
    @Override
    protected void setupViews() {
        adapter = new DownloadAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download;
    }


}
