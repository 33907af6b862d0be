package com.dalsalix.messenger.utils.serverLoader;

/**
 * Progress of ServerInterface.downloadFile, called on the worker thread.
 */
public interface ProgressListener {

    void startLoading();

    /**
     * @param progress percent of size read so far
     * @param size the whole length in bytes
     */
    void onProgressLoading(int progress, long size);

    void successLoaded(byte[] bytes);

    void failureLoad(Throwable throwable);
}
