/*
 * Turns download requests into work for DownloadService through a lazily created singleton that
 * keeps a Context. startTask and startAdTask wrap their arguments in a TaskInfo with size 0 and
 * send it to the service as a serializable Intent extra under "taskInfo". The static download call
 * skips the service and hands a joined path straight to HttpClient.
 */
package com.dalsalix.base.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.FileUtils2;
import unnamed.HttpClient;

public class DownloadManager {

    /***
     * 上下文
     */
    private Context context;


    //初始化
    private void init() {

    }

    private DownloadManager(Context context) {
        this.context = context;
        init();
    }


    private static DownloadManager instance;

    /**
     * The method is already synchronized, so the inner lock only repeats that guard. The first
     * Context passed is kept for the life of the process, and later arguments are ignored.
     */
    public synchronized static DownloadManager getInstance(Context context){
        if (instance == null){
            synchronized (DownloadManager.class){
                if (instance == null){
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }


    /***
     * 开启下载任务外部接口
     *
     * @param url
     *            下载地址
     * @param savePath
     *            保存路径
     * @param fileName
     *            文件名
     * @param threadCount
     *            线程数
     */
    public void startTask(String url, String savePath, String fileName,
                          int threadCount) {
        if(TextUtils.isEmpty(url)) return;

        /*
         * 创建下载任务
         */
        TaskInfo taskInfo = new TaskInfo(url, savePath, fileName, 0, threadCount);

        Intent intent = new Intent(context,DownloadService.class);
        intent.putExtra("taskInfo",taskInfo);
        context.startService(intent);
    }

    public void startAdTask(String url){
        if(TextUtils.isEmpty(url)) return;

        // The save directory is whatever FileUtils2 returns for the key "downloadAD"; the file
        // name stays null and the thread count 0.
        String filePath = FileUtils2.getValue(context,"downloadAD");

        /*
         * 创建下载任务
         */
        TaskInfo taskInfo = new TaskInfo(url, filePath, null, 0, 0);

        Intent intent = new Intent(context,DownloadService.class);
        intent.putExtra("taskInfo",taskInfo);
        context.startService(intent);
    }

    public static void download(String url, String filePath, String fileName, DownloadListener2 listener) {
        // For filePath "/a" and fileName "b.apk" this gives "/a/b.apk"; a null part is formatted
        // as the text "null".
        String fullPath = String.format("%s/%s",filePath,fileName);
        HttpClient.download(url,fullPath,listener);
    }
}
