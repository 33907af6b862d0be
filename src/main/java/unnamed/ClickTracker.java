/*
 * Turns UI clicks, app-entry taps and screen show/hide calls into analytics events through the
 * shared Analytics instance. Clicks and screen changes are looked up in ClickMapping, and unmapped
 * keys send nothing. App entries and toolbar items send their own names with a fixed prefix.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalsalix.base.view.BaseApplication;

import java.util.HashMap;

/**
 * ime click tracker
 */
public class ClickTracker {


    /**
     * A view without an id gives the key "clz&", which matches no entry. The debug toast shows
     * only for one fixed account.
     */
    public static void onClick(String clz, View view) {
        String event = clz + "&" + viewName(view);
        ClickMapping.Mapping mapping = ClickMapping.mappings.get(event);
        if (mapping != null) {
            Analytics.getInstance(BaseApplication.appContext).trackEvent(mapping.name, mapping.status);
            showDebugToast(mapping.name, view);
        }
    }


    public static void reportApply(String event, ApplicationModel.Entry entry) {
        String name = entry.getName();
        if (!TextUtils.isEmpty(name)) {
            Analytics.getInstance(BaseApplication.appContext).trackEvent("Apply" + name, "");
        }
    }

    public static void reportHome(String event, int sectionIndex, ApplicationModel.HomeToolbar toolbar) {
        // Section indexes -1 and -2 are skipped, as are a null toolbar and an empty name.
        if (sectionIndex == -1 || sectionIndex == -2 || toolbar == null) return;
        String name = toolbar.getName();
        if (!TextUtils.isEmpty(name)) {
            Analytics.getInstance(BaseApplication.appContext).trackEvent("Apphome" + name, "");
        }

    }


    /**
     * Every screen shares this field, and each show overwrites it, so a hide measures from the
     * most recent show of any screen. It is -1 until the first show, and until then hides send
     * nothing.
     */
    public static long startTime = -1L;

    public static void trackDuration(String clz, boolean show) {
        if (show) {
            startTime = System.currentTimeMillis();
            ClickMapping.Mapping mapping = ClickMapping.mappings.get(clz + "&true");
            if (mapping != null) {
                Analytics.getInstance(BaseApplication.appContext).trackEvent(mapping.name, "");
            }
        } else {
            if (startTime != -1){
                // Example: a screen shown at 1000 ms and hidden at 4500 ms gives a duration of
                // 3500, which is sent as the label built by durationParams.
                long duration = System.currentTimeMillis() - startTime;
                ClickMapping.Mapping mapping = ClickMapping.mappings.get(clz + "&false");
                String param = durationParams(duration);
                if (mapping != null)
                    Analytics.getInstance(BaseApplication.appContext).trackEvent(mapping.name, param);
            }
        }
    }

    private static String durationParams(long duration) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        return StringUtils.mapToString(map);
    }

    private static void showDebugToast(String event, View view) {
        if ("debug-account@mail.example".equals(SessionManager.getInstance().get(SessionManager.Key.JID))) {
            Toast.makeText(view.getContext(), event, Toast.LENGTH_SHORT).show();
        }
    }


    private static String viewName(View v) {
        if (v.getId() == -1) return "";
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, such as one made at runtime.
        return v.getResources().getResourceEntryName(v.getId());
    }


}
