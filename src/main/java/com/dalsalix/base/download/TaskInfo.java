/*
 * A serializable description of one download, carried from DownloadManager to DownloadService as
 * an Intent extra. Identity rests on the url alone, so equals and hashCode treat tasks with the
 * same url but different paths, names or sizes as one task.
 */
package com.dalsalix.base.download;

import java.io.Serializable;

/***
 * 下载任务实体
 *
 */
public class TaskInfo implements Serializable {
    /**
     * 下载地址
     */
    private String url;

    private String filePath;

    private String fileName;

    /**
     * 描述
     */
    private String description = "";

    /**
     * 文件总大小
     */
    private long size;

    private int threadCount;

    private String tag;
    /**
     * 任务是否完成
     */
    private boolean finished;


    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * size comes in as an int and is widened to long. DownloadManager passes 0, so the real length
     * has to be set later through setSize.
     */
    public TaskInfo(String url, String filePath,String fileName, int size, int threadCount) {
        super();
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.size = size;
        this.threadCount = threadCount;
    }


    /**
     * Maps null to 0, so a null url still hashes without an exception.
     */
    int hashOf(Object e){
        return e==null ? 0 : e.hashCode();
    }
    @Override
    public String toString() {
        return "TaskInfo{" +
                "url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof TaskInfo)) return false;

        TaskInfo info = (TaskInfo) o;
        // Both tasks are printed to standard output on each comparison that gets past the type
        // check.
        System.out.println("this = " + this.toString());
        System.out.println("info = " + info.toString());

        // A task whose url is null is equal only to itself, since the check above or equals(null)
        // then returns false.
        if(info.getUrl() == null) return false;
        return info.getUrl().equals(this.url);

    }

    @Override
    public int hashCode() {
        // With a null url the result is 17 * 37 = 629; otherwise it is 629 plus the url's hash.
        // This agrees with equals, which also looks only at url.
        int result = 17;
        result = 37 * result + hashOf(url);
        return result;
    }
}
