/*
 * Callbacks a download service raises for each task (start, progress, completion, failure), for
 * slot events (freed, paused, started) and for queue outcomes with the reason codes noted below.
 * DownloadRunnable reports progress once per poll.
 */
package com.welrerio.ge.callback;

import java.util.Queue;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;

/**
 * 下载状态回调
 */
public interface DownloadCallback {

	// 文件已下载完成，开始验证
	void onDownloadStarted(DownloadTask task);

	/**
	 * DownloadRunnable passes the task's error reason as errorType once its retries run out.
	 */
	void onDownloadFailed(DownloadTask task, int errorType);

	void onDownloadComplete(DownloadTask task);

	// 服务调用为 (task, 0, 已下载大小, 文件大小)
	void onDownloadProgress(DownloadTask task, int finished, int downloadedLength, int totalLength);

	void onSlotFree(DownloadInfo slotInfo);

	// reason 7：取消下载
	void onSlotPaused(DownloadInfo slotInfo, int reason);

	// reason 1：加入队列；2：分配到下载空间
	void onQueueAdded(Queue queue, int assignedSlotNumber, DownloadTask task, int reason);

	// reason 1：正在下载；2：已在队列中；5：加入队列失败
	void onQueueRejected(Queue queue, DownloadTask task, int reason);

	void onSlotStarted(Queue queue, DownloadInfo slotInfo);
}
