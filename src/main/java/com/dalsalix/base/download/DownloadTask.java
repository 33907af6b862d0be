/*
 * Downloads one file in up to two byte-range segments, with one pooled DownloadThread per segment
 * writing into the same local file at its own offset. Progress shows in a notification whose
 * pause, cancel and install buttons reach broadcast receivers. Segment bounds and byte counts are
 * kept per url in ThreadInfoDao, so a restart resumes where the last run stopped. The volatile
 * running field is a stop flag shared by all threads: true makes each thread save its count and
 * return. pause() clears the flag and then starts the threads.
 */
package com.dalsalix.base.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;

import unnamed.DebugLog;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.HttpClient;
import com.dalsalix.linyi.R;
import unnamed.ThreadInfoDao;

public class DownloadTask {
    /***
     * 任务的url,可当做是任务的唯一id
     */
    private String taskKey;
    /**
     * 上下文
     */
    private Context context;
    /***
     * 任务信息
     */
    private TaskInfo taskInfo;

    /***
     * 监听器
     */
    private DownloadListener2 listener;
    /***
     * 数据库辅助类
     */
    private ThreadInfoDao storage;
    /***
     * 线程池
     */
    private ExecutorService executor;
    /***
     * 为 true 时下载线程停止读取
     */
    private volatile boolean running;
    /***
     * 下载任务是否完成
     */
    private boolean finished;
    /***
     * 每个线程的下载进度
     */
    private long[] threadProgress;

    /***
     * 通知管理
     */
    private NotificationManager notificationManager;
    /***
     * 通知的自定义视图
     */
    private RemoteViews notificationView;
    /***
     * 通知
     */
    private Notification notification;
    /***
     * 通知的唯一标示
     */
    private int notificationId;
    /***
     * 广播接收者
     */
    private PauseReceiver pauseReceiver;
    private InstallReceiver installReceiver;
    private CancelReceiver cancelReceiver;

    /**
     * Gets message 0 two seconds after the download completes; CancelReceiver removes any pending
     * one before cancelling.
     */
    private Handler handler;

    /***
     * 暂停继续下载任务广播Pause接收者
     */
    class PauseReceiver extends BroadcastReceiver {

        /**
         * onReceive reaches its download only through this field, so it has to be set before a
         * broadcast arrives.
         */
        DownloadTask task;

        @Override
        public void onReceive(Context context, Intent intent) {
            // running true means the threads are halted, so this branch restarts them through
            // pause() and labels the button 暂停. The other branch sets the flag, so each thread
            // saves its count and exits after its next write.
            if (task.running) {
                //重新启动下载线程
                task.pause();
                task.notificationView.setTextViewText(R.id.bt, "暂停");
                task.notificationManager.notify(task.notificationId, task.notification);

            } else {
                task.running = true;
                task.notificationView.setTextViewText(R.id.bt, "启动");
                task.notificationManager.notify(task.notificationId, task.notification);
            }
        }
    }

    /***
     * 任务安装广播接收者
     */
    class InstallReceiver extends BroadcastReceiver {

        DownloadTask task;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing happens unless the file exists and updateProgress has marked the task
            // finished.
            task.installApk(new File(task.taskInfo.getFilePath(),task.taskInfo.getFileName()));//安装
        }
    }

    /***
     * 广播接收者，取消下载任务
     */
    class CancelReceiver extends BroadcastReceiver {

        DownloadTask task;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The pending completion message goes first. Next the listener is told, so the service
            // drops the task, and then the file, records, receivers and notification are cleared.
            task.handler.removeMessages(0);
            task.listener.onTaskFinished(task.taskInfo);
            task.cancel();
        }
    }

    public String getTaskKey() {
        return taskKey;
    }

    /**
     * 退出或删除该下载任务
     */
    public void cancel() {
        //停止下载线程并把按钮改为启动
        showResumedState();

        //删除已下载的文件
        new File(taskInfo.getFilePath(),taskInfo.getFileName()).delete();

        //删除该url的线程记录
        storage.deleteByUrl(taskInfo.getUrl());
        //注销广播接收者
        unregisterReceivers();
        //移除通知
        notificationManager.cancel(notificationId);
    }

    /***
     * 注销已注册的广播接收者
     */
    private void unregisterReceivers() {
        if (pauseReceiver != null){context.unregisterReceiver(pauseReceiver);}
        if (installReceiver != null){context.unregisterReceiver(installReceiver);}
        if (cancelReceiver != null){context.unregisterReceiver(cancelReceiver);}
    }



    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    //停止下载线程，把按钮文字改为启动并发送通知
    private void showResumedState() {

        // Each DownloadThread checks this flag after every write, then stores its byte count and
        // returns; the button then offers 启动.
        running = true;

        notificationView.setTextViewText(R.id.bt, "启动");
        notificationManager.notify(notificationId, notification);
    }

    /**
     * onProgress gets the url and a whole-number percentage; onTaskFinished gets the task that
     * completed or was cancelled.
     */
    public interface DownloadListener2 {
        void onTaskFinished(TaskInfo info);
        void onProgress(String url,int progress);
    }

    /***
     * 下载线程
     */
    private class DownloadThread extends Thread {
        private ThreadInfo threadInfo = null;

        public DownloadThread(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        /**
         * Each thread fetches only the rest of its segment. With startPos 500 and 120 bytes done,
         * it seeks to 620 and asks for bytes=620-endPos, so data already on disk is not fetched
         * again.
         */
        @Override
        public void run() {
            //设置下载位置
            long start = threadInfo.getStartPos() + threadInfo.getFinishedBytes();
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;

            try {

                URL url = new URL(threadInfo.getUrl());

                // Mode "rwd" writes each content update synchronously to the device, so the bytes
                // counted in finishedBytes are on disk. Every segment opens its own handle to the
                // same file.
                randomAccessFile = new RandomAccessFile(new File(taskInfo.getFilePath(),
                        taskInfo.getFileName()), "rwd");
                randomAccessFile.seek(start);

                //设置分段下载的头信息。 Range:做分段数据请求用的。
                //格式: Range bytes=0-1024
                Response response = HttpClient.execute(new Request.Builder().url(url)
                        .header("Range", "bytes=" + start + "-" + threadInfo.getEndPos()).build());

                // A response that is not successful writes nothing and leaves the stored count
                // unchanged.
                if (response.isSuccessful()) {

                    is = response.body().byteStream();

                    long newFinished = threadInfo.getFinishedBytes();

                    byte[] buffer = new byte[1024 << 2];//一次读4K

                    long time = System.currentTimeMillis();

                    int length;

                    while ((length = is.read(buffer)) != -1) {

                        randomAccessFile.write(buffer, 0, length);
                        newFinished += length;

                        threadInfo.setFinishedBytes(newFinished);

                        // The notification is refreshed at most about once every two seconds per
                        // thread, rather than after every 4K chunk.
                        if (System.currentTimeMillis() - time > 2000) {
                            updateProgress(threadInfo.getThreadId(), newFinished);
                            time = System.currentTimeMillis();
                        }
                        //已停止：保存已下载的字节数后结束
                        if (running) {
                            // The count saved here equals what has been written so far, so the
                            // next start seeks to exactly the right offset.
                            storage.updateFinished(threadInfo.getUrl(), threadInfo.getThreadId(), newFinished);
                            return;
                        }
                    }
                    updateProgress(threadInfo.getThreadId(), newFinished);
                } else {
                    response.close();
                }
            } catch (MalformedURLException e) {
                // Each of the three failures saves the count so far, marks the task stopped and
                // pushes current progress, so the pause button can resume it.
                saveProgressOnError(threadInfo);
                e.printStackTrace();
            } catch (ProtocolException e) {
                saveProgressOnError(threadInfo);
                e.printStackTrace();
            } catch (IOException e) {
                saveProgressOnError(threadInfo);
                e.printStackTrace();
            } finally {
                //关闭流
                try {
                    if (is != null)
                        is.close();
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            super.run();
        }

        private void saveProgressOnError(ThreadInfo threadInfo){
            storage.updateFinished(threadInfo.getUrl(), threadInfo.getThreadId(), threadInfo.getFinishedBytes());
            showResumedState();
            updateProgress(threadInfo.getThreadId(), threadInfo.getFinishedBytes());
        }

    }

    /***
     * 清除停止标记并启动下载线程
     */
    private void pause() {
        // The flag has to be cleared before the threads start, or each one would stop after its
        // first write.
        running = false;
        startDownloadThreads();
    }

    private void startDownloadThreads() {
        //先查询已有的线程记录
        List<ThreadInfo> infos = storage.queryByUrlAndLength(taskInfo.getUrl(),taskInfo.getSize());

        // No stored segments for this url and size means a fresh download; otherwise the stored
        // segments resume with their saved counts.
        if (infos.size() <= 0) {
            // For size 1001 the block is 500. Thread 0 covers 0-499, and thread 1 starts at 500
            // with its end raised to 1001, so the odd last byte falls to thread 1.
            long block = taskInfo.getSize() / 2;

            if (block > 0) {
                for (int i = 0; i < 2; i++) {
                    ThreadInfo info = new ThreadInfo(i, taskInfo.getUrl(),
                            i * block, (i + 1) * block - 1, 0,taskInfo.getSize());
                    if (i == 1) {
                        info.setEndPos(taskInfo.getSize());
                    }
                    infos.add(info);
                    storage.insert(info);
                }
            } else {
                //如果要下载的文件小于线程数，则一个线程下载
                ThreadInfo info = new ThreadInfo(0, taskInfo.getUrl(),
                        0, taskInfo.getSize(), 0,taskInfo.getSize());
                // A size of 0 or 1 makes block 0, so a single segment runs from 0 to the size.
                infos.add(info);
                storage.insert(info);
            }

        }
        for (ThreadInfo info : infos) {
            DownloadThread thread = new DownloadThread(info);
            // Once the pool is shut down, segments are not started, which avoids
            // RejectedExecutionException.
            if (!executor.isShutdown())
                executor.execute(thread);
        }
    }

    /***
     * 更新某个线程的进度并刷新进度条
     *
     * @param threadId
     * @param size
     */
    private synchronized void updateProgress(int threadId, long size) {

        if (threadId < 0 || threadId >= threadProgress.length) {
            return;
        }

        threadProgress[threadId] = size;
        //全文已下载的百分比
        int progress = 0;

        //累加每个线程
        for (int i = 0; i < threadProgress.length; ++i) {
            // Each slot holds the latest count of one segment. For size 1000 with 400 and 600
            // bytes done, the sum 1000 gives 100; the cast truncates, so 999 bytes shows 99.
            progress += threadProgress[i];
        }
        //计算全文下载的百分比
        progress = (int) (((float) progress / taskInfo.getSize())  * 100 );

        //更改进度条控件
        notificationView.setTextViewText(R.id.tv_progress, progress + "%");
        notificationView.setProgressBar(R.id.pb, 100, progress, false);
        notificationManager.notify(notificationId, notification);

        listener.onProgress(taskInfo.getUrl(),progress);

        // Completion is decided by this percentage, not by threads ending. The stored records are
        // deleted so a later start begins afresh, the listener is told, and message 0 follows two
        // seconds later.
        if (progress >= 100) {
            DebugLog.logDebug(progress  + "   进度");
            finished = true;
            storage.deleteByUrl(taskInfo.getUrl());
            listener.onTaskFinished(taskInfo);
            handler.sendEmptyMessageDelayed(0,2000);
        }
    }

    /**
     * 安装新下载的apk
     * @param apkFile
     */
    private void installApk(File apkFile) {
        if (apkFile.exists() && finished){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
