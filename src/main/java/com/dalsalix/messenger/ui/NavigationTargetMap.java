package com.dalsalix.messenger.ui;

import unnamed.LaunchRouter;
import unnamed.Metadata;

@Metadata
public final class NavigationTargetMap {
    // Maps each launch target to its switch case index
    public static final int[] $SwitchMap$unnamed$LaunchRouter$Target = new int[LaunchRouter.Target.values().length];

    static {
        // Case labels 1 to 3. Targets not listed keep 0. The array is sized by the enum, so every
        // ordinal is in range.
        $SwitchMap$unnamed$LaunchRouter$Target[LaunchRouter.Target.TOLOGIN.ordinal()] = 1;
        $SwitchMap$unnamed$LaunchRouter$Target[LaunchRouter.Target.TOMAIN.ordinal()] = 2;
        $SwitchMap$unnamed$LaunchRouter$Target[LaunchRouter.Target.TOGUIDE.ordinal()] = 3;
    }
}
