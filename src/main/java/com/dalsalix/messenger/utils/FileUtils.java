package com.dalsalix.messenger.utils;

import android.content.Context;

import java.io.File;

/**
 * Small file helpers for the picture screens.
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The app's own folder on external storage (internal files folder when there is none).
     */
    public static String getExternalFilesAbsolutePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folders a file at this path needs.
     */
    public static boolean createFileFolder(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }
}
