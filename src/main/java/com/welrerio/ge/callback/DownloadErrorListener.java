/*
 * Stage and error notifications for a slot: DownloadRunnable calls onNewTask, onDownloadStart,
 * onConnecting and onConnected, then onDownloaded, onVerified or onCancelled as the slot ends.
 */
package com.welrerio.ge.callback;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;

/**
 * 下载过程监听（错误与各阶段）
 */
public interface DownloadErrorListener {

	void onConnectError(DownloadTask task);

	void onReadError(DownloadTask task);

	void onDownloadError(DownloadTask task);

	void onDownloadStart(DownloadInfo slot);

	void onConnecting(DownloadInfo slot);

	void onConnected(DownloadInfo slot);

	void onDownloaded(DownloadInfo slot);

	void onVerified(DownloadInfo slot);

	void onCancelled(DownloadInfo slot);

	void onNewTask(DownloadInfo slot);
}
