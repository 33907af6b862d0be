/*
 * Carries a TaskInfo, a listener and the TaskRegistry through the interceptor chain; values are
 * set on a Builder and copied in by build, and toBuilder copies them back so a step can derive a
 * changed request.
 */
package com.dalsalix.base.download1;

import com.dalsalix.base.download.TaskInfo;

public final class TaskRequest {

    private TaskInfo taskInfo;
    private DownloadCallbacks.Listener listener;
    private TaskRegistry manager;

    public TaskRequest(Builder builder) {
        this.listener = builder.listener;
        this.manager = builder.manager;
        this.taskInfo = builder.taskInfo;
    }

    /**
     * Returns a new Builder holding this request's three fields, leaving this request unchanged.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public DownloadCallbacks.Listener getListener() {
        return listener;
    }

    public TaskRegistry getManager() {
        return manager;
    }

    public static class Builder {

        private TaskInfo taskInfo;
        private DownloadCallbacks.Listener listener;
        private TaskRegistry manager;

        /**
         * Fields never set stay null in the built request.
         */
        public Builder() {
        }

        Builder(TaskRequest request) {
            this.listener = request.listener;
            this.manager = request.manager;
            this.taskInfo = request.taskInfo;
        }

        public Builder setTaskInfo(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
            return this;
        }

        public Builder setListener(DownloadCallbacks.Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setManager(TaskRegistry manager) {
            this.manager = manager;
            return this;
        }

        public TaskRequest build() {
            return new TaskRequest(this);
        }
    }
}
