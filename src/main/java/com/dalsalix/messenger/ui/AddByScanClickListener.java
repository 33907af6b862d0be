package com.dalsalix.messenger.ui;

import android.app.Activity;
import android.view.View;

import unnamed.QrCodeLauncher;

/**
 * Opens the QR scanner to add a friend from his code.
 */
public class AddByScanClickListener implements View.OnClickListener {

    private Activity activity;

    public AddByScanClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QrCodeLauncher.getInstance().openScanner(activity);
    }
}
