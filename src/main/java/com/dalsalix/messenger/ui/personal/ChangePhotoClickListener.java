package com.dalsalix.messenger.ui.personal;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;

import unnamed.PictureTypeChooseDialog;

/**
 * Offers camera (request 0) or gallery (request 1) for a new avatar. The editor's photoUri is set
 * to a file:// uri of a new file under DCIM/Camera, which receives the camera picture and then the
 * crop; the camera app gets the same file through the app's provider on Android 7 and later.
 */
public class ChangePhotoClickListener implements View.OnClickListener {

    private AvatarEditorAct activity;

    public ChangePhotoClickListener(AvatarEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File file = ImageUtils.getOutputMediaFile();
        if (file == null) {
            ToastAlone.showToast(activity, "存储卡不可用");
            return;
        }
        activity.photoUri = Uri.fromFile(file);
        Uri outputUri = activity.photoUri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        }
        new PictureTypeChooseDialog(activity, R.style.DownToUpSlideDialog, outputUri, 0, 1).show();
    }
}
