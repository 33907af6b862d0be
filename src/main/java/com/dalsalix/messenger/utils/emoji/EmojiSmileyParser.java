package com.dalsalix.messenger.utils.emoji;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the bundled smiley picture of a smiley name: the drawable named "smiley_" + name. The
 * result is 0 when the app bundles no smiley of that name.
 */
public class EmojiSmileyParser {

    private static final String PREFIX = "smiley_";

    private static EmojiSmileyParser instance;

    private final Context context;
    private final Map<String, Integer> resIds = new HashMap<String, Integer>();

    private EmojiSmileyParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EmojiSmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiSmileyParser(context);
        }
        return instance;
    }

    public synchronized int getSmileyResID(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Integer resId = resIds.get(name);
        if (resId == null) {
            resId = context.getResources().getIdentifier(PREFIX + name, "drawable", context.getPackageName());
            resIds.put(name, resId);
        }
        return resId;
    }
}
