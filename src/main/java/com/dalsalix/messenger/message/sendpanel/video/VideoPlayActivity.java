/*
 * Plays a video named in the launching intent and closes on a tap on the placeholder view or when
 * paused. An http or https URL is played from a cache file at <external
 * cache>/video/<fileName>/<timestamp>.mp4; if that file is missing, a worker thread downloads it
 * and messages the handler, whose second playVideo call finds the cached copy. Other URLs go to
 * the VideoView unchanged.
 */
package com.dalsalix.messenger.message.sendpanel.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.dalsalix.messenger.ui.BaseAct;

import java.io.File;
import java.io.IOException;

import com.dalsalix.linyi.R;
import unnamed.FileUtils2;
import unnamed.HttpClient;

public class VideoPlayActivity extends BaseAct {

    /**
     * This and videoPath are both set by resolveVideoPath just before the download thread starts,
     * and read by that thread.
     */
    private String videoUrl;

    private String videoPath;

    /**
     * Created on the activity's thread, so message 100 runs playVideo where the views may be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    playVideo();

                    break;
            }
        }
    };


    Runnable downloadTask = new Runnable() {
        @Override
        public void run() {

            // Runs on a worker thread. On a download or write failure the error is logged and
            // message 100 is not sent.
            byte[] bytes = HttpClient.getBytes(videoUrl);
            if (bytes == null) {
                return;
            }

            // A stale file at the path is removed before writing.
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }

            try {
                FileUtils2.writeBytes(videoPath, bytes);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return;
            }

            Message message = new Message();
            message.what = 100;
            handler.sendMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);

        // Zero animation resources turn off the opening transition.
        overridePendingTransition(0, 0);

        playVideo();
    }

    @Override
    protected void onPause() {
        finish();
        super.onPause();
    }

    private void playVideo() {
        String url = getIntent().getStringExtra("url");
        // A missing timestamp defaults to 0, naming the cache file 0.mp4.
        long timestamp = getIntent().getLongExtra("timestamp", 0);
        String fileName = getIntent().getStringExtra("fileName");

        // 网络视频先下载到缓存，再播放本地文件
        url = resolveVideoPath(url, timestamp, fileName);
        // An empty result means a download was started; playback waits for message 100 to re-enter
        // this method.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri videoUri = Uri.parse(url);

        final VideoView vv = (VideoView) findViewById(R.id.video_play);
        // null leaves the video without playback controls.
        vv.setMediaController(null);
        vv.setVideoURI(videoUri);
        vv.start();
        vv.requestFocus();

        findViewById(R.id.placeholder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String resolveVideoPath(String url, long timestamp, String fileName) {

        if (url.startsWith("http://") || url.startsWith("https://")) {
            String basePath = getApplicationContext().getExternalCacheDir() + "/video/" + fileName;

            // Example: timestamp 1500 and fileName abc give <external cache>/video/abc/1500.mp4.
            String videoName = timestamp + ".mp4";
            String cachedPath = basePath + "/" + videoName;
            if (!FileUtils2.exists(cachedPath)) {
                videoPath = cachedPath;
                videoUrl = url;

                new Thread(downloadTask).start();

                return null;
            } else {
                return cachedPath;
            }
        }

        return url;
    }
}
