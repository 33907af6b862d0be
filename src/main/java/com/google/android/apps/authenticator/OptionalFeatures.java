package com.google.android.apps.authenticator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

/**
 * Hooks of the authenticator screen that a build may fill in.
 */
public interface OptionalFeatures {

    void onAccountSaved(Context context, String accountName);

    void onActivityCreated(Activity activity);

    /**
     * True when the scan result was handled here and the screen must do nothing more with it.
     */
    boolean interpretScanResult(Context context, Uri scanResult);

    /**
     * The dialog for an id the screen does not know, or null.
     */
    Dialog createDialog(Activity activity, int id);

    String formatUninstallPrompt(Context context, String prompt);

    void onOldAppDataImported(Context context);
}
