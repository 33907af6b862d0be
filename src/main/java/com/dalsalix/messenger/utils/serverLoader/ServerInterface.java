package com.dalsalix.messenger.utils.serverLoader;

import java.io.File;
import java.util.Map;

/**
 * File transfers and plain posts done in the background; results come back through the listeners.
 */
public interface ServerInterface {

    void postHttpToAddress(String url, Map<String, String> params, AsyncHttpResponseHandler asyncHttpResponseHandler);

    void downloadFile(String url, ProgressListener progressListener);

    void uploadFile(File file, UploadProgressListener uploadProgressListener);

    void uploadImage(File file, UploadProgressListener uploadProgressListener);

    void uploadFileToQiniu(File file, UploadProgressListener uploadProgressListener);
}
