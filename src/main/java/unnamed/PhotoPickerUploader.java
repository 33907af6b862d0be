/*
 * Opens the photo screen, then compresses and uploads each image that is reported back through
 * onPhotosSelected. The returned URLs are joined into one comma-separated string for the stored
 * callback. startPicker or startPickerWithLimit must run first to store that callback, and a later
 * call replaces it. Uploads are started one after another without waiting for each other. A
 * counter that is reset per batch decides which completion delivers the final result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsalix.messenger.ui.picture.PhotoCameraFragmentAc;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.MemoryUtil;
import com.dalsalix.messenger.utils.serverLoader.IMEServerManager;
import com.dalsalix.messenger.utils.serverLoader.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPickerUploader implements PhotoPicker{

    /**
     * Set by the latest startPicker call. onPhotosSelected does nothing while it is null.
     */
    private UploadCallback callback;
    /**
     * Number of uploads in the current batch that have completed so far.
     */
    private int uploadIndex;
    private Context context;

    public PhotoPickerUploader(Context context) {
        this.context = context;
    }

    @Override
    public void startPicker(Activity activity, UploadCallback callback) {
        if (activity != null) {
            this.callback = callback;
            Intent intent= new Intent(activity, PhotoCameraFragmentAc.class);
            // Opens the same screen as startPickerWithLimit, but with startflag 1 and no
            // choose_photo_num extra.
            intent.putExtra("startflag",1);
            activity.startActivity(intent);
        }

    }

    @Override
    public void startPickerWithLimit(Activity activity, int maxLimit, UploadCallback callback) {
        if (activity != null) {
            this.callback = callback;
            Intent intent= new Intent(activity, PhotoCameraFragmentAc.class);
            intent.putExtra("startflag",0);
            // maxLimit is passed through unchecked.
            intent.putExtra("choose_photo_num", maxLimit);
            activity.startActivity(intent);
        }

    }

    /**
     * Returns the source file untouched when sending the original or when it is at most 51200
     * bytes (50 × 1024). Otherwise it writes a re-encoded bitmap to a new output file. After an
     * IOException it returns null.
     */
    private File compressImage(Uri fileUrl, boolean isSendOriginal) {
        Bitmap bitmap;
        File file = null;
        try {
            file = new File(ImageUtils.getPathFromUri(context, fileUrl));
            // 发送原图或不超过 50KB 时不压缩
            if (isSendOriginal || file.length() <= 51200L) {
                return file;
            }
            bitmap = ImageUtils.getCompressBitmapByUri(context, fileUrl, 640, 10000);
            // If decoding fails, the uncompressed source file is sent instead.
            if (bitmap == null) return file;
            // The re-encoded bytes go to a new media file, so the source file is left untouched.
            file = ImageUtils.getOutputMediaFile();
            byte []bytes;
            // Uses quality 75 when the decoded bitmap takes more than 51200 bytes of memory and
            // 100 otherwise. This measures the bitmap in memory, not the source file.
            if (MemoryUtil.getBitmapMemory(bitmap) > 51200 ) {
                bytes = ImageUtils.bitmapToByteArray(bitmap,75);
            } else bytes = ImageUtils.bitmapToByteArray(bitmap,100);
            FileUtils.writeByteArrayToFile(file, bytes);
            // Recycled only after the bytes are written, since they were encoded from this bitmap.
            bitmap.recycle();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example with three photos completing in order: the first two append "u1," and "u2,", and the
     * third sees uploadIndex 2 and reports true with "u1,u2,u3". If the second fails instead,
     * nothing is appended for it and the result is "u1,u3". If the last completion is a failure
     * after earlier successes, the trailing comma is cut before success is reported.
     */
    private void uploadAll(ArrayList<Uri> selectedPhotoPaths, final UploadCallback callback, final boolean isSendOriginal) {
        uploadIndex = 0;
        // Shared by every completion callback in the batch, and URLs are appended in completion
        // order.
        final StringBuffer result = new StringBuffer();

        for (int i = 0; i < selectedPhotoPaths.size(); i++) {
            Uri path = selectedPhotoPaths.get(i);
            File file = compressImage(path,isSendOriginal);
            // A file that cannot be prepared ends the batch with false and an empty message. Later
            // photos in the list are then neither compressed nor uploaded.
            if (file == null) {
                callback.onResult(false, "");
                return;
            }
            IMEServerManager.getInstance().getServerInterface().uploadFileToQiniu(file, new UploadProgressListener() {
                @Override
                public void onProgressLoading(int precent) {

                }

                @Override
                public void successLoaded(String response) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // optString yields "" when the response has no url field, so an empty
                        // entry is appended in that case.
                        String url = object.optString("url");

                        // The final completion is chosen by the counter, not by which photo
                        // finished, so the URL added here belongs to whichever upload completed
                        // last.
                        if (uploadIndex == selectedPhotoPaths.size() - 1) {
                            result.append(url);
                            callback.onResult(true, result.toString());
                        } else {
                            result.append(url+",");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (uploadIndex == selectedPhotoPaths.size() - 1 ) {
                            if (TextUtils.isEmpty(result.toString())) {
                                callback.onResult(false, e.getMessage());
                            } else {
                                callback.onResult(true, result.substring(0, result.length() - 1));
                            }
                        }
                    }
                    // Incremented after the checks, so the value compared above is the number of
                    // earlier completions.
                    uploadIndex++;
                }

                @Override
                public void failureLoad(Exception error) {
                    // Same end-of-batch rule as the parse-error path: false with the error message
                    // when nothing was collected, otherwise true with the trailing comma removed.
                    if (uploadIndex == selectedPhotoPaths.size() - 1 ){
                        if (TextUtils.isEmpty(result.toString())) {
                            callback.onResult(false, error.getMessage());
                        } else {
                            callback.onResult(true, result.substring(0, result.length() - 1));
                        }
                    }
                    uploadIndex++;
                }
            });

        }
    }

    /**
     * Entry point once photos are chosen. Without a stored callback it does nothing, and it
     * returns silently for a null or empty list or a null first entry. Exceptions thrown while
     * starting the batch are reported as false with their message.
     */
    public void onPhotosSelected(int result, ArrayList<Uri> selectedPhotoPaths, final boolean isSendOriginal) {
        if (callback != null) {
            try {
                if (selectedPhotoPaths == null || selectedPhotoPaths.size() == 0 || selectedPhotoPaths.get(0) == null) return;
                uploadAll(selectedPhotoPaths, callback, isSendOriginal);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(false, e.getMessage());
            }

        }
    }


}
