/*
 * Describes one segment of a download: the byte range requested from startPos to endPos, how many
 * of its bytes are already written, and the file's total size. A thread resumes at startPos plus
 * finishedBytes. Records are stored and looked up by url.
 */
package com.dalsalix.base.download;

/***
 * 下载线程实体
 */
public class ThreadInfo {

	/**
	 * 线程id
	 */
	private int threadId;
	/**
	 * 下载地址
	 */
	private String url;
	/**
	 * 开始位置
	 */
	private long startPos;
	/**
	 * 结束位置
	 */
	private long endPos;
	/**
	 * 已经下载的部分
	 */
	private long finishedBytes;

	/**
	 * 下载文件的总大小
	 */
	private long totalSize;

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public ThreadInfo(int threadId, String url, long startPos, long endPos,
			long finishedBytes,long totalSize) {
		super();
		this.threadId = threadId;
		this.url = url;
		this.startPos = startPos;
		this.endPos = endPos;
		this.finishedBytes = finishedBytes;
		this.totalSize = totalSize;
	}

	/**
	 * Leaves every field at its default, 0 or null, to be filled through the setters.
	 */
	public ThreadInfo() {
	}

	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public long getFinishedBytes() {
		return finishedBytes;
	}

	public void setFinishedBytes(long finishedBytes) {
		this.finishedBytes = finishedBytes;
	}

	@Override
	public String toString() {
		// totalSize is left out of the text.
		return "ThreadInfo{" +
				"id=" + threadId +
				", url='" + url + '\'' +
				", start=" + startPos +
				", end=" + endPos +
				", finished=" + finishedBytes +
				'}';
	}
}
