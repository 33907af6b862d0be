package unnamed;

import com.dalsalix.messenger.AppGlobals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Pictures of chat messages kept on disk, one file per url (named by the url's MD5) in the cache
 * folder "picture". getCachedFile names the file whether or not it is there yet.
 */
public class PictureCache {

    private static PictureCache instance = new PictureCache();

    public static PictureCache getInstance() {
        return instance;
    }

    private File getDir() {
        File dir = new File(FileUtil.getCacheDir(AppGlobals.appContext), "picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getCachedFile(String url) {
        return new File(getDir(), HashUtils.MD5(url));
    }

    public void saveStream(String url, InputStream in) throws IOException {
        FileUtils.copyInputStreamToFile(in, getCachedFile(url));
    }

    public void saveBytes(String url, byte[] bytes) {
        try {
            FileUtils.writeByteArrayToFile(getCachedFile(url), bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
