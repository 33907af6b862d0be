/*
 * Final download step: takes TaskInfo and listener from the request, clears stored range rows and
 * the local file, starts downloading and returns a TaskResponse whose Control is this object. When
 * taskInfo.getFinished() is true, RangeDownloadThread workers fetch two byte ranges with HTTP
 * Range requests into one file and save their finished bytes through ThreadInfoDao; otherwise
 * HttpClient.download runs on a one-thread pool. Workers share the paused flag, the executor and
 * threadProgress, which updateProgress sums into a percentage.
 */
package com.dalsalix.base.download1;

import android.content.Context;

import com.dalsalix.base.download.DownloadListener2;
import com.dalsalix.base.download.TaskInfo;
import com.dalsalix.base.download.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.HttpClient;
import unnamed.ThreadInfoDao;

public class ThreadInterceptor implements DownloadCallbacks.Control, Interceptor {
    private TaskInfo taskInfo;
    private DownloadCallbacks.Listener listener;
    /**
     * Number of ranges in segmented mode; it also sizes threadProgress, so a stored thread id
     * outside 0 and 1 is ignored by updateProgress.
     */
    private final int threadCount = 2;

    /**
     * Read by workers after each buffer write; once set, they save their progress and return.
     */
    private boolean paused = false;
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private ThreadInfoDao threadInfoDao;
    private long[] threadProgress;

    public ThreadInterceptor(Context context) {
        this.threadInfoDao = new ThreadInfoDao(context);
        threadProgress = new long[threadCount];
    }

    @Override
    public void resume() {
        paused = false;
        listener.onDownloadStatus(paused);
        startDownload();
    }

    @Override
    public void pause() {
        synchronized (this) {
            paused = true;
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
            listener.onDownloadStatus(paused);
        }
    }

    @Override
    public TaskResponse intercept(InterceptorChain chain) {
        TaskRequest tRequest = chain.request();
        listener = tRequest.getListener();
        taskInfo = tRequest.getTaskInfo();
        // Deleting stored rows before startDownload makes a new submit build fresh ranges from
        // zero; resume skips this step.
        resetTask();
        startDownload();
        return new TaskResponse
                .Builder()
                .setUrl(taskInfo.getUrl())
                .setSize(taskInfo.getSize())
                .setFileName(taskInfo.getFileName())
                .setFilePath(taskInfo.getFilePath())
                .setControl(this)
                .build();
    }

    private void startDownload() {

        if (taskInfo.getFinished()) {
            // 按线程分段下载
            resumeDownloadThreads();
        } else {
            //非多线程下载
            executor = Executors.newFixedThreadPool(1);
            // The file and rows are cleared again because this path keeps no offsets and restarts
            // from byte zero, including on resume.
            resetTask();
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    HttpClient.download(taskInfo.getUrl(), String.format("%s/%s", taskInfo.getFilePath(), taskInfo.getFileName()), new DownloadListener2() {

                        @Override
                        public void onProgress(String tag, int pro) {
                            listener.onDownloading(taskInfo.getUrl(), pro);
                        }

                        @Override
                        public void onFailed(String tag) {
                            // A failed plain download only marks the task paused, reported to the
                            // listener as onDownloadStatus(true).
                            markPaused();
                        }

                        @Override
                        public void onFinish(File file) {

                        }
                    });
                }
            });
        }
    }

    private void resetTask() {
        // 删除数据库和文件
        threadInfoDao.deleteByUrlAndLength(taskInfo.getUrl(), taskInfo.getSize());
        File file = new File(taskInfo.getFilePath(), taskInfo.getFileName());
        file.delete();
    }

    /**
     * 查询已有的线程信息,没有则按线程数创建,再启动下载线程
     */
    private void resumeDownloadThreads() {
        List<ThreadInfo> threadInfos = threadInfoDao.queryByUrlAndLength(taskInfo.getUrl(), taskInfo.getSize());
        if (threadInfos.size() <= 0) {
            // 没有线程信息时按线程数平分文件
            long threadSize = taskInfo.getSize() / threadCount;
            if (threadSize > 0) {
                for (int i = 0; i < threadCount; i++) {
                    // 每个线程平分的文件大小
                    ThreadInfo threadInfo = new ThreadInfo(i, taskInfo.getUrl(),
                            i * threadSize, (i + 1) * threadSize - 1, 0, taskInfo.getSize());
                    if (i == threadCount - 1) {

                        threadInfo.setEndPos(taskInfo.getSize());
                    }
                    threadInfos.add(threadInfo);
                    threadInfoDao.insert(threadInfo);
                }
            } else {
                // A size below two gives threadSize 0, so a single range from 0 to the size is
                // used.
                ThreadInfo threadInfo = new ThreadInfo(0, taskInfo.getUrl(),
                        0, taskInfo.getSize(), 0, taskInfo.getSize());
                threadInfos.add(threadInfo);
                threadInfoDao.insert(threadInfo);
            }
        }

        for (ThreadInfo threadInfo : threadInfos) {
            RangeDownloadThread thread = new RangeDownloadThread(threadInfo);
            // pause leaves the executor shut down, so a resume gets a new two-thread pool before
            // submitting the first range.
            if (!executor.isShutdown()) {
                executor.execute(thread);
            } else {
                executor = Executors.newFixedThreadPool(2);
                executor.execute(thread);
            }

        }

    }

    /**
     * Downloads one range; it is passed to the executor as a Runnable and never started as its own
     * thread, so interrupts reach the pool thread running it.
     */
    private class RangeDownloadThread extends Thread {

        private ThreadInfo threadInfo;

        public RangeDownloadThread(ThreadInfo threadInfo) {

            this.threadInfo = threadInfo;
        }

        @Override
        public void run() {
            // 分段请求网络连接,分段将文件保存到本地.

            InputStream inputStream = null;
            RandomAccessFile rfile = null;
            HttpURLConnection conn = null;
            try {
                // Skips bytes already written, e.g. start 500 with 120 finished requests from byte
                // 620.
                long startPos = threadInfo.getStartPos() + threadInfo.getFinishedBytes();
                URL url = new URL(unnamed.HttpClient.localUrl(threadInfo.getUrl()));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5 * 1000);
                // 设置获取实体数据的范围
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + threadInfo.getEndPos());
                // 设置If-Range
                conn.setRequestProperty("If-Range", taskInfo.getTag());
                // Each worker seeks to its own offset in the shared file, so the two ranges write
                // separate regions.
                rfile = new RandomAccessFile(new File(taskInfo.getFilePath(), taskInfo.getFileName()), "rwd");
                // 设置从指定的位置开始写数据
                rfile.seek(startPos);
                // Under If-Range, a server whose resource no longer matches the tag answers 200
                // with the whole file, which falls to the else branch and saves the range as
                // paused.
                if (conn.getResponseCode() == 206) {
                    // 200：请求全部资源成功, 206代表部分资源请求成功
                    inputStream = conn.getInputStream();
                    long finishedBytes = threadInfo.getFinishedBytes();
                    byte buffer[] = new byte[4096];
                    int len = -1;
                    long time = System.currentTimeMillis();

                    while ((len = inputStream.read(buffer)) != -1) {

                        // 写入文件
                        rfile.write(buffer, 0, len);
                        // 累加本线程完成的字节数
                        finishedBytes += len;
                        // 记录本线程的完成进度
                        threadInfo.setFinishedBytes(finishedBytes);

                        // Checked after the write, so the last buffer is included in the saved
                        // byte count.
                        if (paused || Thread.currentThread().isInterrupted()) {
                            // 暂停时保存进度后结束
                            threadInfoDao.updateFinished(threadInfo.getUrl(), threadInfo.getThreadId(), finishedBytes);
                            return;
                        }

                        if (System.currentTimeMillis() - time > 2000) {
                            time = System.currentTimeMillis();
                            // 每隔2秒更新一次进度
                            updateProgress(threadInfo.getThreadId(), finishedBytes);


                        }
                    }
                    updateProgress(threadInfo.getThreadId(), finishedBytes);
                } else if (conn.getResponseCode() == 416) {
                    // 416: this range is already written in full, so only its bytes are counted
                    updateProgress(threadInfo.getThreadId(), threadInfo.getFinishedBytes());
                } else {
                    saveAndNotify(threadInfo);
                }
            } catch (Exception e) {
                // Any exception, such as a failed connection, saves the bytes reached so far and
                // marks the task paused so resume can continue from them.
                saveAndNotify(threadInfo);
                e.printStackTrace();
            } finally {

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (rfile != null) {
                        rfile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }

            }
            super.run();
        }

        /**
         * Setting the shared paused flag also makes the other range stop and save after its next
         * write.
         */
        private void saveAndNotify(ThreadInfo threadInfo) {

            threadInfoDao.updateFinished(threadInfo.getUrl(), threadInfo.getThreadId(), threadInfo.getFinishedBytes());
            markPaused();
            updateProgress(threadInfo.getThreadId(), threadInfo.getFinishedBytes());

        }


    }

    private void markPaused() {
        paused = true;
        listener.onDownloadStatus(paused);
    }

    /**
     * 累加完成的文件大小
     *
     * @param threadId       线程id
     * @param finishedBytes 该线程已完成的字节数
     */
    private synchronized void updateProgress(int threadId, long finishedBytes) {
        // 线程id超过数据长度忽略更新
        if (threadId >= 0 && threadId < threadProgress.length) {
            // Synchronized because both workers call it and share threadProgress. Example: size
            // 1000 with ranges at 500 and 250 bytes sums to 750, giving progress 75; at 100 the
            // stored rows for the URL are deleted.
            threadProgress[threadId] = finishedBytes;
            long length = 0;
            for (int i = 0; i < threadProgress.length; i++) {
                length += threadProgress[i];
            }
            int progress = (int) ((float) length / taskInfo.getSize() * 100);
            listener.onDownloading(taskInfo.getUrl(), progress);

            if (progress >= 100) {
                threadInfoDao.deleteByUrl(taskInfo.getUrl());
            }
        }
    }
}
