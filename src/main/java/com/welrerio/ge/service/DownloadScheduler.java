/*
 * Runs one slot's download on the calling thread. run stores the slot's current task in
 * activeTask, then calls run() on a DownloadRunnable for the same service and slot directly,
 * without starting a new thread. The four-argument constructor first sets that task's download URL
 * to realUrl.
 */
package com.welrerio.ge.service;

import java.io.File;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;

/**
 * 自动验证md5模式的下载（verifyMode 为 1 时使用）
 */
class DownloadScheduler implements Runnable {

	DownloadScheduler(DownService service, DownloadInfo slot) {
		this.service = service;
		this.slot = slot;
	}

	DownloadScheduler(DownService service, DownloadInfo slot, String md5, String realUrl) {
		this(service, slot);
		// 已取得最终地址，直接从它下载
		slot.getTask().setDownloadUrl(realUrl);
	}

	final DownService service;
	private final DownloadInfo slot;
	// 正在下载的元素，请求未返回时为 null
	DownloadTask activeTask;
	int maxRetries = 3;
	private boolean timedOut;

	// 请求超时
	void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	// 保存下载元素的文件
	void saveFile(DownloadTask entry, String path) {
		entry.setFile(new File(path));
	}

	@Override
	public void run() {
		activeTask = slot.getTask();
		new DownloadRunnable(service, slot).run();
	}
}
