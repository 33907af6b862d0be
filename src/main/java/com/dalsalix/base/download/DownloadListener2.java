package com.dalsalix.base.download;

import java.io.File;

/**
 * Callbacks of a single-file download. tag is the url being downloaded.
 */
public interface DownloadListener2 {

    /**
     * progress is a percentage, 0 to 100.
     */
    void onProgress(String tag, int progress);

    /**
     * file is the saved file, or null when the download failed.
     */
    void onFinish(File file);

    void onFailed(String tag);
}
