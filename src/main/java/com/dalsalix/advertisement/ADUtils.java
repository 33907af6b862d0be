package com.dalsalix.advertisement;

import android.content.Context;

import com.dalsalix.base.view.BaseApplication;

import unnamed.PackageUtil;

/**
 * Which third-party apps the device has, for the ad and web pages.
 */
public class ADUtils {

    public static final ADUtils instance = new ADUtils();

    /** Set by checkAliPayInstalled. */
    public boolean aliPayInstalled;

    private ADUtils() {
    }

    public boolean checkAppInstalled(Context context, String packageName) {
        return PackageUtil.isAppInstalled(context, packageName);
    }

    /** Checks (and remembers) whether the Alipay app is installed. */
    public boolean checkAliPayInstalled() {
        aliPayInstalled = checkAppInstalled(BaseApplication.appContext, "com.eg.android.AlipayGphone");
        return aliPayInstalled;
    }
}
