/*
 * Shows one photo of a gallery page at full size, choosing between a local file, a large image and
 * an original image. onCreate resolves the three candidate files from the PhotoInfo, and each time
 * the page becomes visible a PhotoLoadTask decodes one of them. If nothing decodes, the large URL
 * is fetched through the server interface, and its callbacks are passed as messages to handler.
 * The original image is fetched on request through DownloadManagerCompat, whose callbacks this
 * class receives directly. currentSize records which size is on screen and decides whether the
 * view-original button may show; the title bar's right button is disabled while progress shows and
 * enabled again when loading ends or fails.
 */
package com.dalsalix.messenger.ui.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseFrag;
import com.dalsalix.messenger.utils.DownloadManagerCompat;
import com.dalsalix.messenger.utils.ImageUtils;
import com.dalsalix.messenger.utils.MemoryUtil;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.utils.serverLoader.IMEServerManager;
import com.dalsalix.messenger.utils.serverLoader.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.dalsalix.linyi.R;
import unnamed.DensityUtils;
import unnamed.FileUtils2;
import unnamed.PhotoInfo;
import unnamed.PictureCache;
import unnamed.PictureMoreDialog;

public class PhotoShowFragment extends BaseFrag implements View.OnClickListener, DownloadManagerCompat.DownloadListener {

    /**
     * Which of the candidate files is on screen; LARGE is the starting value of currentSize and
     * the only size for which the view-original button can appear.
     */
    public enum PhotoSize {
        LOCAL,
        LARGE,
        ORIGINAL
    }

    /**
     * Read from the fragment arguments or, after recreation, from the saved state, and set to null
     * in onDestroy; the handler checks it against null before its URL comparisons.
     */
    private PhotoInfo photo;
    /**
     * Candidate files are fixed once in onCreate; each may stay null when its path or URL is
     * empty, and a non-null file may still not exist on disk.
     */
    private File localFile;
    private File originalFile;
    private File largeFile;

    private PhotoView photoView;
    /**
     * Holds the most recently decoded bitmap, whether thumbnail, original or downloaded large
     * image; onDestroy recycles whatever it holds at that point.
     */
    private Bitmap bitmap;
    private PhotoLoadTask loadTask;
    /**
     * -1 means no DownloadManagerCompat request is running; onComplete, onTimeout, onFailed and
     * onDestroy all put it back to -1.
     */
    private long downloadId = -1;

    private PhotoSize currentSize = PhotoSize.LARGE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means first creation, so the photo comes from the arguments; otherwise it
        // comes from the bundle that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            photo = (PhotoInfo) getArguments().getSerializable("photo");
        } else {
            photo = (PhotoInfo) savedInstanceState.getSerializable("photo");
        }
        // The local path is stored as a URI string and is resolved to a file path; if resolution
        // yields nothing, localFile stays null.
        if (!TextUtils.isEmpty(photo.getLocalPath())) {
            String localPath = ImageUtils.getPathFromUri(getActivity(), Uri.parse(photo.getLocalPath()));
            if (!TextUtils.isEmpty(localPath)) {
                localFile = new File(localPath);
            }
        }
        if (!TextUtils.isEmpty(photo.getOriginalUrl())) {
            originalFile = PictureCache.getInstance().getCachedFile(photo.getOriginalUrl());
        }
        if (!TextUtils.isEmpty(photo.getLargeUrl())) {
            // The large URL is first tried as a path on this device by wrapping it in a file URI.
            // The picture cache file for that URL is used only if no such local file exists.
            Uri largeUri = Uri.fromFile(new File(photo.getLargeUrl()));
            File localLargeFile = new File(ImageUtils.getPathFromUri(getActivity(), largeUri));
            if (localLargeFile.exists()) {
                largeFile = localLargeFile;
            } else {
                largeFile = PictureCache.getInstance().getCachedFile(photo.getLargeUrl());
            }
        }
        // This runs after the three files are resolved, because the load task captures them when
        // it is built. getActivity() is already set here, so the first load of the page on screen
        // starts from onCreate.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.act_download_picture, null);
        photoView = (PhotoView) v.findViewById(R.id.picture);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap toggles the title bar, and the view-original button is re-evaluated
                // against the new visibility, so both hide and show together.
                PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
                TitleBarLayout titleBarLayout = activity.getTitleBar();
                if (titleBarLayout.getVisibility() == View.VISIBLE) {
                    titleBarLayout.setVisibility(View.GONE);
                } else {
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
                setOriginalButtonVisible(titleBarLayout.getVisibility() == View.VISIBLE);
            }
        });
        v.findViewById(R.id.view_original_image).setOnClickListener(this);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("photo", photo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the fragment is attached there is no activity to build a task with, so only the
        // superclass call records the hint.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            registerPageListener();
            // A fresh task is built each time the page becomes visible, and leaving the page
            // cancels it; the task receives whichever files onCreate resolved.
            loadTask = new PhotoLoadTask(getActivity(), localFile, originalFile, largeFile) {

                @SuppressWarnings("unchecked")
                @Override
                protected void onPostExecute(Object pair) {
                    // The unchecked cast assumes the task delivers a Pair of the decoded size and
                    // its bitmap.
                    onResult((Pair<PhotoSize, Bitmap>) pair);
                }

                protected void onResult(Pair<PhotoSize, Bitmap> pair) {
                    super.onPostExecute(pair);
                    // currentSize is recorded before the cancel check, so even a cancelled result
                    // changes which size counts as shown.
                    currentSize = pair.first;
                    if (photo == null || isCancelled()) {
                        return;
                    }
                    if (pair.second == null || photoView == null) {
                        //图片不存在
                        if (!TextUtils.isEmpty(photo.getLargeUrl())) {
                            // Nothing was decoded, so the photo view is swapped for the progress
                            // panel and the large URL is fetched over the server interface; with
                            // no large URL the page is left as it is.
                            View progressContainer = getView().findViewById(R.id.progress_container);
                            switchProgressViews(photoView, progressContainer);
                            downloadImage(photo.getLargeUrl());
                            currentSize = PhotoSize.LARGE;
                        }
                        return;
                    }
                    float maxScale = computeScale(photoView, pair.second);
                    // Zoom limits are raised only when the ratio exceeds 3; otherwise the view
                    // keeps its current limits, and the mid zoom level is always half the max.
                    if (maxScale > 3) {
                        photoView.setMaxScale(maxScale);
                        photoView.setMidScale(maxScale / 2);
                    }
                    photoView.setImageBitmap(pair.second);
                    // The view-original button is re-evaluated only after a LARGE result, because
                    // that is the only size that can offer the original.
                    if (pair.first == PhotoSize.LARGE) {
                        PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
                        TitleBarLayout titleBarLayout = activity.getTitleBar();
                        setOriginalButtonVisible(titleBarLayout.getVisibility() == View.VISIBLE);
                    }

                }
            };
            loadTask.execute();
        } else {
            // Leaving the page stops a running decode so a hidden page does not keep loading.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
        }
    }

    private void registerPageListener() {
        // The more dialog belongs to the activity, so the page sets its listener there when it
        // becomes visible, and a save then uses this page's files.
        PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
        PictureMoreDialog moreDialog = activity.getMoreDialog();
        moreDialog.setOnPictureActionListener(new PictureMoreDialog.OnPictureActionListener() {
            @Override
            public void onPictureAction(int action) {
                // action 0 saves the picture to the gallery
                if (action == 0) {
                    saveToGallery();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The thumbnail lookup needs getView(), which exists by now because onCreateView has
        // already run.
        loadThumbnail();
    }

    private void saveToGallery() {
        // Files are tried in order: large file, then original file, then the cache file for the
        // large URL; the first one that exists is copied.
        File file = largeFile;
        if (file == null || !file.exists()) {
            file = originalFile;
            if (file == null || !file.exists()) {
                file = PictureCache.getInstance().getCachedFile(photo.getLargeUrl());
            }
        }
        if (file != null && file.exists()) {
            // Each save copies to a new media output path. A failed copy deletes the partial
            // target, so the exists check below reports the failure.
            Uri uri = ImageUtils.getOutputMediaFileUri();
            String path = uri.getSchemeSpecificPart();
            File file2 = new File(path);
            try {
                FileUtils.copyFile(file, file2);
            } catch (IOException e) {
                e.printStackTrace();
                file2.delete();
            }
            if (file2.exists()) {
                // The media scanner is told about the new file so the device gallery can list it.
                MediaScannerConnection.scanFile(getActivity(), new String[]{path}, new String[] { "image/jpeg", "image/png" }, null);
                ToastAlone.showToast(getActivity(), getString(R.string.picture_can_save_success,path));
            } else {
                ToastAlone.showToast(getActivity(), R.string.picture_can_save_failed, Toast.LENGTH_SHORT);
            }
        } else {
            ToastAlone.showToast(getActivity(), R.string.picture_can_save_failed, Toast.LENGTH_SHORT);
        }
    }

    private void loadThumbnail() {
        ImageView thumbnail = (ImageView) getView().findViewById(R.id.thumbnail);
        if (photo.getThumbnailBytes() != null && thumbnail != null) {
            // Thumbnail bytes are decoded within bounds of 100 by 100, and the view is sized from
            // the decoded width and height through DensityUtils.toPx.
            bitmap = ImageUtils.getCompressBitmapByBytes(photo.getThumbnailBytes(), 100, 100);
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                thumbnail.getLayoutParams().height = DensityUtils.toPx(getActivity(), h);
                thumbnail.getLayoutParams().width = DensityUtils.toPx(getActivity(), w);
                thumbnail.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Tries the largest decode only when MemoryUtil reports at least 16 MiB (16,777,216 bytes)
     * free. If that step is skipped or returns null, it falls back to a bounded compressed decode
     * with the same bounds the handler uses for downloaded bytes. The result can still be null,
     * and callers then show a toast.
     */
    public static Bitmap decodeBitmap(File file, Context context) {
        Bitmap bitmap = null;
        if (MemoryUtil.getFreeMemory() >= 16 * 1024 * 1024) {
            bitmap = ImageUtils.getBitmapAsLargeAsPossible(context, Uri.fromFile(file), 1, 4);
        }
        if (bitmap == null) {
            bitmap = ImageUtils.getCompressBitmapByUri(context, Uri.fromFile(file), 640, 10000);
        }
        return bitmap;
    }

    /**
     * Returns the zoom limit as the ratio of bitmap size to view size. It is 1 when either
     * argument is null, and a side whose view size is 0 counts as 1. Example: a 4320x1920 bitmap
     * in a 1080x1920 view gives scales 4 and 1, so 4, and callers set max 4 and mid 2. A bitmap
     * narrower than the view has the result divided by its width scale: 500x5000 in 1000x1000
     * gives 5 / 0.5 = 10.
     */
    private float computeScale(View photoView, Bitmap bitmap) {
        float maxScale = 1;
        if (photoView != null && bitmap != null) {
            float viewWidth = this.photoView.getWidth();
            float viewHeight = this.photoView.getHeight();
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float widthScale = viewWidth != 0 ? bitmapWidth / viewWidth : 1;
            float heightScale = viewHeight != 0 ? bitmapHeight / viewHeight : 1;
            maxScale = Math.max(widthScale, heightScale);
            if (bitmapWidth < viewWidth) {
                maxScale = maxScale / widthScale;
            }
        }
        return maxScale;
    }

    /**
     * Swaps two views by visibility and changes each one only when it is not already in the target
     * state; either view may be null.
     */
    private void switchProgressViews(View hideView, View showView) {
        if (hideView != null && hideView.getVisibility() != View.GONE) {
            hideView.setVisibility(View.GONE);
        }
        if (showView != null && showView.getVisibility() != View.VISIBLE) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    private void downloadImage(final String url) {
        // Each callback becomes a Message for handler, so view changes run on the handler's
        // thread; what is 1 for start, 2 for progress, 3 for success and 4 for failure.
        IMEServerManager.getInstance().getServerInterface().downloadFile(url, new ProgressListener() {
            @Override
            public void startLoading() {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onProgressLoading(int progress, long size) {
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                bundle.putLong("length", size);
                bundle.putString("url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void successLoaded(byte[] bytes) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = bytes;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void failureLoad(Throwable throwable) {
                // A failure message carries no URL, so unlike the other messages it is not matched
                // against the current photo.
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void showProgress(String url) {
        // Shows an indeterminate bar with empty text until the first progress update arrives. It
        // disables the title bar's right button and hides the view-original panel while loading;
        // onLoadFinished or showLoadFailed enable the button again.
        if (getView().findViewById(R.id.progress_container).getVisibility() == View.GONE) {
            getView().findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }
        ProgressBar bar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        bar.setIndeterminate(true);
        TextView progressText = (TextView) getView().findViewById(R.id.progress_text);
        progressText.setText(null);
        PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
        activity.getTitleBar().setRightEnabled(false);
        getView().findViewById(R.id.view_original_image_panel).setVisibility(View.GONE);
    }

    private void updateProgress(String url, long progress, long length) {
        ProgressBar bar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        // Without a known size and some progress the bar stays indeterminate. Otherwise the
        // percent is computed in long arithmetic: 1,048,576 of 4,194,304 bytes gives 25.
        if (progress > 0 && length > 0) {
            bar.setIndeterminate(false);
            bar.setProgress((int) (progress * 100 / length));
            StringBuilder message = new StringBuilder();
            // The label names the original image only when the URL is the original URL; every
            // other URL counts as a plain picture download.
            if (url != null && url.equals(photo.getOriginalUrl())) {
                message.append(getString(R.string.original_image_loading));
            } else {
                message.append(getString(R.string.picture_downloading));
            }
            message.append("（" + FileUtils2.formatFileSize(progress) + "/" + FileUtils2.formatFileSize(length) + "）");
            TextView progressText = (TextView) getView().findViewById(R.id.progress_text);
            progressText.setText(message.toString());
        } else {
            bar.setIndeterminate(true);
        }
    }

    private void showLoadFailed() {
        // Replaces the picture, the original panel and the progress panel with the failure view,
        // and enables the right button again after showProgress disabled it.
        if (getView() == null) {
            return;
        }
        ((PhotoGalleryAct) getActivity()).getTitleBar().setRightEnabled(true);
        getView().findViewById(R.id.picture).setVisibility(View.GONE);
        getView().findViewById(R.id.view_original_image_panel).setVisibility(View.GONE);
        getView().findViewById(R.id.progress_container).setVisibility(View.GONE);
        getView().findViewById(R.id.download_failed).setVisibility(View.VISIBLE);
    }

    private void onLoadFinished(String url) {
        // Enables the title bar button again and re-evaluates the view-original button against
        // currentSize, which may now be ORIGINAL and so hide the button.
        PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
        activity.getTitleBar().setRightEnabled(true);
        setOriginalButtonVisible(activity.getTitleBar().getVisibility() == View.VISIBLE);
    }

    private void setOriginalButtonVisible(boolean visible) {
        if (getView() != null) {
            View view = getView().findViewById(R.id.view_original_image_panel);
            if (view != null) {
                boolean shouldShow = visible;
                // A missing original URL, including the literal text "null", or any size other
                // than LARGE hides the button; INVISIBLE keeps its layout space, unlike the GONE
                // used in showLoadFailed.
                shouldShow = shouldShow && !TextUtils.isEmpty(photo.getOriginalUrl()) &&
                        !"null".equals(photo.getOriginalUrl()) && currentSize == PhotoSize.LARGE;
                view.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_original_image) {
            // If the original is already on disk it is decoded and shown at once; otherwise a
            // download is started and the photo view is swapped for the progress panel.
            boolean originalExists = originalFile != null && originalFile.exists();
            if (originalExists) {
                currentSize = PhotoSize.ORIGINAL;
                bitmap = decodeBitmap(originalFile, getActivity());
                if (bitmap != null) {
                    float maxScale = computeScale(photoView, bitmap);
                    if (maxScale > 3) {
                        photoView.setMaxScale(maxScale);
                        photoView.setMidScale(maxScale / 2);
                    }
                    photoView.setImageBitmap(bitmap);
                } else {
                    ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
                }
                PhotoGalleryAct activity = (PhotoGalleryAct) getActivity();
                setOriginalButtonVisible(activity.getTitleBar().getVisibility() == View.VISIBLE);
            } else {
                View progressContainer = getView().findViewById(R.id.progress_container);
                switchProgressViews(photoView, progressContainer);
                // Notifications are turned off and this fragment is the listener, so progress
                // appears only in the page's own panel.
                DownloadManagerCompat.Request request = new DownloadManagerCompat.Request(Uri.parse(photo.getOriginalUrl()), this)
                        .showNotificationOnDownloading(false).showNotificationOnDownloaded(false);
                downloadId = DownloadManagerCompat.getInstance(getActivity()).download(request);
                currentSize = PhotoSize.ORIGINAL;
                // A returned id of -1 is treated as a refused request: a toast is shown and the
                // progress panel is swapped back for the photo view.
                if (downloadId == -1) {
                    ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
                    currentSize = PhotoSize.LARGE; //下载失败，变回查看大图
                    switchProgressViews(progressContainer, photoView);
                }
            }
        }
    }

    @Override
    public void onStart(long downloadId) {
        showProgress(photo.getOriginalUrl());
    }

    @Override
    public void onProgress(long downloadId, int downloadedBytes, int totalBytes) {
        updateProgress(photo.getOriginalUrl(), downloadedBytes, totalBytes);
    }

    @Override
    public void onComplete(long downloadId, String uri) {
        // The finished download, given as a URI string, is streamed into the picture cache under
        // the original URL. A failure is only logged, and the stream is closed either way.
        // originalFile, resolved for the same URL in onCreate, is then checked to choose between
        // showing it and showing a toast.
        InputStream inputStream = null;
        try {
            inputStream = getActivity().getContentResolver().openInputStream(Uri.parse(uri));
            PictureCache.getInstance().saveStream(photo.getOriginalUrl(), inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        if (originalFile != null && originalFile.exists()) {
            bitmap = decodeBitmap(originalFile, getActivity());
            if (bitmap != null) {
                float maxScale = computeScale(photoView, bitmap);
                if (maxScale > 3) {
                    photoView.setMaxScale(maxScale);
                    photoView.setMidScale(maxScale / 2);
                }
                photoView.setImageBitmap(bitmap);
            } else {
                ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
            }
        } else {
            ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
        }
        // The progress panel is hidden in every case, even when decoding failed.
        View progressContainer = getView().findViewById(R.id.progress_container);
        switchProgressViews(progressContainer, photoView);

        //完成处理
        onLoadFinished(photo.getOriginalUrl());
        this.downloadId = -1;
    }

    @Override
    public void onTimeout(long downloadId) {
        // A timeout ends the same way as a failure: a toast, the failure view and no active
        // download.
        ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
        showLoadFailed();
        this.downloadId = -1;
    }

    @Override
    public void onFailed(long downloadId, int errorCode) {
        ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
        showLoadFailed();
        this.downloadId = -1;
    }

    @Override
    public void onDestroy() {
        // An unfinished original download is cancelled, and onLoadFinished first enables the
        // activity's title bar button again so it is not left disabled.
        if (downloadId != -1) {
            onLoadFinished(photo.getOriginalUrl());
            DownloadManagerCompat.getInstance(getActivity()).cancelDownload(downloadId);
            downloadId = -1;
        }
        if (photoView != null) {
            photoView = null;
        }
        // Recycling releases the last decoded bitmap; earlier ones held by this field were
        // replaced without being recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
        // Clearing photo makes later handler messages fail their photo != null checks and skip the
        // progress and finish steps.
        photo = null;
        super.onDestroy();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the thread that
     * creates the fragment. Start, progress and finish steps act only while the message URL still
     * equals the photo's large URL.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String url = msg.getData().getString("url");
                    if (photo != null && TextUtils.equals(url, photo.getLargeUrl())) {
                        showProgress(url);
                    }
                    break;
                case 2:
                    int progress = msg.getData().getInt("progress");
                    long length = msg.getData().getLong("length");
                    String URL = msg.getData().getString("url");
                    if (photo != null && TextUtils.equals(URL, photo.getLargeUrl())) {
                        // The code treats progress as a percentage and turns it back into bytes
                        // for updateProgress: 50 of 2,000 gives 1,000, which updateProgress shows
                        // as 1,000 * 100 / 2,000 = 50.
                        updateProgress(URL, progress * length / 100, length);
                    }
                    break;
                case 3:
                    byte[] bytes = (byte[]) msg.obj;
                    String uri = msg.getData().getString("url");
                    if (photo != null && TextUtils.equals(uri, photo.getLargeUrl())) {
                        onLoadFinished(uri);
                    }
                    // Decoding runs whether or not the URL matches. The bytes are saved under the
                    // URL, the same key given to getCachedFile, only when they decode to a bitmap,
                    // and the progress panel is hidden only if the view still exists.
                    if (bytes != null && bytes.length > 0) {
                        bitmap = ImageUtils.getCompressBitmapByBytes(bytes, 640, 10000);
                        if (bitmap != null) {
                            if (photoView != null) {
                                float maxScale = computeScale(photoView, bitmap);
                                if (maxScale > 3) {
                                    photoView.setMaxScale(maxScale);
                                    photoView.setMidScale(maxScale / 2);
                                }
                                photoView.setImageBitmap(bitmap);
                            }
                            PictureCache.getInstance().saveBytes(uri, bytes);
                            if (getView() != null) {
                                View progressContainer = getView().findViewById(R.id.progress_container);
                                switchProgressViews(progressContainer, photoView);
                            }
                        }
                    }
                    break;
                case 4:
                    // Skipped once the fragment is detached, since the toast and the failure view
                    // need the activity.
                    if (getActivity() != null) {
                        ToastAlone.showToast(getActivity(), R.string.image_load_error, Toast.LENGTH_SHORT);
                        showLoadFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
