/*
 * Keeps the base context in a static field so code without its own Context can reach one.
 */
package com.dalsalix.base.view;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {

    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, which runs before the application's onCreate, so the field is
        // filled before any activity starts.
        appContext = base;
    }
}
