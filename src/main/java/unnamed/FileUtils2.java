package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and storage helpers. Files of the app live under its external files folder, or its
 * internal one when there is none.
 */
public class FileUtils2 {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReady() {
        return isExternalStorageAvailable();
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isWritable() {
        return isExternalStorageAvailable();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /**
     * True when the path names an existing, non-empty file.
     */
    public static boolean isValidFilePath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * The app's folder on external storage, or its internal files folder when external storage is
     * unavailable, without a trailing separator.
     */
    public static String getAppStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return getAppStorageDir(context);
    }

    /**
     * The folder named key inside the app's folder, created when missing, e.g. "downloadAD" for
     * downloaded adverts.
     */
    public static String getValue(Context context, String key) {
        File dir = new File(getAppStorageDir(context), key);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the folders above the file at path.
     */
    public static boolean createParentDirs(String path) {
        File parent = new File(path).getParentFile();
        return parent != null && (parent.exists() || parent.mkdirs());
    }

    public static boolean createDirs(String path) {
        return createParentDirs(path);
    }

    public static void writeBytes(String path, byte[] bytes) throws IOException {
        createParentDirs(path);
        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(bytes);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * The first six bytes of the file as text (an AMR file starts "#!AMR\n"); "" for an empty or
     * unreadable file.
     */
    public static String readHeader(String path) {
        byte[] header = new byte[6];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            int read = fis.read(header);
            return read > 0 ? new String(header, 0, read, "ISO-8859-1") : "";
        } catch (IOException e) {
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file path of a file or content Uri; null when the provider gives none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String result = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        return result;
    }

    public static String formatFileSize(long size) {
        return StringUtils.formatFileSize(size);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Bytes in the file, or in all files below the folder.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes in the app's cache folder, where downloaded images are kept.
     */
    public static long getSize(Context context) {
        return getSize(context.getCacheDir());
    }

    /**
     * Deletes everything inside the app's cache folder.
     */
    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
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
