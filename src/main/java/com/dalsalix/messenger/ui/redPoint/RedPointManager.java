package com.dalsalix.messenger.ui.redPoint;

import com.dalsalix.base.view.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.lang.ref.WeakReference;

import unnamed.ApplicationModel;
import unnamed.ApplistManager;

/**
 * Red points of the apps and home toolbar entries: an entry shows one while the current time is
 * inside its mark window (mark_sts..mark_ets of the app list answer). refreshRedPoints re-reads
 * the cached lists and updates the red point views.
 */
public class RedPointManager {

    public static final RedPointManager instance = new RedPointManager();

    /** For callers that reach the instance through Companion.getInstance(). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public RedPointManager getInstance() {
            return instance;
        }
    }

    /** Mark window of each entry id: {start, end} in ms. */
    private final Map<String, long[]> marks = new HashMap<>();
    private final List<WeakReference<RedPointGroupView>> views = new ArrayList<>();

    private RedPointManager() {
    }

    public static RedPointManager getInstance() {
        return instance;
    }

    /** Whether the entry with this id shows a red point now. */
    public synchronized boolean isMarked(String id) {
        if (id == null) return false;
        long[] window = marks.get(id);
        long now = System.currentTimeMillis();
        return window != null && window[0] <= now && now <= window[1];
    }

    public void refreshRedPoints() {
        synchronized (this) {
            marks.clear();
            ArrayList<ApplicationModel.AppGroup> groups = ApplistManager.instance.getApplicationListCache().loadAppList();
            if (groups != null) {
                for (ApplicationModel.AppGroup group : groups) {
                    for (ApplicationModel.AppItem item : group.getApps()) {
                        putMark(item.getId(), item.getMarkSts(), item.getMarkEts());
                    }
                }
            }
            if (BaseApplication.appContext != null) {
                ArrayList<ApplicationModel.HomeToolbar> toolbars = ApplistManager.instance.getHomeToolbarCache().get(BaseApplication.appContext);
                if (toolbars != null) {
                    for (ApplicationModel.HomeToolbar toolbar : toolbars) {
                        putMark(toolbar.id, toolbar.markSts, toolbar.markEts);
                    }
                }
            }
        }
        updateViews();
    }

    /** Forgets all marks and hides every red point. */
    public void reset() {
        synchronized (this) {
            marks.clear();
        }
        updateViews();
    }

    synchronized void register(RedPointGroupView view) {
        views.add(new WeakReference<>(view));
    }

    private void putMark(String id, long start, long end) {
        // 0 means no mark window.
        if (id != null && end > 0) {
            marks.put(id, new long[]{start, end});
        }
    }

    private void updateViews() {
        List<RedPointGroupView> live = new ArrayList<>();
        synchronized (this) {
            Iterator<WeakReference<RedPointGroupView>> it = views.iterator();
            while (it.hasNext()) {
                RedPointGroupView view = it.next().get();
                if (view == null) {
                    it.remove();
                } else {
                    live.add(view);
                }
            }
        }
        for (final RedPointGroupView view : live) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.update();
                }
            });
        }
    }
}
