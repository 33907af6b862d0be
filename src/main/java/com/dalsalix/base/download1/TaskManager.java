/*
 * Accepts download requests, rejects those whose file length cannot be fetched or whose URL and
 * length match a kept task, and builds a five-interceptor chain for the rest. The resulting
 * TaskResponse objects live in a list guarded by this object's lock, and removeTask drops one by
 * the same URL-and-length key. Rejections become toasts posted to a main-thread Handler, so they
 * show even when submit runs off the main thread.
 */
package com.dalsalix.base.download1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalsalix.base.download.TaskInfo;
import com.dalsalix.base.view.BaseApplication;

import java.util.ArrayList;

public class TaskManager implements TaskRegistry {
    private ArrayList<TaskResponse> tasks = new ArrayList<>();
    /**
     * what 0 shows the length-failure toast and what 1 the duplicate-task toast.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(BaseApplication.appContext, "获取文件长度失败,请重试", Toast.LENGTH_LONG).show();
            }
            if (msg.what == 1) {
                Toast.makeText(BaseApplication.appContext, "已经有相同的任务在下载了", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    });


    public void submit(final Context context, final TaskInfo taskInfo) {
        // The header fetch runs before taking the lock, so a slow request does not block
        // removeTask or another submit's duplicate check.
        FileHeadFetcher.Result head = FileHeadFetcher.fetch(taskInfo.getUrl());
        synchronized (this) {

            if (head.length == -1) {
                handler.sendEmptyMessage(0);
                return;
            }
            // file length
            taskInfo.setSize(head.length);
            taskInfo.setFinished(head.finished);
            // file tag
            taskInfo.setTag(head.tag);

            boolean submit = true;

            for (TaskResponse task : tasks) {
                // Duplicates match on URL and fetched length, the key removeTask also uses; the
                // same URL with a changed length is accepted as a new task.
                if (task.getUrl().equals(taskInfo.getUrl()) && head.length == task.getSize()) {
                    submit = false;
                    handler.sendEmptyMessage(1);
                    break;
                }
            }

            if (submit) {
                TaskResponse response = createChain(context, taskInfo);
                tasks.add(response);
            }

        }
    }

    @Override
    public void removeTask(String url, long size) {
        synchronized (this) {
            TaskResponse task = null;
            for (TaskResponse t : tasks) {
                if (t.getUrl().equals(url) && size == t.getSize()) {
                    task = t;
                    break;
                }
            }
            if (task != null) {
                tasks.remove(task);
            }
        }

    }

    /**
     * The chain starts at index 0 of this list; ThreadInterceptor, added last, builds the returned
     * TaskResponse itself and does not call proceed. The request carries this manager as its
     * TaskRegistry.
     */
    private TaskResponse createChain(Context context, TaskInfo info) {

        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new RequestInterceptor());
        interceptors.add(new PreNotificationInterceptor());
        interceptors.add(new NotificationInterceptor(context));
        interceptors.add(new CallbackInterceptor());
        interceptors.add(new ThreadInterceptor(context));

        TaskRequest request = new TaskRequest
                .Builder()
                .setTaskInfo(info)
                .setManager(this)
                .build();

        InterceptorChain chain = new InterceptorChain(interceptors, request, 0);

        return chain.proceed(request);
    }

}
