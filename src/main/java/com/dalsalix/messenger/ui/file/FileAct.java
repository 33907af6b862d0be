package com.dalsalix.messenger.ui.file;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseAct;
import com.dalsalix.messenger.utils.FileTypeUtils;
import com.dalsalix.messenger.utils.ToastAlone;
import com.dalsalix.messenger.utils.serverLoader.IMEServerManager;
import com.dalsalix.messenger.utils.serverLoader.ProgressListener;

import java.io.File;
import java.io.IOException;

import com.dalsalix.linyi.R;
import unnamed.FileMoreActionDialog;
import unnamed.FileParams;
import unnamed.FileUtils2;

/**
 * Shows a file of a chat message (extra FileParams.EXTRA_PARAMS). A file not yet at its local
 * path is downloaded first; a downloaded one is opened with another app, from the button or the
 * title bar's more dialog.
 */
public class FileAct extends BaseAct {

    private FileParams params;
    private ProgressBar progressBar;
    private TextView stateText;
    private Button actionButton;
    private boolean downloading;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (FileParams) getIntent().getSerializableExtra(FileParams.EXTRA_PARAMS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        root.addView(titleBar);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 24);
        body.setPadding(pad, pad, pad, pad);
        TextView nameText = new TextView(this);
        nameText.setId(R.id.tv_file_name);
        nameText.setGravity(Gravity.CENTER);
        body.addView(nameText);
        stateText = new TextView(this);
        stateText.setId(R.id.tv_file_size);
        stateText.setGravity(Gravity.CENTER);
        body.addView(stateText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        body.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        actionButton = new Button(this);
        body.addView(actionButton);
        root.addView(body);
        setContentView(root);

        titleBar.setTitle(params.name);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("更多");
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileMoreActionDialog dialog = new FileMoreActionDialog(FileAct.this, R.style.DownToUpSlideDialog);
                if (isDownloaded()) {
                    dialog.enableOpenOther();
                }
                dialog.setOnActionSelectedListener(new FileMoreActionDialog.OnActionSelectedListener() {
                    @Override
                    public void onActionSelected(int action) {
                        openFile();
                    }
                });
                dialog.show();
            }
        });
        nameText.setText(params.name);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloaded()) {
                    openFile();
                } else if (!downloading) {
                    download();
                }
            }
        });
        showState();
    }

    private boolean isDownloaded() {
        return new File(params.path).exists();
    }

    private void showState() {
        if (isDownloaded()) {
            stateText.setText(FileUtils2.formatFileSize(new File(params.path).length()));
            actionButton.setText("用其他应用打开");
        } else {
            stateText.setText("文件未下载");
            actionButton.setText("下载");
        }
    }

    private void download() {
        downloading = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        IMEServerManager.getInstance().getServerInterface().downloadFile(params.url, new ProgressListener() {
            @Override
            public void startLoading() {
            }

            @Override
            public void onProgressLoading(final int progress, long size) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void successLoaded(byte[] bytes) {
                boolean saved = false;
                try {
                    FileUtils2.createParentDirs(params.path);
                    FileUtils2.writeBytes(params.path, bytes);
                    saved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finishDownload(saved);
            }

            @Override
            public void failureLoad(Throwable throwable) {
                finishDownload(false);
            }
        });
    }

    private void finishDownload(final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloading = false;
                progressBar.setVisibility(View.GONE);
                if (!ok) {
                    ToastAlone.showToast(FileAct.this, "文件下载失败");
                }
                showState();
            }
        });
    }

    private void openFile() {
        File file = new File(params.path);
        if (!file.exists()) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, FileTypeUtils.getMIMEType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastAlone.showToast(this, "没有可以打开该文件的应用");
        }
    }
}
