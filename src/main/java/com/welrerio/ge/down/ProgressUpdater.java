/*
 * Runnable that shows download progress on the activity: the total length becomes the progress bar
 * maximum, and the title reads "downloaded / total" in MainActivity.formatSize form.
 */
package com.welrerio.ge.down;

/**
 * 更新下载进度条与大小
 */
final class ProgressUpdater implements Runnable {

	final DownloadStatusCallback callback;
	private final int downloadedLength;
	private final int totalLength;

	ProgressUpdater(DownloadStatusCallback callback, int finished, int downloadedLength, int totalLength) {
		this.callback = callback;
		this.downloadedLength = downloadedLength;
		this.totalLength = totalLength;
	}

	@Override
	public void run() {
		MainActivity activity = callback.activity;
		activity.progressBar.setMax(totalLength);
		activity.progressBar.setProgress(downloadedLength);
		activity.titleView.setText(MainActivity.formatSize(downloadedLength) + " / "
				+ MainActivity.formatSize(totalLength));
	}
}
