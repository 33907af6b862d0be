/*
 * Hands the stored avatar bytes and listener to the uploader when run, on whatever thread executes
 * this runnable; the outcome reaches the caller only through the listener.
 */
package com.dalsalix.messenger.ui.personal;

import unnamed.OssUploader;

/**
 * Uploads the avatar bytes on the thread that runs it.
 */
public class AvatarUploadRunnable implements Runnable {

    private AvatarEditorAct activity;
    private OssUploader uploader;
    private byte[] data;
    private OssUploader.UploadListener listener;

    public AvatarUploadRunnable(AvatarEditorAct activity, OssUploader uploader, byte[] data,
                                OssUploader.UploadListener listener) {
        this.activity = activity;
        this.uploader = uploader;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void run() {
        uploader.upload(data, listener);
    }
}
