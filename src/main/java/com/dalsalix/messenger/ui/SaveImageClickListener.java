/*
 * Wires EditPictureActivity's save button: saveImage runs on the click's thread, and the Uri it
 * returns decides between staying open and returning the result.
 */
package com.dalsalix.messenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalsalix.messenger.utils.ToastAlone;

/**
 * Saves the edited picture of an EditPictureActivity and returns its Uri as the result extra
 * "picture_uri".
 */
public class SaveImageClickListener implements View.OnClickListener {

    private EditPictureActivity activity;

    public SaveImageClickListener(EditPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = activity.saveImage();
        // A null Uri means the save failed, so the screen stays open and no result is set.
        if (uri == null) {
            ToastAlone.showToast(activity, "图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("picture_uri", uri);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
