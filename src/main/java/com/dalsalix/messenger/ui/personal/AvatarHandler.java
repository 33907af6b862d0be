/*
 * Handles the avatar upload result on the main looper, sent by AvatarUploadListener from a worker
 * thread. On success it stores the new url and thumbnail url in the profile, reloads the photo and
 * sets RESULT_OK so the caller knows the avatar changed. On failure it only shows a toast.
 */
package com.dalsalix.messenger.ui.personal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalsalix.messenger.utils.ToastAlone;

/**
 * Takes the avatar upload result on the main thread: a new avatar updates the cached profile and
 * is shown in the editor.
 */
public class AvatarHandler extends Handler {

    static final int MSG_UPLOAD_OK = 1;
    static final int MSG_UPLOAD_FAILED = 2;

    private AvatarEditorAct activity;

    public AvatarHandler(AvatarEditorAct activity) {
        // Bound to the main looper so that messages from the upload thread are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after the editor closes are ignored.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case MSG_UPLOAD_OK:
                String url = msg.getData().getString("url");
                // Both urls come from the Bundle that AvatarUploadListener attaches.
                activity.updateAvatarUrl(url, msg.getData().getString("thumb_url"));
                activity.photoUrl = url;
                activity.loadPhoto();
                // The result is set but the editor stays open.
                activity.setResult(Activity.RESULT_OK);
                ToastAlone.showToast(activity, "头像上传成功");
                break;
            case MSG_UPLOAD_FAILED:
                ToastAlone.showToast(activity, "头像上传失败");
                break;
            default:
                break;
        }
    }
}
