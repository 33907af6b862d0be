package unnamed;

import android.content.Context;

import com.dalsalix.base.view.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: the unpacked Weex bundles ("dist") and the message cache
 * (voice, video and files of the conversations, in the app's cache folder).
 */
public class StoragePaths {

    public static final StoragePaths instance = new StoragePaths();

    private StoragePaths() {
    }

    /**
     * Folder of the unpacked Weex bundles, without a trailing separator: pages are at
     * "&lt;distDir&gt;/weex/views/...".
     */
    public String getDistDir() {
        return new File(BaseApplication.appContext.getFilesDir(), "dist").getAbsolutePath();
    }

    /** Folder of the message cache. */
    public String getPath() {
        return FileUtil.getCacheDir(BaseApplication.appContext).getAbsolutePath();
    }

    /** Deletes the message cache (the app's external and internal cache folders). */
    public void clearAppCache(Context context) {
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteChildren(external);
        }
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
