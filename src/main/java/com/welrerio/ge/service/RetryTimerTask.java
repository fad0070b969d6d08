package com.welrerio.ge.service;

import java.util.Timer;
import java.util.TimerTask;

class RetryTimerTask extends TimerTask
{
  RetryTimerTask(DownloadScheduler downloadScheduler, com.welrerio.ge.model.DownloadInfo paramDownloadJobEntry, Timer paramTimer)
  {
    owner = downloadScheduler;
    task = paramDownloadJobEntry;
    timer = paramTimer;
  }

  private void handleTimeout(com.welrerio.ge.model.DownloadInfo paramDownloadJobEntry)
  {
    if (this.owner.activeTask == null) {
      DownloadScheduler.access$300(this.owner, true);

      if ((this.owner.maxRetries > paramDownloadJobEntry.getRetryCount()) && (!paramDownloadJobEntry.isCancelled())){
	      paramDownloadJobEntry.setRetryCount(paramDownloadJobEntry.getRetryCount() + 1);
	      paramDownloadJobEntry.setRunning(true);
	      
	      com.welrerio.ge.model.DownloadTask localDownloadJob = paramDownloadJobEntry.getTask();
	    
	
	      switch (this.owner.service.verifyMode)
	      {
	      case 1:
	    	  owner.service.logMessage(paramDownloadJobEntry.getIndex()+" 号下载空间，下载为，AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，重新开启");
	        DownloadScheduler localDownloadScheduler = null;
	        if (localDownloadJob != null && localDownloadJob.getRealUrl() != null  && localDownloadJob.getMd5() != null   && localDownloadJob.getRealUrl().length() > 0 && localDownloadJob.getMd5().length() > 0 ) {
	          localDownloadScheduler = new DownloadScheduler(this.owner.service, paramDownloadJobEntry, localDownloadJob.getMd5(), localDownloadJob.getRealUrl());
	        } else {
	          localDownloadScheduler = new DownloadScheduler(this.owner.service, paramDownloadJobEntry);
	        }
	        this.owner.service.threadPool.execute(localDownloadScheduler);
	        break;
	      default:
	    	  break;
	      }
    }else{
    	 owner.service.logMessage(paramDownloadJobEntry.getIndex()+" 号下载空间，下载为，AOUT_MD5_VERIFY  自动验证md5模式,因down 请求超时，而且已经超过了最大的错误次数,提示错误吧");

    	  com.welrerio.ge.model.DownloadTask localDownloadJob =paramDownloadJobEntry.getTask();
    	  if(owner.service.listener!=null && paramDownloadJobEntry.isCancelled()){
  	      	owner.service.listener.onSlotPaused(paramDownloadJobEntry, 7);
  	      }else if(owner.service.listener!=null){
  	      	owner.service.listener.onDownloadFailed(localDownloadJob, 5);
  	      	
  	      }
    	  paramDownloadJobEntry.setTask(null);
    	  paramDownloadJobEntry.setRetryCount( 0);
    	  paramDownloadJobEntry.setRunning(false);
    	  paramDownloadJobEntry.setStopped(true);
    	  
      }
    }
    this.timer.cancel();
  }

  public void run()
  {
    try
    {
      handleTimeout(this.task);
      return;
    }
    catch (Exception localException)
    {
    	this.owner.service.logError(localException);
    }
  }

  final DownloadScheduler owner;
  private final com.welrerio.ge.model.DownloadInfo task;
  private final Timer timer;
}
