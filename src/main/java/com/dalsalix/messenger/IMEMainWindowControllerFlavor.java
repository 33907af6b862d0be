package com.dalsalix.messenger;

import com.dalsalix.push.PushRegistrar;

import unnamed.PackageUtil;

/**
 * The main window of this app flavor, which registers OPPO/vivo push under its channel.
 */
public class IMEMainWindowControllerFlavor extends IMEMainWindowController {

    private static final String OPPO_APP_KEY = "OPPO_APP_KEY_PLACEHOLDER";
    private static final String OPPO_APP_SECRET = "OPPO_APP_SECRET_PLACEHOLDER";

    @Override
    protected void registerPush() {
        PushRegistrar.registerPush(this, OPPO_APP_KEY, OPPO_APP_SECRET, PackageUtil.getChannelCode(this));
    }
}
