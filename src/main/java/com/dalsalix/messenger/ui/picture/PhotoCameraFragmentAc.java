/*
 * The screen starts one child activity in onCreate and handles only its result. The camera path
 * writes to a new media file whose file Uri is remembered in photoUri, while the picker path reads
 * a list of Uris from the result. onActivityResult then always calls the uploader, even on cancel,
 * and closes the screen. Because the camera may outlive this screen, photoUri is saved and
 * restored across recreation.
 */
package com.dalsalix.messenger.ui.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dalsalix.messenger.imagepicker.ImagePickActivity;
import com.dalsalix.messenger.ui.BaseFragmentAct;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.util.ArrayList;

import unnamed.PhotoPicker;
import unnamed.PhotoPickerHolder;
import unnamed.PhotoPickerUploader;

/**
 * A screen without a layout that gets photos for the PhotoPickerUploader: with extra "startflag"
 * 1 it takes one picture with the camera, with 0 it opens the local picker for at most
 * "choose_photo_num" pictures. The chosen pictures go to PhotoPickerUploader.onPhotosSelected,
 * then the screen closes.
 */
public class PhotoCameraFragmentAc extends BaseFragmentAct {

    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;

    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the child activity is already open, so only photoUri is restored and
        // nothing is started again; the result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
            return;
        }
        if (getIntent().getIntExtra("startflag", 0) == 1) {
            File file = ImageUtils.getOutputMediaFile();
            if (file == null) {
                ToastAlone.showToast(this, "存储卡不可用");
                finish();
                return;
            }
            // The upload reads a file path, so the file Uri is kept; the camera app gets a
            // content Uri from the provider on Android 7 and later.
            photoUri = Uri.fromFile(file);
            Uri outputUri = photoUri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                outputUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            }
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            // Lets the camera app write the picture through the provider Uri.
            takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(takeIntent, REQUEST_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            Intent pickIntent = new Intent(this, ImagePickActivity.class);
            // The count the caller passed goes to the picker, 0 when it set none.
            pickIntent.putExtra("choose_photo_num", getIntent().getIntExtra("choose_photo_num", 0));
            startActivityForResult(pickIntent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or any other result the list stays empty and original stays false, but the
        // uploader is still told, with the result code.
        ArrayList<Uri> photos = new ArrayList<Uri>();
        boolean original = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                photos.add(photoUri);
            } else if (requestCode == REQUEST_ALBUM && data != null) {
                ArrayList<Uri> selected = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (selected != null) {
                    photos.addAll(selected);
                }
                // Tells the uploader whether the user asked for the full-size image.
                original = data.getBooleanExtra("use_original_image", false);
            }
        }
        PhotoPicker picker = PhotoPickerHolder.getInstance().getPicker();
        // The held picker is told only if it is a PhotoPickerUploader.
        if (picker instanceof PhotoPickerUploader) {
            ((PhotoPickerUploader) picker).onPhotosSelected(resultCode, photos, original);
        }
        finish();
    }
}
