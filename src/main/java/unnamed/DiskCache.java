package unnamed;

import com.dalsalix.base.view.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoded pictures kept as files in the app's cache folder, one file per key.
 */
public class DiskCache {

    private static DiskCache instance;
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache(new File(BaseApplication.appContext.getCacheDir(), "picker_cache"));
        }
        return instance;
    }

    /**
     * The file for the key; it exists only when something was put under the key.
     */
    public File getFile(String key) {
        return new File(dir, HashUtils.hash(key, "MD5"));
    }

    public void put(String key, byte[] data) {
        if (data == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            getFile(key).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
