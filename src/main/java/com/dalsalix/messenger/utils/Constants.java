package com.dalsalix.messenger.utils;

import unnamed.ServerConfigHolder;

/**
 * Addresses of the sign-in server's session calls, on the SSO host of the chosen environment.
 */
public class Constants {

    /** POST {jid, dsid, ts, sign}: a fresh xsid for a signed-in device. */
    public static final String XSIDURL = ServerConfigHolder.getConfig().getSsoUrl() + "ng-sso/session/xsid";

    /** POST {xsid, clientId}: the account behind an xsid that the login page handed over. */
    public static final String LOGINXSIDURL = ServerConfigHolder.getConfig().getSsoUrl() + "ng-sso/session/loginByXsid";

    /** POST {jid, dsid, ts, sign}: the devices signed in to the account. */
    public static final String HOLDDEVICEURL = ServerConfigHolder.getConfig().getSsoUrl() + "ng-sso/session/devices";

    /** POST {kickDsid, jid, dsid, ts, sign}: signs one of the account's devices out. */
    public static final String KICKHURL = ServerConfigHolder.getConfig().getSsoUrl() + "ng-sso/session/kick";
}
