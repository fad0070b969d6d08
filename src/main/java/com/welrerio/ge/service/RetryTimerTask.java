/*
 * Timer task run when a slot's download request times out. It either starts a fresh
 * DownloadScheduler for the slot on the service's thread pool, or reports the slot to the service
 * listener and resets it. It then cancels the timer it was given. Any exception is caught and
 * passed to the service's logError.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;

import java.util.Timer;
import java.util.TimerTask;

class RetryTimerTask extends TimerTask
{
  RetryTimerTask(DownloadScheduler downloadScheduler, DownloadInfo slot, Timer timer)
  {
    owner = downloadScheduler;
    this.slot = slot;
    this.timer = timer;
  }

  private void handleTimeout(DownloadInfo slot)
  {
    // The restart path runs only while the owner has no activeTask; when it has one, the
    // report-and-reset branch below runs instead.
    if (this.owner.activeTask == null) {
      this.owner.setTimedOut(true);

      // A retry needs retryCount below maxRetries and an uncancelled slot; with maxRetries 3,
      // counts 0, 1 and 2 each advance once. Otherwise only the timed-out flag is set.
      if ((this.owner.maxRetries > slot.getRetryCount()) && (!slot.isCancelled())){
	      slot.setRetryCount(slot.getRetryCount() + 1);
	      slot.setRunning(true);
	      
	      DownloadTask task = slot.getTask();
	    
	
	      // Only verifyMode 1 starts a new scheduler; for any other mode nothing is executed.
	      switch (this.owner.service.verifyMode)
	      {
	      case 1:
	    	  owner.service.logMessage(slot.getIndex()+" 号下载空间，下载为，AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，重新开启");
	        DownloadScheduler scheduler = null;
	        // Resumes with the task's md5 and realUrl only when both are non-null and non-empty;
	        // otherwise the two-argument constructor is used.
	        if (task != null && task.getRealUrl() != null  && task.getMd5() != null   && task.getRealUrl().length() > 0 && task.getMd5().length() > 0 ) {
	          scheduler = new DownloadScheduler(this.owner.service, slot, task.getMd5(), task.getRealUrl());
	        } else {
	          scheduler = new DownloadScheduler(this.owner.service, slot);
	        }
	        this.owner.service.threadPool.execute(scheduler);
	        break;
	      default:
	    	  break;
	      }
    }else{
    	 owner.service.logMessage(slot.getIndex()+" 号下载空间，下载为，AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，而且已经超过了最大的错误次数,提示错误吧");

    	  DownloadTask task =slot.getTask();
    	  // A cancelled slot is reported as paused and any other as a failed task; with no
    	  // listener nothing is reported.
    	  if(owner.service.listener!=null && slot.isCancelled()){
  	      	owner.service.listener.onSlotPaused(slot, 7);
  	      }else if(owner.service.listener!=null){
  	      	owner.service.listener.onDownloadFailed(task, 5);
  	      	
  	      }
    	  slot.setTask(null);
    	  slot.setRetryCount( 0);
    	  slot.setRunning(false);
    	  slot.setStopped(true);
    	  
      }
    }
    this.timer.cancel();
  }

  public void run()
  {
    try
    {
      handleTimeout(this.slot);
    }
    catch (Exception e)
    {
    	this.owner.service.logError(e);
    }
  }

  final DownloadScheduler owner;
  private final DownloadInfo slot;
  private final Timer timer;
}
