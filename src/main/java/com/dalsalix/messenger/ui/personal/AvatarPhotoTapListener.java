package com.dalsalix.messenger.ui.personal;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the avatar in the editor closes the editor, as on the avatar view screen.
 */
public class AvatarPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    private AvatarEditorAct activity;

    public AvatarPhotoTapListener(AvatarEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.finish();
    }
}
