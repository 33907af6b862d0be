/*
 * Receives the avatar download callbacks for the editor. It shows the bitmap only on success and
 * only while the editor is still open; the prepare and failure callbacks do nothing.
 */
package com.dalsalix.messenger.ui.personal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import unnamed.LoadCallback;

/**
 * Shows the downloaded avatar in the editor; on failure the placeholder stays.
 */
public class AvatarLoadingListener implements LoadCallback {

    private AvatarEditorAct activity;

    public AvatarLoadingListener(AvatarEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare(Drawable placeHolderDrawable) {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A download that finishes after the editor closes is ignored.
        if (!activity.isFinishing()) {
            activity.photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailure(Drawable errorDrawable) {
    }
}
