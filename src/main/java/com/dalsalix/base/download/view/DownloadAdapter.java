/*
 * Binds DownloadTask entries to rows with a title and a restart button, reusing inflated rows
 * through a ViewHolder kept in the row's tag. Binding a row stores the task key on its title and
 * calls DownloadManager.startTask for that key; the restart button repeats the call with a
 * different last argument. ProgressListener2 writes progress or failure text into a title only
 * when the callback's tag matches that title's key.
 */
package com.dalsalix.base.download.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalsalix.base.download.DownloadListener2;
import com.dalsalix.base.download.DownloadManager;
import com.dalsalix.base.download.DownloadTask;

import java.io.File;
import java.util.LinkedList;

import com.dalsalix.linyi.R;

public class DownloadAdapter extends BaseAdapter {
    private Context context;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    private LinkedList<DownloadTask> items;

    @Override
    public int getCount() {
        // A null list counts as no rows, so getView is not asked for a position before items
        // exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder saved by setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.download_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.download_item_title);
            holder.restartButton = (Button) convertView.findViewById(R.id.download_item_restart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //获取当前position处对应的 downloadTask实体类
        final DownloadTask task = items.get(position);
        //用任务的 key 作为 Tag，进度回调据此判断是否属于当前条目
        holder.title.setTag(task.getTaskKey());

        final ProgressListener2 progressListener = new ProgressListener2(holder.title);

        DownloadManager
                .getInstance(context)
                .startTask(task.getTaskKey(), null, null, 20);

        // The listener is replaced on every bind, so a recycled row's button restarts the task it
        // shows now, not the one it held before.
        holder.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadManager
                        .getInstance(context)
                        .startTask(task.getTaskKey(), null, null, 30);

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        Button restartButton;
    }


    private class ProgressListener2 implements DownloadListener2 {
        private TextView textView;

        ProgressListener2(TextView t) {
            this.textView = t;
        }

        @Override
        public void onProgress(String tag, int pro) {
            // The tag is set in getView before this listener is created, so name is the key of the
            // task bound to this title.
            String name = (String) textView.getTag();
            if (name.equals(tag)) {
                textView.setText(pro + "   当前的进度" + name);
            }
        }

        @Override
        public void onFailed(String tag) {
            String name = (String) textView.getTag();
            if (name.equals(tag)) {
                textView.setText("下载失败");
            }
        }

        @Override
        public void onFinish(File file) {

        }
    }

}
