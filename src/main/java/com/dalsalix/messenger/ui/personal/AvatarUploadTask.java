package com.dalsalix.messenger.ui.personal;

import unnamed.BackgroundTask;
import unnamed.OssUploader;

/**
 * Uploads the avatar bytes as the editor's current background task, so it can be cancelled
 * before it starts.
 */
public class AvatarUploadTask extends BackgroundTask {

    private OssUploader uploader;
    private byte[] data;
    private OssUploader.UploadListener listener;

    public AvatarUploadTask(AvatarEditorAct activity, OssUploader uploader, byte[] data,
                            OssUploader.UploadListener listener) {
        this.uploader = uploader;
        this.data = data;
        this.listener = listener;
        activity.task = this;
    }

    @Override
    protected void doInBackground() {
        uploader.upload(data, listener);
    }
}
