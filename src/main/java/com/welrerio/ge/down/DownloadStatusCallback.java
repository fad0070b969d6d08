/*
 * Turns download-service events into text appended to the activity's shared log buffer, then sends
 * a state-changed message to the activity's handler so the screen can refresh. Events arrive from
 * service threads, so each one writes to the buffer first and only signals the handler afterward.
 * Progress instead posts a ProgressUpdater runnable with the raw counters, and the started and
 * slot-free events are ignored.
 */
package com.welrerio.ge.down;

import java.util.Queue;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.callback.DownloadCallback;

/**
 * 下载状态回调
 */
final class DownloadStatusCallback implements DownloadCallback {
	
	final MainActivity activity ;
	
	DownloadStatusCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadStarted(DownloadTask task) {
	
	}

	@Override
	public void onDownloadFailed(DownloadTask task, int errorType) {
		activity.logBuilder.append( 
				task.getName() + " 下失败，错误类型为: " 
				+errorType 
				+ "\n");
		activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		activity.logBuilder.append(
				 task.getName() +  " 下载完成\n");
		activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
		
	}

	@Override
	public void onDownloadProgress(DownloadTask task,
			int finished, int downloadedLength, int totalLength) {
		// Progress goes through post rather than a message, so the updater runs on the handler's
		// thread with the finished flag and byte counts.
		activity.htmlHandler.post(
				new ProgressUpdater(this, finished ,
						downloadedLength, totalLength));
	}

	@Override
	public void onSlotFree(DownloadInfo slotInfo) {
		
		
	}

	@Override
	public void onSlotPaused(DownloadInfo slotInfo, int reason) {
		activity.logBuilder.append(
				 slotInfo.getIndex() +  " 号下载空间，暂停下载元素：" 
				 + slotInfo.getTask().getName() + "\n"
				 + "   下载服务还有下载任务："
				 + activity.service.hasPendingWork()
				+ "\n" );
		
		activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
		
	}

	@Override
	public void onQueueAdded(Queue queue, int assignedSlotNumber,
		DownloadTask task, int reason) {
		
		// Reason 1 comes from enqueue when a task joins the queue, with slot number -1. Reason 2
		// comes from the worker when it moves the task into a slot.
		switch ( reason ) {
		case 1:
			activity.logBuilder.append(
					 task.getName() +  " 成功加入下载队列\n");
			activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
		
			break;
		case 2:
			
			activity.logBuilder.append(
					 task.getName() +  " 被分配到到 " +assignedSlotNumber +  " 下载空间\n");
			activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
			
			
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onQueueRejected(Queue queue, DownloadTask task,
		int reason) {
		// enqueue passes the check result as the reason. Reason 1 means an equal task is in a
		// slot, while 2 (already queued) and 5 (offer failed) fall to default and log nothing.
		switch ( reason ) {
		case 1:
			
			activity.logBuilder.append(
					 task.getName() +  "  正在下载，无须添加\n");
			activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
			
			break;
		default:
			break;
		}			
	}

	@Override
	public void onSlotStarted(Queue queue, DownloadInfo slotInfo) {
		
		
		DownloadTask task = slotInfo.getTask();
		activity.logBuilder.append(
				 slotInfo.getIndex() + " 号下载空间，下载元素 : " +task.getName() + " 开始！\n");
		activity.sendStatusMessage(MainActivity.DOWNLOAD_STATE_CHANGED);
		
	}

	
	
}
