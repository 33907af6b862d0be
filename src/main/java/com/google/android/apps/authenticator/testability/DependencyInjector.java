/*
 * Lazily creates and hands out one shared instance each of the account store, clock, code source,
 * import controller and optional-features object, with every getter holding the class lock.
 * initialize has to run before getAccountDb or getTotpClock, because those build their object from
 * whatever context is stored at that moment. getOtpSource builds on the store and clock from the
 * same getters, so all three share instances. close drops only the store and the code source, so
 * the next calls rebuild both while the clock, features and controller stay.
 */
package com.google.android.apps.authenticator.testability;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.google.android.apps.authenticator.AccountDb;
import com.google.android.apps.authenticator.OptionalFeatures;
import com.google.android.apps.authenticator.OtpSource;
import com.google.android.apps.authenticator.TotpClock;

import unnamed.ImportController;

/**
 * Hands out the one account store, code source and import controller of the authenticator.
 */
public final class DependencyInjector {

    private static Context context;
    private static AccountDb accountDb;
    private static OtpSource otpSource;
    private static TotpClock totpClock;
    private static OptionalFeatures optionalFeatures;
    private static ImportController importController;

    private DependencyInjector() {
    }

    public static synchronized void initialize(Context appContext) {
        // Only the first context is kept, and any later call leaves it unchanged.
        if (context == null) {
            context = appContext;
        }
    }

    public static synchronized AccountDb getAccountDb() {
        if (accountDb == null) {
            accountDb = new AccountDb(context);
        }
        return accountDb;
    }

    public static synchronized TotpClock getTotpClock() {
        if (totpClock == null) {
            totpClock = new TotpClock(context);
        }
        return totpClock;
    }

    public static synchronized OtpSource getOtpSource() {
        if (otpSource == null) {
            // Going through the getters gives the code source the same store and clock everyone
            // else gets; calling them here is fine because the class lock is reentrant.
            otpSource = new OtpSource(getAccountDb(), getTotpClock());
        }
        return otpSource;
    }

    public static synchronized ImportController getImportController() {
        if (importController == null) {
            importController = new ImportController();
        }
        return importController;
    }

    public static synchronized OptionalFeatures getOptionalFeatures() {
        if (optionalFeatures == null) {
            // The default features do nothing: they show no dialog (null), leave scan results
            // unhandled (false) and return the uninstall prompt unchanged.
            optionalFeatures = new OptionalFeatures() {
                @Override
                public void onAccountSaved(Context context, String accountName) {
                }

                @Override
                public void onActivityCreated(Activity activity) {
                }

                @Override
                public boolean interpretScanResult(Context context, Uri scanResult) {
                    return false;
                }

                @Override
                public Dialog createDialog(Activity activity, int id) {
                    return null;
                }

                @Override
                public String formatUninstallPrompt(Context context, String prompt) {
                    return prompt;
                }

                @Override
                public void onOldAppDataImported(Context context) {
                }
            };
        }
        return optionalFeatures;
    }

    /**
     * Closes the account store; the next getAccountDb opens it again.
     */
    public static synchronized void close() {
        if (accountDb != null) {
            accountDb.close();
        }
        accountDb = null;
        // The code source is cleared as well because it still refers to the closed store, so the
        // next getOtpSource pairs a new one with a reopened store.
        otpSource = null;
    }
}
