/*
 * Downloads an APK to the directory from AppConstants.getImeDir on a worker thread while a
 * non-cancelable dialog shows progress, then opens the package installer and exits the process.
 * show builds the dialog and starts the thread. The thread writes progress, downloadedBytes and
 * totalBytes and posts message codes to progressHandler, which reads those fields on the thread
 * that constructed this object and updates the views. A finish message runs installApk, and an
 * IOException posts code 0, which lands in the handler's failure branch. show must run before any
 * message arrives, since the handler uses the views that show assigns.
 */
package unnamed;

import com.dalsalix.linyi.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsalix.linyi.R;
import com.dalsalix.messenger.AppConstants;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUpdater {
    // 定义下载状态常量
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    private Context context;

    private String url;
    private String saveDir = "";
    private String savePath = "";
    private Dialog progressDialog;
    private ProgressBar progressBar;//进度条
    private TextView percentText;//进度百分比文本
    private TextView currentSizeText;//当前进度文本
    private TextView totalSizeText;//总大小进度文本
    /**
     * Must not be null, because the finish branch unboxes it.
     */
    private Boolean keepDialogOnDone;

    private int progress;// 当前进度
    private Thread downloadThread;// 下载线程
    private boolean cancelled = false;// 停止
    public boolean started = false;
    /**
     * Set from getContentLength, which is -1 when the server sends no length. Being an int, it
     * cannot describe files of 2 GB or more.
     */
    private int totalBytes;//文件总大小
    private int downloadedBytes;//已下载大小

    /**
     * 创建对象
     * @param url 下载的url
     * @param keepDialogOnDone 下载结束后是否保留下载框
     */
    public DownloadUpdater(Context context,String url,Boolean keepDialogOnDone){
        this.context = context;
        this.url = url;
        this.saveDir = AppConstants.getImeDir();
        // No separator is inserted between directory and file name, so the path is right only if
        // the directory string already ends with one.
        this.savePath = saveDir + "ime_.apk";
        this.keepDialogOnDone = keepDialogOnDone;
    }

    /**
     * 启动下载
     */
    public void show() {
        //创建一个进度条对话框类
        progressDialog = new Dialog(context, R.style.loadingDialog);
        progressDialog.setContentView(R.layout.dialog_progress);
        // With both flags off, only the code can close the dialog: after a finish when
        // keepDialogOnDone is false, or after a failure.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress);
        percentText = (TextView) progressDialog.findViewById(R.id.updatePercentTextView);
        currentSizeText = (TextView) progressDialog.findViewById(R.id.updateCurrentTextView);
        totalSizeText = (TextView) progressDialog.findViewById(R.id.updateTotalTextView);
        progressDialog.show();
        // 开始下载
        startDownload();
    }

    /**
     * Runs downloadRunnable on a new thread so that the blocking network reads stay off the
     * caller's thread.
     */
    private void startDownload(){
        // 创建线程进行下载工作
        downloadThread = new Thread(downloadRunnable);
        // 开启线程
        downloadThread.start();
    }


    /**
     * 通过Handler对象将运行在主线程之外的数据传入UI主线程
     */
    private Handler progressHandler = new Handler() {
        // Runs on the looper of the thread that constructed this object, since the no-argument
        // Handler constructor binds to that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下载中
                case DOWNLOAD:
                    // 设置进度条位置
                    progressBar.setProgress(progress);
                    percentText.setText(progress + "%");
                    try {
                        // The digits after the dot are leftover kilobytes (0 to 1023), not a
                        // decimal fraction. For example, 1,572,864 bytes gives 1536 KB, so
                        // currentMB is 1 and currentoverMB is 512, shown as 1.512MB. A totalBytes
                        // of -1 shows as 0.0MB.
                        int currentMB=downloadedBytes / 1024 / 1024;
                        int currentoverMB=downloadedBytes/1024-currentMB*1024;
                        int totalMB=totalBytes / 1024 / 1024;
                        int totaloverMB=totalBytes/1024-totalMB*1024;
                        currentSizeText.setText(currentMB + "." + currentoverMB + "MB/");
                        totalSizeText.setText(totalMB + "." + totaloverMB + "MB");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                case DOWNLOAD_FINISH:
                    // When keepDialogOnDone is true, the dialog stays up behind the installer.
                    if(!keepDialogOnDone)
                        progressDialog.dismiss();
                    installApk();
                    break;
                // Reached by the 0 posted from the IOException catch, because 0 matches neither
                // constant.
                default:
                    ToastAlone.showToast("下载失败");
                    if(progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
            }
        }
    };

    // 在创建Thread对象时需要传入一个Runnable对象，咱们定义一个Runnable对象
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.logError("mdownApkRunnable");
            DebugLog.logError("savePath:" + saveDir);
            FileOutputStream fileOutputStream = null;
            try {
                // If mkdirs fails, the FileOutputStream below throws and control goes to the
                // IOException catch.
                File path = new File(saveDir);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File apkFile = new File(savePath);
                // The output file is opened before the connection, so an existing file is
                // truncated even if the connection then fails.
                fileOutputStream = new FileOutputStream(apkFile);

                // The url passes through HttpClient.localUrl before the connection is opened.
                HttpURLConnection fileUrlConnection = (HttpURLConnection) new URL(HttpClient.localUrl(url)).openConnection();
                fileUrlConnection.connect();
                // 获取网络资源文件大小
                totalBytes = fileUrlConnection.getContentLength();
                System.out.println();

                byte[] buffer = new byte[1024];
                // 创建一个临时变量存储每次下载到的长度
                int length;
                InputStream is = fileUrlConnection.getInputStream();
                downloadedBytes = 0;
                while ((length = is.read(buffer)) != -1) {
                    // Example: 512,000 of 2,048,000 bytes gives 0.25 × 100 = 25. With an unknown
                    // length of -1, progress stays 0.
                    downloadedBytes += length;
                    // 计算进度条位置
                    progress = totalBytes > 0 ? (int) (((float) downloadedBytes / totalBytes) * 100) : 0;
                    // 调用Handler对象的sendMessage方法，该方法传入一个msg对象，而msg对象的what决定Message的操作，于是开始更新进度
                    progressHandler.sendEmptyMessage(DOWNLOAD);
                    // 写入本地文件
                    fileOutputStream.write(buffer, 0, length);
                    // 下载完成
                    if (downloadedBytes == totalBytes) {
                        // Completion is detected when the count reaches totalBytes exactly, and
                        // the loop then exits without reading to the end of the stream.
                        progressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 使用一个成员变量cancelled来进行终止下载线程的判断
                    else if (cancelled) {
                        apkFile.delete();
                        break;
                    }
                }
                // 关闭输出流
                fileOutputStream.close();
                is.close();
                // Without a content length the end of the stream is the end of the download.
                if (totalBytes < 0 && !cancelled) {
                    progressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Triggers the handler's default branch, which shows the failure toast and
                // dismisses the dialog.
                progressHandler.sendEmptyMessage(0);
            }finally {
                try {
                    // Covers exceptions thrown before the close inside the try. Closing an
                    // already-closed FileOutputStream has no effect.
                    if(fileOutputStream != null)
                        fileOutputStream.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    };

    // 安装下载完成的apk文件
    private void installApk() {
        // If the file is missing, this returns quietly: no installer starts and the process is not
        // exited.
        File apkFile = new File(savePath);
        if (!apkFile.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //通过FileProvider创建一个content类型的Uri
            Uri uri= FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        // Exits the process one second after the installer activity is started, from the handler's
        // thread.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },1000);

    }

}
