/*
 * init must run before anything else: until it sets dir, getCachedFile and put return null. put
 * overwrites the url's file and then calls trim. trim totals the sizes of every file in the
 * directory and deletes the least recently modified ones until the total is at or below maxSize.
 * The one shared instance holds this state.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Downloaded pictures kept on disk, one file per url (named by the url's MD5), trimmed to a size
 * cap, oldest first.
 */
public class ImageCache {

    private static ImageCache instance = new ImageCache();

    private File dir;
    private long maxSize;

    public static ImageCache getInstance() {
        return instance;
    }

    public void init(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        trim();
    }

    /**
     * The cached file of the url, or null when it is not cached.
     */
    public File getCachedFile(String url) {
        if (dir == null || url == null) {
            return null;
        }
        // This uses the same key as put, so a given url always maps to the same file name.
        File file = new File(dir, key(url));
        return file.exists() ? file : null;
    }

    public File put(String url, byte[] bytes) {
        if (dir == null || url == null || bytes == null) {
            return null;
        }
        File file = new File(dir, key(url));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Rewriting an existing file also refreshes its modified time, which moves it to the
            // newest end of trim's order.
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        trim();
        return file;
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        // Oldest first. For example, with maxSize 100 and files of 60 (oldest), 50 and 30 bytes,
        // the total of 140 drops to 80 after one delete, and the loop stops.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the key becomes the url's hash code written in
            // decimal.
            return String.valueOf(url.hashCode());
        }
    }
}
