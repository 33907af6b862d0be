/*
 * Shows the current user's avatar and lets the user replace it. onCreate reads the photo_url
 * extra, shows a placeholder, then loadPhoto tries the local image cache before falling back to
 * ImageLoader. New pictures come back through onActivityResult from the camera, gallery or crop
 * requests. The camera and gallery paths first try to start the system crop activity, and upload
 * the decoded bitmap only when cropping cannot start. The photoUri field is the file that camera
 * and crop output is read from and written to.
 */
package com.dalsalix.messenger.ui.personal;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.ApplicationC;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.FileUtils;
import unnamed.ImageLoader;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.widget.LeftBackRightTextTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import uk.co.senab.photoview.PhotoView;

import unnamed.BackgroundTask;
import unnamed.ImageCache;
import unnamed.OssUploader;
import unnamed.ContactInfo2;
import unnamed.ContactCache;
import unnamed.AppSession;
import unnamed.TaskWrapper;
import unnamed.UploadSettings;

public class AvatarEditorAct extends BaseAct {

    private static final int REQUEST_CODE_PIC_FROM_CAMERA = 0;
    private static final int REQUEST_CODE_PIC_FROM_GALLERY = 1;
    /**
     * The three request codes tell onActivityResult which step a result belongs to. A crop result
     * arrives under REQUEST_CODE_PIC_CROP only when startCrop returned true.
     */
    private static final int REQUEST_CODE_PIC_CROP = 2;
    /**
     * Decode bound for new avatars. It matches the 360x360 output requested from the crop
     * activity.
     */
    private static final int REQLEN_PERSON_PIC = 360;

    LeftBackRightTextTitleBar titleBar;
    String photoUrl;
    /**
     * Holds only the cached avatar decoded by loadPhoto and is recycled in onDestroy.
     * onActivityResult decodes into its own local variable instead.
     */
    private Bitmap bitmap;

    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new LeftBackRightTextTitleBar(this);
        titleBar.onRreActivityLayout();
        setContentView(R.layout.act_avatar_editor);
        titleBar.onPostActivityLayout();
        titleBar.setTitle("头像");
        titleBar.showBackButton();
        titleBar.hideImageButton();
        photoUrl = getIntent().getStringExtra("photo_url");
        photoView = (PhotoView) findViewById(R.id.picture);
        photoView.setImageResource(R.drawable.ic_contact_used);
        photoView.setOnPhotoTapListener(new AvatarPhotoTapListener(this));

        findViewById(R.id.change_photo).setOnClickListener(new ChangePhotoClickListener(this));
        loadPhoto();

    }

    /**
     * With an empty photoUrl the placeholder stays. A cached file is decoded within 640x1000
     * bounds. A missing file or a failed decode falls back to loading photoUrl remotely.
     */
    final void loadPhoto() {
        if (!TextUtils.isEmpty(photoUrl)) {
            File localFile = ImageCache.getInstance().getCachedFile(photoUrl);
            if (localFile != null && localFile.exists()) {
                bitmap = ImageUtils.getCompressBitmapByUri(this, Uri.fromFile(localFile), 640, 1000);
                if (bitmap == null || photoUrl == null) {
                    loadRemotePhoto(photoUrl);
                } else {
                    photoView.setImageBitmap(bitmap);
                }
            } else {
                loadRemotePhoto(photoUrl);
            }
        }
    }

    /**
     * 上传相片.
     */
    private void uploadAvatar(Bitmap data) {
        // A null bitmap, which onActivityResult passes on when every decode fails, uploads
        // nothing.
        if (data != null) {
            // Both branches below share the same uploader, quality-100 bytes and listener.
            // UploadSettings.directUpload only decides whether the task is wrapped in a
            // TaskWrapper first.
            final byte[] fileData = ImageUtils.bitmapToByteArray(data, 100);
            final OssUploader ossUploaderService = new OssUploader();
            AvatarUploadListener listener = new AvatarUploadListener(this);
            if (UploadSettings.directUpload) {
                ApplicationC.executor.execute(new AvatarUploadRunnable(this, ossUploaderService, fileData, listener));
            } else {
                AvatarUploadTask runnable = new AvatarUploadTask(this, ossUploaderService, fileData, listener);
                Runnable future = new TaskWrapper(runnable);
                ApplicationC.executor.execute(future);
            }
        }
    }

    private void loadRemotePhoto(String photoUrl) {
        AvatarLoadingListener imageLoadingListener = new AvatarLoadingListener(this);
        ImageLoader.getInstance().displayImage(photoUrl, imageLoadingListener);
    }

    /**
     * 更新头像
     */
    final void updateAvatarUrl(String remoteUrl, String remoteThumbUrl) {
        // The current user's cache entry is removed even when it is absent. The new URLs are
        // written and the profile saved only if an entry was in the memory cache, so an uncached
        // contact leaves the profile unchanged.
        String userJid = AppSession.session.currentUser.userBuilder.getJid();
        ContactInfo2 contact = ContactCache.getInstance().memoryCache.get(userJid);
        ContactCache.getInstance().memoryCache.remove(AppSession.session.currentUser.userBuilder.getJid());
        if (contact != null) {
            contact.photoUrl = remoteUrl;
            contact.thumbnailUrl = remoteThumbUrl;
            AppSession.session.profileService.saveProfile(contact);
        }
    }

    Uri photoUri;

    /**
     * Returns false when the uri is null, when no installed activity handles the crop intent, or
     * when launching it throws. Callers then decode and upload the picture themselves. True means
     * the picture will come back as a crop result.
     */
    private boolean startCrop(Uri photoUri) {
        if (photoUri == null) {
            return false;
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photoUri, "image/*");
        // 显示view可裁剪
        cropIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        cropIntent.putExtra("outputX", 360);
        cropIntent.putExtra("outputY", 360);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);

        cropIntent.putExtra("return-data", false);
        // the cropped image is written to the activity's photo file, not the source uri
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // prefer a known gallery app for cropping when one is installed
        final Set<String> galleryPkgs = new HashSet<String>();
        // Resolving happens before any package is pinned, so an empty list means no crop activity
        // exists at all.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(cropIntent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return false;
        }

        for (ResolveInfo res : resolveInfos) {
            final String packageName = res.activityInfo.packageName;
            galleryPkgs.add(packageName);
        }

        // These gallery packages are checked in this fixed order. If none is installed, no package
        // is set and the system picks from the resolved activities.
        if (galleryPkgs.contains("com.android.gallery")) {
            cropIntent.setPackage("com.android.gallery");
        } else if (galleryPkgs.contains("com.android.gallery3d")) {
            cropIntent.setPackage("com.android.gallery3d");
        } else if (galleryPkgs.contains("com.cooliris.media")) {
            cropIntent.setPackage("com.cooliris.media");
        }

        try {
            startActivityForResult(cropIntent, REQUEST_CODE_PIC_CROP);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the activity is finishing are dropped, so nothing is uploaded.
        if (isFinishing()) {
            return;
        }

        // Local variable that shadows the bitmap field, so bitmaps decoded here are not recycled
        // by onDestroy.
        Bitmap bitmap = null;

        if (requestCode == REQUEST_CODE_PIC_FROM_CAMERA && resultCode == RESULT_OK) {
            Uri uri = null;
            // The camera result is read from photoUri's file first. scanFile registers that file
            // with the media store before it is decoded to the 360 bound.
            if (photoUri != null && FileUtils.isFileExist(photoUri.getSchemeSpecificPart())) {
                MediaScannerConnection.scanFile(this, new String[]{photoUri.getSchemeSpecificPart()},
                        new String[]{"image/jpeg", "image/png"}, null);

                bitmap = ImageUtils.getCompressBitmapByUri(this, photoUri, REQLEN_PERSON_PIC, REQLEN_PERSON_PIC);
                if (bitmap != null) {
                    uri = photoUri;
                }
            }

            // Two fallbacks follow when the file gave nothing: the uri in the returned intent,
            // then the "data" extra bitmap. The extra bitmap is written as JPEG into photoUri's
            // file so cropping has a file uri to work on.
            if (bitmap == null && data != null) {
                if (data.getData() != null) {
                    bitmap = ImageUtils.getCompressBitmapByUri(this, data.getData(), REQLEN_PERSON_PIC, REQLEN_PERSON_PIC);
                    if (bitmap == null) {
                        uri = null;
                    } else {
                        uri = data.getData();
                    }
                }

                if (bitmap == null && data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().getParcelable("data");
                    FileOutputStream fs = null;
                    if (bitmap != null) {
                        try {
                            fs = new FileOutputStream(new File(photoUri.getSchemeSpecificPart()));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
                            uri = photoUri;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(fs);
                        }
                    }
                }
            }
            // If cropping starts, the upload waits for the crop result. Otherwise the bitmap found
            // above is uploaded, or nothing when it is null.
            if (!startCrop(uri)) {
                uploadAvatar(bitmap);
            }

        }

        // 选择本地相片.
        if (requestCode == REQUEST_CODE_PIC_FROM_GALLERY && resultCode == RESULT_OK && null != data) {
            // This local photoUri shadows the field. The gallery's uri becomes the crop source,
            // while crop output still goes to the field's file through EXTRA_OUTPUT.
            final Uri photoUri = data.getData();

            if (!startCrop(photoUri)) {
                bitmap = ImageUtils.getCompressBitmapByUri(this, photoUri, REQLEN_PERSON_PIC, REQLEN_PERSON_PIC);
                uploadAvatar(bitmap);
            }
        }

        // 裁剪相片.
        if (requestCode == REQUEST_CODE_PIC_CROP && resultCode == RESULT_OK) {
            // startCrop sets return-data to false and EXTRA_OUTPUT to photoUri, so the cropped
            // image is looked for in that file first. The returned uri and the "data" extra are
            // fallbacks.
            if (photoUri != null && FileUtils.isFileExist(photoUri.getSchemeSpecificPart())) {
                bitmap = ImageUtils.getCompressBitmapByUri(this, photoUri, REQLEN_PERSON_PIC, REQLEN_PERSON_PIC);
            }

            if (bitmap == null && data != null) {
                if (data.getData() != null) {
                    bitmap = ImageUtils.getCompressBitmapByUri(this, data.getData(), REQLEN_PERSON_PIC, REQLEN_PERSON_PIC);
                }

                if (bitmap == null && data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().getParcelable("data");
                }
            }

            // Runs whether or not any source produced a bitmap, because uploadAvatar ignores null.
            uploadAvatar(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the field bitmap from loadPhoto is released here. The isRecycled check avoids
        // recycling it twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    Handler handler = new AvatarHandler(this);
    BackgroundTask task;
}
