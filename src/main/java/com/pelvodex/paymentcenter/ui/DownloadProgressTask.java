/*
 * Carries one progress snapshot to the UI thread. It sets the bar's max before its progress, so
 * the value is not clamped to an older, smaller max.
 */
package com.pelvodex.paymentcenter.ui;

class DownloadProgressTask implements Runnable{
	private final DownloadCallbackHandler owner;
	private final int maxValue;
	private final int progressValue;

	DownloadProgressTask(DownloadCallbackHandler owner, int maxValue, int progressValue){
		this.owner = owner;
		this.maxValue = maxValue;
		this.progressValue = progressValue;
	}
	@Override
	public void run() {
		owner.owner.pb.setMax(maxValue);
		owner.owner.pb.setProgress(progressValue);
	}
}
