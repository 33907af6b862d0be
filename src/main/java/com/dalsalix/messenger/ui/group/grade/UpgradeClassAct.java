/*
 * Lets the user edit a class group's name, school, entrance year and avatar, then sends them in
 * one group packet and returns the result to the caller. The avatar comes from the camera or the
 * gallery, chosen in a dialog. onActivityResult tries to hand the image to a system crop activity.
 * If that activity can't be started, it uses the image as it is. uploadAvatar then fetches a token
 * and uploads the image on a background thread, storing the returned URL. pendingAvatarUpload
 * links the two flows: saving is refused while an upload is still running. A successful save reply
 * marks the group created and, on the UI thread, sets the groupAvatar and groupName result extras
 * and finishes.
 */
package com.dalsalix.messenger.ui.group.grade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEGroup;
import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.ui.group.EditTextContextAct;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.ChatMessage;
import unnamed.EntranceYearChooseDialog;
import unnamed.FileUtils2;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageUploader;
import unnamed.PictureTypeChooseDialog;
import unnamed.SendPacketListener;
import unnamed.UploadTokenFetcher;

public class UpgradeClassAct extends BaseAct implements View.OnClickListener {

    private TitleBarLayout titleBar;
    /**
     * Group identifier from the "groupJID" extra; it is both the packet target and the key passed
     * to markGroupCreated.
     */
    private String groupJid;
    /**
     * Avatar URL passed in by the caller; it is shown at start and returned unchanged if no new
     * avatar was uploaded.
     */
    private String bigAvatar;
    private TextView gradeNameView;
    private TextView schoolNameView;
    private TextView schoolYearView;
    private ImageView groupPhotoView;
    /**
     * Built lazily on the first avatar tap and reused afterwards, so its listener is attached only
     * once.
     */
    private PictureTypeChooseDialog avatarDialog;
    /**
     * File URI shared by the camera capture and the crop output; a fresh one is made each time a
     * picture source is chosen, then read back in onActivityResult.
     */
    private Uri outputUri;
    /**
     * Set from the "url" field of the upload response; while empty the packet carries no avatar
     * and the original bigAvatar is returned.
     */
    private String uploadedAvatarUrl;
    /**
     * Tag of the most recent upload, non-null while it runs; volatile because upload callbacks
     * write it off the UI thread and the save button reads it on the UI thread.
     */
    private volatile Object pendingAvatarUpload;
    /**
     * Starts as the current calendar year followed by 年, and is replaced by whatever the year
     * dialog returns.
     */
    private String enrolYear;
    /**
     * Created when the activity is constructed, and used to get from the packet response callback
     * back to the UI thread.
     */
    private Handler handler = new Handler() {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upgrade_class);

        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeClassAct.this.finish();
            }
        });

        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name is the only required field; school name and avatar may stay
                // empty.
                if (TextUtils.isEmpty(gradeNameView.getText().toString())) {
                    ToastAlone.showToast(UpgradeClassAct.this, "请输入班级名称");
                    return;
                }
                // Blocks saving until the avatar upload ends, so the packet is not sent before
                // uploadedAvatarUrl holds the new URL.
                if (pendingAvatarUpload != null) {
                    ToastAlone.showToast(UpgradeClassAct.this, "头像上传中，请稍候");
                    return;
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PIMEGroup.Group.Builder group = PIMEGroup.Group.newBuilder();
                        group.setCategory(2);
                        // School info and avatar are set only when non-empty, while enrol time and
                        // name are always set.
                        if (!TextUtils.isEmpty(schoolNameView.getText().toString())) {
                            group.setSchoolInfo(schoolNameView.getText().toString());
                        }
                        group.setEnrolTime(schoolYearView.getText().toString());
                        if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
                            group.setBigAvatar(uploadedAvatarUrl);
                        }
                        group.setName(gradeNameView.getText().toString());

                        SendPacketListener updateGroupInfoListener
                            = new SendPacketListener() {
                            @Override
                            public void onSendPacketResponse(
                                int packetType, ChatMessage request, PIMEMessage.SendPacketRspOrBuilder rsp) {
                                // Success means a non-null response with ret 0; any other response
                                // leaves the screen open and does nothing here.
                                if (null != rsp && rsp.getRet() == 0) {
                                    AppSession.session.groupService.markGroupCreated(groupJid);
                                    // setResult and finish touch the activity, so they are posted
                                    // to the UI-thread handler instead of running in the response
                                    // callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent i = new Intent();
                                            // Prefers the freshly uploaded URL and otherwise
                                            // echoes the avatar the caller passed in.
                                            if (!TextUtils.isEmpty(uploadedAvatarUrl)) {
                                                i.putExtra("groupAvatar", uploadedAvatarUrl);
                                            } else {
                                                i.putExtra("groupAvatar", bigAvatar);
                                            }
                                            i.putExtra("groupName", gradeNameView.getText().toString());
                                            setResult(Activity.RESULT_OK, i);
                                            UpgradeClassAct.this.finish();
                                        }
                                    });
                                }
                            }
                        };
                        // The listener above receives the server's reply to this packet.
                        AppSession.session.groupService.sendPacket(
                            groupJid, group, 424, updateGroupInfoListener);
                    }
                }).start();
            }
        });

        // Read before initViews because it needs bigAvatar to decide whether to load an image.
        groupJid = getIntent().getStringExtra("groupJID");
        bigAvatar = getIntent().getStringExtra("bigAvatar");
        initViews();

    }

    private void initViews() {
        gradeNameView = (TextView) findViewById(R.id.et_update_grade_name);
        schoolNameView = (TextView) findViewById(R.id.et_update_school_name);
        schoolYearView = (TextView) findViewById(R.id.et_update_school_year);
        groupPhotoView = (ImageView) findViewById(R.id.iv_upate_groupphoto);
        gradeNameView.setOnClickListener(this);
        schoolNameView.setOnClickListener(this);
        schoolYearView.setOnClickListener(this);
        groupPhotoView.setOnClickListener(this);

        // With no avatar extra the layout's own image stays in place.
        if (bigAvatar != null) {
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setErrorImage(R.drawable.ic_groupchat_holo);
            builder.setDefaultImage(R.drawable.ic_groupchat_holo);
            ImageLoader.getInstance().displayWithOptions(bigAvatar, groupPhotoView, builder.build());
        }

        Calendar c = Calendar.getInstance();
        enrolYear = c.get(Calendar.YEAR) + "年";
        schoolYearView.setText(enrolYear);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the tapped view's id.
        if (id == R.id.et_update_school_name) {
            // The edit happens in another activity; onActivityResult applies a "school_name" extra
            // that comes back with request code 0.
            EditTextContextAct.editSchoolName(UpgradeClassAct.this, schoolNameView.getText().toString());
        } else if (id == R.id.et_update_school_year) {
            // The dialog opens on the current enrolYear, and a pick updates both the stored value
            // and the text shown.
            new EntranceYearChooseDialog(this, R.style.DownToUpSlideDialog,
                enrolYear, new EntranceYearChooseDialog.YearSelectListener() {
                    @Override
                    public void onYearSelected(String year) {
                        enrolYear = year;
                        schoolYearView.setText(year);
                    }
                }).show();
        } else if (id == R.id.et_update_grade_name) {
            // onActivityResult applies a "grade_name" extra that comes back with request code 1.
            EditTextContextAct.editGradeName(UpgradeClassAct.this, gradeNameView.getText().toString());
        } else if (id == R.id.iv_upate_groupphoto) {
            if (avatarDialog == null) {
                avatarDialog = new PictureTypeChooseDialog(UpgradeClassAct.this,
                    R.style.DownToUpSlideDialog);
                avatarDialog.setListener(new PictureTypeChooseDialog.PictureSourceListener() {
                    @Override
                    public void onPictureSourceSelected(int source) {
                        // Generated before either source starts, so the camera and a later crop
                        // both write to this URI.
                        outputUri = ImageUtils.getOutputMediaFileUri();
                        switch (source) {
                            case 0:
                                // 调用Android camera API take photo
                                Intent imguploadIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                // Without EXTRA_OUTPUT the camera returns only a thumbnail in the
                                // "data" extra, which request code 2 handles as a fallback.
                                if (outputUri != null) {
                                    imguploadIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                }

                                // If no camera activity can handle the intent, the exception is
                                // caught and the tap has no effect.
                                try {
                                    startActivityForResult(imguploadIntent, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                // 调用系统相册选取图片
                                Intent imgpickIntent = null;
                                // Below API 19 a GET_CONTENT request filtered to images is used;
                                // from API 19 on, images are picked straight from external media.
                                if (Build.VERSION.SDK_INT < 19) {
                                    imgpickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    imgpickIntent.setType("image/*");
                                } else {
                                    imgpickIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }

                                try {
                                    startActivityForResult(imgpickIntent, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
            }

            avatarDialog.show();
        }
    }

    /**
     * Returns true only when a crop activity was actually started, whose result then arrives as
     * request code 4; false on a null URI, no crop handler, or a launch failure, and callers then
     * use the image directly.
     */
    private boolean cropImage(Uri sourceImageUri) {
        if (sourceImageUri == null) return false;
        // Requests a square 1:1 crop scaled to 360×360 JPEG, written to outputUri instead of
        // returned as data, so request code 4 reads it from the file.
        Intent mCropIntent = new Intent("com.android.camera.action.CROP");
        mCropIntent.setDataAndType(sourceImageUri, "image/*");
        mCropIntent.putExtra("crop", "true");
        mCropIntent.putExtra("aspectX", 1);// aspectX,aspectY 是宽高的比例
        mCropIntent.putExtra("aspectY", 1);
        mCropIntent.putExtra("outputX", 360);
        mCropIntent.putExtra("outputY", 360);
        mCropIntent.putExtra("scale", true);
        mCropIntent.putExtra("scaleUpIfNeeded", true);
        mCropIntent.putExtra("return-data", false);
        mCropIntent.putExtra("output", outputUri);
        mCropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Handler package names are collected to prefer one of the listed galleries; if none is
        // present, the intent stays implicit and the system picks the handler.
        Set<String> packages = new HashSet<String>();
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(mCropIntent, 0);

        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return false;
        }

        for (ResolveInfo resolveInfo : resolveInfoList) {
            packages.add(resolveInfo.activityInfo.packageName);
        }

        if (packages.contains("com.android.gallery")) {
            mCropIntent.setPackage("com.android.gallery");
        } else if (packages.contains("com.android.gallery3d")) {
            mCropIntent.setPackage("com.android.gallery3d");
        } else if (packages.contains("com.cooliris.media")) {
            mCropIntent.setPackage("com.cooliris.media");
        }

        try {
            startActivityForResult(mCropIntent, 4);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * A null bitmap is ignored, so pendingAvatarUpload stays as it was.
     */
    private void uploadAvatar(Bitmap bitmap) {
        if (null != bitmap) {
            // Encoded at quality 100 from the bitmap, which callers have already scaled to 360×360
            // or cropped to that size.
            final byte[] imageBuffer = ImageUtils.bitmapToByteArray(bitmap, 100);
            // A new tag per upload lets only the latest upload clear the pending flag; if upload A
            // starts, then B (pending = B), A finishing leaves pending as B and saving stays
            // blocked.
            final Object uploadTag = new Object();
            pendingAvatarUpload = uploadTag;
            // 回调block
            final ImageUploader.BlockCallback blockListener = new ImageUploader.BlockCallback() {
                @Override
                public void block(boolean complete, byte[] content, final String json) {
                    // A response that fails to parse leaves uploadedAvatarUrl at its previous
                    // value.
                    if (complete) {
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            uploadedAvatarUrl = jsonObj.optString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared whether or not the upload succeeded, so a failed upload does not
                    // block saving for good.
                    if (pendingAvatarUpload == uploadTag) {
                        pendingAvatarUpload = null;
                    }
                }
            };

            // 获取上传凭证回调
            final ImageUploader imgUploader = new ImageUploader();
            UploadTokenFetcher.TokenCallback qiniuTokenBack = new UploadTokenFetcher.TokenCallback() {
                @Override
                public void backToken(boolean complete, String accesskey, String token, String fileName) {
                    // A token is needed before the upload can start, so the upload is chained from
                    // this callback; a token failure ends the attempt and releases the tag.
                    if (complete) {
                        imgUploader.upload(imageBuffer, fileName, accesskey, token, null, blockListener);
                    } else if (pendingAvatarUpload == uploadTag) {
                        pendingAvatarUpload = null;
                    }
                }
            };

            // Token fetching, and with it the upload, runs off the UI thread.
            Thread uploadImageThread = new Thread(new UploadTokenFetcher(qiniuTokenBack));
            uploadImageThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from every request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        schoolNameView.setText(data.getStringExtra("school_name"));
                    }
                    break;
                case 1:
                    if (data != null) {
                        gradeNameView.setText(data.getStringExtra("grade_name"));
                    }
                    break;
                // Camera result: three sources are tried in order. First the file at outputUri,
                // then a URI in the returned data, then a thumbnail bitmap in the "data" extra.
                case 2: {
                    // 从相机获取图片
                    boolean isInvalidPic = true;
                    Uri selectedImage = null;
                    // Scanning adds the captured photo to the media index so it shows up in
                    // galleries.
                    if (null != outputUri && FileUtils2.isValidFilePath(outputUri.getSchemeSpecificPart())) {
                        MediaScannerConnection.scanFile(this,
                            new String[]{outputUri.getSchemeSpecificPart()},
                            new String[]{"image/jpeg", "image/png"}, null);
                        bitmap = ImageUtils.getCompressBitmapByUri(this, outputUri, 360, 360);
                        // selectedImage is kept only when a bitmap could be decoded, so cropping
                        // is attempted only on a readable image.
                        selectedImage = bitmap == null ? null : outputUri;
                    }

                    if (bitmap == null && data != null) {
                        if (data.getData() != null) {
                            selectedImage = data.getData();
                            bitmap = ImageUtils.getCompressBitmapByUri(this, selectedImage, 360, 360);
                            selectedImage = bitmap == null ? null : data.getData();
                        }
                        if (bitmap == null && data.getExtras() != null) {
                            // The thumbnail is written as JPEG to outputUri so the crop activity
                            // has a file to work on.
                            bitmap = data.getExtras().getParcelable("data");
                            if (bitmap != null) {
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(
                                        new File(outputUri.getSchemeSpecificPart()));
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    selectedImage = outputUri;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    IOUtils.closeQuietly(fos);
                                }
                            }
                        }
                    }

                    // 剪切图片
                    isInvalidPic = !cropImage(selectedImage);
                    if (isInvalidPic) {
                        // 无法调用系统剪切时直接使用取到的图片
                        groupPhotoView.setImageBitmap(bitmap);
                        uploadAvatar(bitmap);
                    }
                }

                    break;
                case 3: {
                    // 从图库获取图片
                    if (data != null) {
                        // 剪切图片
                        Uri uri = data.getData();
                        // When the crop activity starts, the avatar is handled on its request code
                        // 4 result, so this case stops here.
                        if (cropImage(uri)) {
                            return;
                        }
                        // Without cropping, the picked image is scaled down to 360×360 before it
                        // is shown and uploaded.
                        bitmap = ImageUtils.getCompressBitmapByUri(this, uri, 360, 360);
                        groupPhotoView.setImageBitmap(bitmap);
                        uploadAvatar(bitmap);
                    }

                }
                    break;
                case 4: {
                    //剪切完成返回 存入头像
                    if (null != outputUri && FileUtils2.isValidFilePath(outputUri.getSchemeSpecificPart())) {
                        bitmap = ImageUtils.getCompressBitmapByUri(this, outputUri, 360, 360);
                    }

                    if (bitmap == null && data != null) {
                        if (data.getData() != null) {
                            bitmap = ImageUtils.getCompressBitmapByUri(this, data.getData(), 360, 360);
                        }
                        if (bitmap == null && data.getExtras() != null) {
                            bitmap = data.getExtras().getParcelable("data");
                        }
                    }

                    if (bitmap != null) {
                        groupPhotoView.setImageBitmap(bitmap);
                        uploadAvatar(bitmap);
                    }

                }
            }
        }
    }
}
