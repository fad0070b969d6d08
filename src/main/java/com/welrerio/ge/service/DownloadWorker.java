/*
 * Runs on its own thread and moves tasks from the service's waiting queue into free slots,
 * submitting a download job for each one to the service's thread pool. While the queue has tasks
 * it rechecks every slot every two seconds. When the queue is empty it waits on itself until
 * enqueue calls notifyAll.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;

/**
 * 下载工作者
 */
final class DownloadWorker implements Runnable {

	DownloadWorker(DownService svr) {
		service = svr;
		// running is set here, before the thread starts, so an enqueue right after creation
		// notifies this worker instead of starting a second one.
		running = true;
	}
	
	final DownService service;
	boolean running;
	
	private boolean startNextTask(DownloadInfo slot) {
		
		boolean result = false;
		DownloadTask t = (DownloadTask)service.waitingQueue.poll();
		if ( t!=null ) {
			
			slot.setTask(t);
			// The slot is marked busy and not stopped before the job is submitted, so the next
			// pass skips it.
			slot.setBusy(true);
			slot.setStopped(false);
			
			switch ( service.verifyMode ) {
			case 1:
				service.logMessage(slot.getIndex() + " 号下载空间，下载为，"
						+ "AOUT_MD5_VERIFY  自动验证md5模式");
				service.threadPool.execute(new DownloadScheduler(service , slot));
				break;
			case 2:
				service.logMessage(slot.getIndex() + " 号下载空间，下载为，"
						+ "NOT_MD5_VERIFY  不验证md5模式");
				service.threadPool.execute(new DownloadRunnable(service , slot));
				break;
			default:
				break;
			}
			result = true;
		}	
		
		return result;
	}
	
	
	@Override
	public void run() {
		running = true;
		while(running) {
			if ( !service.waitingQueue.isEmpty() ) {
				
				int ln = service.slots.length;
				for ( int i = 0; i < ln; i++ ) {
					
					DownloadInfo slot = service.slots[i];
					if ( !slot.isBusy() ) {
						boolean rs = startNextTask(slot);
						if ( service.listener!=null && rs ) {
							DownloadTask t = slot.getTask();
							service.logMessage(i + " 号下载空间，开始下载，"
									+ "下载元素为："
									+ t.getId() +"  " + t.getName());
							service.listener.onQueueAdded(service.waitingQueue, i,
									t, 2 );
							service.listener.onSlotStarted(service.waitingQueue, slot);
						}
					}
				}
				try {
					Thread.sleep(2000);
				}catch(InterruptedException e) {
					service.logError(e);
				}	
			}else {
							
			
				try {
					synchronized (this) {
						// The emptiness check is repeated under the lock. A task offered after
						// this check still wakes the worker, because the notifyAll in enqueue must
						// wait for the lock that wait() releases.
						if ( service.waitingQueue.isEmpty() ) {
							wait();
						}
					}
				}catch(Exception  e) {
					service.logError(e);
				}
			}
		}
		running = false;
	}

}
