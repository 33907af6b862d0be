/*
 * Lookup table for switch statements over SplashPresenter.TargetPage, indexed by ordinal: TOLOGIN
 * gives case 1, TOMAIN 2 and TOGUIDE 3, and any other constant stays 0, matching no case.
 */
package com.dalsalix.messenger.ui;

import kotlin.Metadata;
import unnamed.SplashPresenter;

@Metadata(k = 3)
public final class NavigationTargetMap {
    // Maps each launch target to its switch case index
    public static final int[] $SwitchMap$unnamed$LaunchRouter$Target = new int[SplashPresenter.TargetPage.values().length];

    static {
        $SwitchMap$unnamed$LaunchRouter$Target[SplashPresenter.TargetPage.TOLOGIN.ordinal()] = 1;
        $SwitchMap$unnamed$LaunchRouter$Target[SplashPresenter.TargetPage.TOMAIN.ordinal()] = 2;
        $SwitchMap$unnamed$LaunchRouter$Target[SplashPresenter.TargetPage.TOGUIDE.ordinal()] = 3;
    }
}
