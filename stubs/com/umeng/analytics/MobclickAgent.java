// Stand-in for the Umeng analytics SDK (not served by any registry): records calls, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Each call as "onResume", "onPause", "onEvent:id" or "onEvent:id:label". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent:" + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        calls.add("onEvent:" + eventId + ":" + label);
    }
}
