/*
 * Turns the uploader's callback into an AvatarHandler message, so the result is handled on the
 * main thread rather than the upload thread.
 */
package com.dalsalix.messenger.ui.personal;

import android.os.Bundle;
import android.os.Message;

import unnamed.OssUploader;

/**
 * Hands the upload result from the worker thread to the editor's AvatarHandler.
 */
public class AvatarUploadListener implements OssUploader.UploadListener {

    private AvatarEditorAct activity;

    public AvatarUploadListener(AvatarEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(boolean success, String url, String thumbUrl) {
        // The success flag picks the message type.
        Message msg = activity.handler.obtainMessage(success ? AvatarHandler.MSG_UPLOAD_OK : AvatarHandler.MSG_UPLOAD_FAILED);
        Bundle data = new Bundle();
        // Both urls are attached even when the upload failed; AvatarHandler reads them only for
        // MSG_UPLOAD_OK.
        data.putString("url", url);
        data.putString("thumb_url", thumbUrl);
        msg.setData(data);
        activity.handler.sendMessage(msg);
    }
}
