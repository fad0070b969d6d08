/*
 * Poller-side record for one segment thread. It holds the RangeDownloader that is running the
 * range, which DownloadRunnable swaps for a new one on each restart, and a restart count; more
 * than 10 restarts abandons the whole attempt. position copies the downloader's progress on each
 * poll.
 */
package com.welrerio.ge.model;

import com.welrerio.ge.net.RangeDownloader;

/**
 * 下载分段（一个线程下载的数据段）
 */
public class DownloadSegment {

	private final int threadId;
	private int state;
	private RangeDownloader downloader;
	private long startPosition;
	private long position;
	private int errorCount;

	public DownloadSegment(int threadId, int state, RangeDownloader downloader) {
		this.threadId = threadId;
		this.state = state;
		this.downloader = downloader;
	}

	public RangeDownloader getDownloader() {
		return downloader;
	}

	public void setDownloader(RangeDownloader downloader) {
		this.downloader = downloader;
	}

	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
}
