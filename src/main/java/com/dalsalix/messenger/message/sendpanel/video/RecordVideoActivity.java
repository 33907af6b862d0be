/*
 * Shows a live camera preview and records a short MP4 clip while the record button is held, then
 * posts the clip's path in a VideoRecordedEvent through the current account and closes. Creating
 * the preview surface opens the camera, the button's press callbacks drive startRecording and
 * stopRecording, and the progress bar's end callback finishes a clip that runs to full length. The
 * camera, recorder, videoPath and cameraId fields are shared by these callbacks, and onPause and
 * the overridden finish both release the recorder and the camera.
 */
package com.dalsalix.messenger.message.sendpanel.video;

import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.messenger.ui.BaseAct;

import java.io.File;
import java.io.IOException;

import unnamed.AccountHolder;
import com.dalsalix.linyi.R;
import unnamed.AppSession;
import unnamed.DensityUtils;

public class RecordVideoActivity extends BaseAct {

    /**
     * Unlocked and handed to the recorder while recording; null after releaseResources.
     */
    private Camera camera;

    /**
     * Non-null from startRecording until stopRecording or releaseResources nulls it, so a second
     * stop does nothing.
     */
    private MediaRecorder mediaRecorder;

    private BothWayProgressBar progressBar;

    private RecordVideoButton recordButton;

    private TextView cancelUpView;

    private TextView cancelView;

    private String videoPath;

    private SurfaceView previewView;

    /**
     * Index for Camera.open, toggled between 0 and 1 by the switch button; it also picks the
     * recorder's orientation hint.
     */
    private int cameraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.record_video);

        progressBar = (BothWayProgressBar) findViewById(R.id.record_progressbar);
        recordButton = (RecordVideoButton) findViewById(R.id.record_button);
        cancelUpView = (TextView) findViewById(R.id.record_cancel_up);
        cancelView = (TextView) findViewById(R.id.record_cancel);
        previewView = (SurfaceView) findViewById(R.id.record_preview);

        progressBar.setVisibility(View.INVISIBLE);

        setupListeners();
    }

    /**
     * 打开相机，配置预览大小，方向。
     */
    private void openCamera() {
        camera = Camera.open(cameraId);

        Camera.Parameters parameters = camera.getParameters();
        setSupportedPreviewSize(parameters);
        camera.setParameters(parameters);

        // Only the preview is rotated here; the recorded file gets its rotation from
        // setOrientationHint in startRecording.
        camera.setDisplayOrientation(90);// 这个就是旋转90度而已
    }

    /**
     * The preview size is derived from the camera's current default to match the screen aspect
     * ratio (see calculatePreviewSize); a size the camera does not support keeps the default.
     */
    private void setSupportedPreviewSize(Camera.Parameters parameters) {
        // Example: a 640x480 default on a 1080x1920 screen becomes 640x360, applied only if the
        // supported list has a size with both that width and that height.
        Point previewSize = calculatePreviewSize(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        if (parameters.getSupportedPreviewSizes().contains(camera.new Size(previewSize.x, previewSize.y))) {
            parameters.setPreviewSize(previewSize.x, previewSize.y);
        }
    }

    /**
     * 按钮、视频录制进度条监听器。
     */
    private void setupListeners() {
        // Both branches repeat openCamera's setup on the newly opened camera and must also
        // reattach the preview surface and restart the preview, which surfaceCreated does only
        // once.
        findViewById(R.id.record_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 摄像头切换
                if (Camera.getNumberOfCameras() > 1) { // 检测设备中有多个摄像头，并旋转摄像头
                    if (cameraId == 1) {
                        camera.stopPreview();

                        camera.release();//不可缺少
                        camera = null;
                        camera = Camera.open(0);
                        try {

                            Camera.Parameters parameters = camera.getParameters();
                            setSupportedPreviewSize(parameters);
                            camera.setParameters(parameters);

                            camera.setDisplayOrientation(90);// 这个有必要的
                            camera.setPreviewDisplay(previewView.getHolder());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                        cameraId = 0;
                    } else {
                        camera.stopPreview();

                        //NB: if you don't release the current camera before switching, you app will crash
                        camera.release();
                        camera = null;
                        //swap the id of the camera to be used
                        camera = Camera.open(1);
                        try {

                            Camera.Parameters parameters = camera.getParameters();
                            setSupportedPreviewSize(parameters);
                            camera.setParameters(parameters);

                            camera.setDisplayOrientation(90);// 这个有必要的
                            //this step is critical or preview on new camera will no know where to render to
                            camera.setPreviewDisplay(previewView.getHolder());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.startPreview();
                        cameraId = 1;

                    }
                }
            }
        });
        findViewById(R.id.record_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordVideoActivity.this.finish();
            }
        });

        // The camera is opened here, not in onCreate, because setPreviewDisplay needs a created
        // surface; surfaceDestroyed does nothing, and the camera is released through onPause and
        // finish instead.
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    openCamera();
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        // 视频自动停止。
        progressBar.setOnProgressEndListener(new BothWayProgressBar.OnProgressEndListener() {
            @Override
            public void onProgressEnd() {
                // The tick thread is stopped here too, since the finger may still be down at full
                // length; the recorder is stopped before posting so the file is finalized.
                stopRecording();
                recordButton.stopTicking();

                AccountHolder.getCurrent().post(new VideoRecordedEvent(videoPath));

                finish();
            }
        });

        // 长按录制。
        recordButton.setOnPressListener(new RecordVideoButton.OnPressListener() {
            @Override
            public void onTooShort() {
                progressBar.setVisibility(View.INVISIBLE);
                DensityUtils.hide(cancelView);
                DensityUtils.hide(cancelUpView);
                stopRecording();
                Toast.makeText(getApplicationContext(), "录制时间太短", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // Called on touch-down, so recording begins at once; the minimum-length check only
                // happens on release.
                DensityUtils.show(cancelUpView);
                DensityUtils.hide(cancelView);
                progressBar.setVisibility(View.VISIBLE);

                startRecording();
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish(long duration) { // 点击小于第二个阈值的时候，在这个地方完成录制。
                // Reached on release between the button's minimum and maximum hold times without a
                // cancelling swipe.
                stopRecording();

                AccountHolder.getCurrent().post(new VideoRecordedEvent(videoPath));

                finish();
            }

            @Override
            public void onUnSend() {
                // Reached after releasing with the finger swiped past the cancel threshold, or on
                // a cancelled touch; like onTooShort it posts nothing and keeps the activity open
                // for another press.
                progressBar.setVisibility(View.INVISIBLE);
                DensityUtils.hide(cancelView);
                DensityUtils.hide(cancelUpView);
                stopRecording();
                Log.e("test", "onUnSend");
            }

            // The swipe callbacks only swap the hint views; whether release sends or cancels is
            // decided by the button's own cancelling flag.
            @Override
            public void onSwipeBackToSend() {
                DensityUtils.show(cancelUpView);
                DensityUtils.hide(cancelView);
            }

            @Override
            public void onSwipeToCancel() {
                DensityUtils.show(cancelView);
                DensityUtils.hide(cancelUpView);
            }
        });
    }

    /**
     * Leaving the screen ends the session; finish then runs releaseResources a second time, which
     * the null checks make harmless.
     */
    @Override
    protected void onPause() {
        super.onPause();

        releaseResources();
        finish();
    }

    /**
     * 开始录制，配置录制参数：输出源、格式、保存路径。
     */
    private void startRecording() {
        try {

            // 拿到路径和名字。
            String fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
            // Output goes to <external cache>/video/<jid>/<millis>.mp4. Any exception in this
            // method is logged and clears the path, so no file is posted.
            String basePath = getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/video/" + AppSession.session.currentUser.userBuilder.getJid();
            File path = new File(basePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            videoPath = new File(path, fileName).getAbsolutePath();

            // 配置录制参数。
            mediaRecorder = new MediaRecorder();
            mediaRecorder.reset();

            // The camera must be unlocked before setCamera so the recorder can use it;
            // releaseResources locks it again before release.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            // Step 2: Set sources
            if (cameraId == 1) {
                // The hint only sets rotation metadata in the MP4 for players; it follows
                // cameraId, not the orientation the camera reports.
                mediaRecorder.setOrientationHint(270); // 前置相机旋转
            } else {
                mediaRecorder.setOrientationHint(90); // 后置相机旋转
            }
            // Sources must be set before setOutputFormat, and encoders and video size after it, or
            // MediaRecorder throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set output format and profile
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            // Only the 480p profile's frame size is used; its bitrate is replaced by the explicit
            // value below.
            CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            mediaRecorder.setVideoSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

            mediaRecorder.setVideoEncodingBitRate(729088);

            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // Step 4: Set output file
            mediaRecorder.setMaxDuration(8000);
            // The 8000 ms limit just above matches the button's maxDuration, so the recorder stops
            // itself at that length even without a stop call.
            mediaRecorder.setOutputFile(videoPath);

            // Step 6: Prepare configured MediaRecorder
            mediaRecorder.prepare();
            // A failure anywhere after construction leaves mediaRecorder non-null, so the next
            // stopRecording or releaseResources still releases it.
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = null;
        }
    }

    /**
     * Stops and releases the recorder as stopRecording does, then relocks the camera so this
     * process can stop its preview and release it. MediaRecorder.stop throws when no valid data
     * was recorded, so that exception is ignored and release still runs; the outer catch keeps a
     * camera failure from escaping onPause or finish.
     */
    private void releaseResources() {
        // release the recorder
        try {
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.setOnErrorListener(null);
                    mediaRecorder.setOnInfoListener(null);
                    mediaRecorder.setPreviewDisplay(null);
                    mediaRecorder.stop();
                } catch (Exception e) {

                }

                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (camera != null) {
                camera.lock();
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 停止录制，释放资源。
     */
    private void stopRecording() {
        // Leaves the camera open with its preview running so another press can record; the next
        // startRecording builds a new recorder.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
            } catch (Exception e) {

            }

            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    /**
     * Keeps one side of the camera size and scales the other by the screen's width/height ratio; a
     * camera ratio equal to the screen ratio or its inverse, compared exactly as doubles, is
     * returned unchanged.
     */
    private Point calculatePreviewSize(int width, int height) {

        Point result = new Point();
        int screenWidth = DensityUtils.getScreenWidth(this);
        int screenHeight = DensityUtils.getScreenHeight(this);

        double pictureRation = width / (double) height;// 如果有一样长的，则求比例
        double screenRation = screenWidth / (double) screenHeight;

        if (pictureRation == screenRation || pictureRation == screenHeight / (double) screenWidth) {// 比例相同
            result.x = width;
            result.y = height;
        } else {
            if (height > width) {// 竖屏条件

                // Example: 480x640 on a 1080x1920 screen (ratio 0.5625) gives 360x640.
                result.y = height;// 按照图片高度来算。

                result.x = (int) (height * screenRation);

            } else {// 横屏条件

                // 按照图片宽度来算。如果将图片高度代入，则算出来的比实际图片还要大，所以需要按照宽度代入。
                double widthD = width * screenRation;
                // Example: 640x480 with ratio 0.5625 gives widthD 360, not above 480, so 640x360;
                // with ratio 0.8, widthD 512 exceeds 480, so 480 / 0.8 gives 600x480.
                if (widthD > height) { // 宽度大于高度
                    result.x = (int) (height / screenRation);
                    result.y = height;
                } else {
                    result.x = width;
                    result.y = (int) widthD;
                }

            }
        }
        return result;
    }
}
