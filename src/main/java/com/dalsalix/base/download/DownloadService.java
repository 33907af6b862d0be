/*
 * A started service that takes TaskInfo objects from Intents and runs each TaskManager submission
 * on a pool of three threads. At most three submissions run at once, and onStartCommand returns at
 * once. It also listens to DownloadTask callbacks and drops a finished task from its list. On
 * destruction it shuts the pool down and cancels each task still listed.
 */
package com.dalsalix.base.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.dalsalix.base.download1.TaskManager;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service implements DownloadTask.DownloadListener2 {

    private ConcurrentHashMap<String,Object> taskMap = new ConcurrentHashMap<>();

    private TaskManager downloader;
    private ExecutorService executor;
    private LinkedList<DownloadTask> tasks;


    /**
     * Shows a long toast on the service's main thread: what 0 says the file length could not be
     * fetched, what 1 says the same task is already downloading. Other codes show nothing.
     */
    private Handler toastHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0){
                Toast.makeText(getApplicationContext(),"获取文件长度失败,请重试",Toast.LENGTH_LONG).show();
            }
            if(msg.what == 1){
                Toast.makeText(getApplicationContext(),"已经有相同的任务在下载了",Toast.LENGTH_LONG).show();
            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients reach the service only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloader = new TaskManager();
        executor = Executors.newFixedThreadPool(3);
        tasks = new LinkedList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a sticky service with a null Intent, so a missing Intent or extra
        // simply submits nothing.
        final TaskInfo taskInfo = intent != null ? (TaskInfo) intent.getSerializableExtra("taskInfo") : null;
        if (taskInfo != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloader.submit(getApplicationContext(), taskInfo);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued submissions finish but refuses new ones; the listed tasks are then
        // cancelled one by one.
        executor.shutdown();
        for (DownloadTask task: tasks){
            task.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskFinished(TaskInfo taskInfo) {
        synchronized (this){
            DownloadTask finishedTask = null;
            for (DownloadTask task: tasks){
                // A task matches only when its key equals the url and its stored size equals the
                // reported size; the first match wins.
                if (task.getTaskKey().equals(taskInfo.getUrl())){
                    if (taskInfo.getSize() == task.getTaskInfo().getSize()){
                        finishedTask = task;
                        break;
                    }
                }
            }
            // Removal happens after the loop, because removing from a LinkedList inside a for-each
            // over it throws ConcurrentModificationException.
            if (finishedTask != null) {
                tasks.remove(finishedTask);
            }
        }
    }

    @Override
    public void onProgress(String taskKey, int progress) {

    }
}
