/*
 * Receives callbacks from the download queue and turns progress, success and failure into UI
 * runnables posted on PaymentCenterInstance.mHandler; queue and slot events are ignored. When a
 * finished file ends in apk, it is installed only if its signature matches this app. Otherwise the
 * failure task runs instead of the success task.
 */
package com.pelvodex.paymentcenter.ui;

import java.io.File;
import java.util.Queue;

import com.pelvodex.paymentcenter.util.ApkInstaller;
import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.callback.DownloadCallback;

/**
 * 
 *下载回调 
 */
class DownloadCallbackHandler implements DownloadCallback {
	
	final PaymentCenterInstance owner;

	DownloadCallbackHandler(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void onQueueAdded(Queue queue, int assignedSlotNumber, DownloadTask task, int reason) {

	}

	@Override
	public void onQueueRejected(Queue queue, DownloadTask task, int reason) {

	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		File file = task.getFile();
		String fileName = file.getName().toString();
		// The extension is the text after the last dot, e.g. "1000_x.apk" gives "apk". A name with
		// no dot yields the whole name, because lastIndexOf returns -1 and substring then starts
		// at 0.
		String myext = fileName.substring(fileName.lastIndexOf(".") + 1);
		if (myext.equals("apk")) {
			// A mismatched signature returns early, so neither the install nor the success message
			// happens.
			if (!ApkInstaller.getInstance().isSignedLikeThisApp(PaymentCenterInstance.context, file)) {
				PaymentCenterInstance.mHandler.post(new DownloadFailTask(this));
				return;
			}
			ApkInstaller.getInstance().install(PaymentCenterInstance.context, file);
		}
		// Non-apk files skip installation but still report success.
		PaymentCenterInstance.mHandler.post(new DownloadSuccessTask(this));
	}

	@Override
	public void onSlotFree(DownloadInfo info) {

	}

	@Override
	public void onSlotPaused(DownloadInfo info, int position) {

	}

	@Override
	public void onSlotStarted(Queue waiting, DownloadInfo info) {

	}

	@Override
	public void onDownloadStarted(DownloadTask task) {

	}

	@Override
	public void onDownloadProgress(DownloadTask task, int finished, int downloadedLength, int totalLength) {
		// The arguments swap order: totalLength becomes the progress bar's max and
		// downloadedLength its current value.
		PaymentCenterInstance.mHandler.post(new DownloadProgressTask(this, totalLength, downloadedLength));
	}

	@Override
	public void onDownloadFailed(DownloadTask task, int errcode) {
		PaymentCenterInstance.mHandler.post(new DownloadFailTask(this));

	}
}
