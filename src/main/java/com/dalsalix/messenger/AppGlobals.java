package com.dalsalix.messenger;

import android.content.Context;

/**
 * Process-wide values: the application context, the chat on screen (its jid in deviceId and its
 * type, 1 chat or 2 group, in launchCount) and the user's role channel.
 */
public class AppGlobals {
    public static Context appContext;
    public static String deviceId;
    public static int launchCount;
    public static String channel;
}
