/*
 * Result of an interceptor chain: the URL, size, file name and path of a download plus the Control
 * that pauses or resumes it. TaskManager keeps these and matches them on URL and size. Values are
 * gathered on a Builder and copied once in the constructor.
 */
package com.dalsalix.base.download1;

public final class TaskResponse  {
    private String url;
    private long size;
    private DownloadCallbacks.Control control;
    private String fileName;
    private String filePath;


    public TaskResponse(Builder builder) {
        this.url = builder.url;
        this.fileName = builder.fileName;
        this.size = builder.size;
        this.control = builder.control;
        this.filePath = builder.filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }


    /**
     * For a response built by ThreadInterceptor this is that interceptor itself, so pause and
     * resume act on its running download.
     */
    public DownloadCallbacks.Control getControl() {
        return control;
    }

    public static class Builder {

        private String url;
        private String fileName;
        private String filePath;
        /**
         * Stays 0 when setSize is not called.
         */
        private long size;
        private DownloadCallbacks.Control control;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setControl(DownloadCallbacks.Control control) {
            this.control = control;
            return this;
        }

        public TaskResponse build() {
            return new TaskResponse(this);
        }
    }
}
