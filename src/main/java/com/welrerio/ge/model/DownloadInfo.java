/*
 * A download slot shared between the service and its DownloadRunnable: it holds the current task
 * (null when free) and volatile flags read across threads. isCancelled reports the stopped flag,
 * and retryCount is reset to 0 each time DownloadRunnable clears the slot.
 */
package com.welrerio.ge.model;

/**
 * 下载空间
 */
public class DownloadInfo {

	private final int index;
	private volatile DownloadTask task;
	private volatile boolean busy;
	// 用户取消下载
	private volatile boolean stopped;
	private volatile boolean running;
	private int retryCount;

	public DownloadInfo(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public DownloadTask getTask() {
		return task;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isCancelled() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
}
