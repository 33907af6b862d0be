package com.dalsalix.messenger.utils.serverLoader;

/**
 * Progress of the ServerInterface uploads, called on the worker thread.
 */
public interface UploadProgressListener {

    void onProgressLoading(int percent);

    /**
     * @param response the server's answer (for a Qiniu upload, the JSON with the file's url)
     */
    void successLoaded(String response);

    void failureLoad(Exception e);
}
