/*
 * Sweeps the service's slots every 500 ms and stops only when service.threadPool reads null. An
 * InterruptedException is logged and the loop goes on, so interrupting the thread does not end it.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownloadInfo;

/**
 * 队列监视器：释放下载已结束（忙但没有下载元素）的下载空间，让工作者继续分配
 */
final class QueueMonitor implements Runnable {

	final DownService service;

	QueueMonitor(DownService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (service.threadPool != null) {
			for (DownloadInfo slot : service.slots) {
				if (slot.isBusy() && slot.getTask() == null) {
					slot.setBusy(false);
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				service.logError(e);
			}
		}
	}
}
