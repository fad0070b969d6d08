package com.welrerio.ge.service;

import com.welrerio.ge.net.HttpUtil;
import com.welrerio.ge.net.RangeDownloader;
import com.welrerio.ge.net.SpeedFormatter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable
{
  public DownloadRunnable(DownService download, com.welrerio.ge.model.DownloadInfo jobIndexInfo)
  {
    service = download;
    task = null;
    connection = null;
    isRangeSupported = false;
    retryCount = 0;
    networkRetryCount = 0;
    task = jobIndexInfo;
  }

  private int runDownload(int index) {
	  /**
	   *  这里是下载文件的主函数 
	   */
    int exeDown;
    com.welrerio.ge.model.DownloadTask localDownloadJob = this.task.getTask();
    localDownloadJob.setSpeed(0);
    this.connection = null;
    com.welrerio.ge.model.DownloadSegment[] threadArr = null;
    try
    {
        if (this.service.errorListener != null)
          this.service.errorListener.onDownloadStart(this.task);

      if (this.service.errorListener != null)
        this.service.errorListener.onConnecting(this.task);
 
      this.connection = this.service.openConnection(localDownloadJob, 2);
      if (this.service.errorListener != null && this.connection != null) {
        this.service.errorListener.onConnected(this.task);
      }

      if (this.task.isCancelled()) {
        exeDown = 4;
        this.service.logMessage("在请求跳转地址时用户点击取消 ");
      } else {
        this.service.logMessage("请求跳转地址已过："+"conn = "+this.connection );
        URL localURL = this.connection.getURL();
         
        int len = this.connection.getContentLength();
        localDownloadJob.setTotalSize((long) len);

        File localFile = new File(localDownloadJob.getSaveDir());
        localFile.mkdirs();
 
        String stringUrl = localURL.toString();
		String path = localURL.getPath();//包括文件名字
		localDownloadJob.setDownloadUrl(stringUrl);
        localDownloadJob.setRealUrl(stringUrl);
        this.isRangeSupported = this.service.supportsRange(this.connection, localDownloadJob);

        if (!this.service.isSupportedFile(path)) {
			if (path != null && path.contains("404.html")) {
				localDownloadJob
						.setErrorReason(1);
			} else {
				localDownloadJob
						.setErrorReason(4);
			}
	 
			throw new Exception(
					localDownloadJob.getId() + "   "+"错误类型：后缀不匹配\n"
							+ "请求地址：" + localDownloadJob.getRequestUrl() + "\n"
							+ "返回的长地址为：" + stringUrl);
		}
        File targetFile = new File(localFile, localDownloadJob.getFileName());
        this.service.logMessage(localDownloadJob.getId() + "   " + "存储文件地址："+ targetFile.getAbsolutePath());
        targetFile.createNewFile();
        localDownloadJob.setFile(targetFile);

        long   mandatoryFileLength = targetFile.length();
        if ((len != mandatoryFileLength)|| (mandatoryFileLength <= 0L) || this.service.manager.hasRecord(localDownloadJob.getId(), localDownloadJob.getType())) {
   
          if (mandatoryFileLength > len)
          {
            this.service.manager.clearRecords(localDownloadJob.getId(), localDownloadJob.getType());

            targetFile.delete();
            targetFile.createNewFile();
            localDownloadJob.setFile(targetFile);

          }
          else if (mandatoryFileLength == 0L)
          {
            this.service.manager.clearRecords(localDownloadJob.getId(), localDownloadJob.getType());
          }

          int threadCount = 0;
          String[] mirrorArr = {stringUrl  } ;
          
           
          long[] startLoc = this.service.manager.getStartPositions(localDownloadJob.getId(), localDownloadJob.getType());
          
 
          if (this.isRangeSupported) {
            threadCount = calcThreadCount(stringUrl, len);
          }
          else {
            threadCount = 1;
          }
          this.service.logMessage("本次任务为："+threadCount+" 线程," + mirrorArr.length +" 点下载");
 
          int numEach = 0;
  
	          if (len % threadCount == 0)
	          {
	            numEach = len / threadCount;
	          }
	          else
	          {
	        	 
	            numEach = len / threadCount + 1;
	             
	          }
	 
	 
          threadArr = new com.welrerio.ge.model.DownloadSegment[threadCount];
         
         for (int localLen = 0; localLen < threadCount; localLen++)
          {
            long start_temp = 0;
 
            start_temp = localLen == 0 ? 0 : 1 + localLen * numEach;
            
            long startPosition = 0;
            
     	   startPosition = localLen == 0 ? 0 : 1 + localLen * numEach  ;
     	  
           // resume from the position saved for this segment
            if (startLoc[localLen] >= startPosition) {
                startPosition = startLoc[localLen];
            }
            
          long   endPosition = numEach * (localLen + 1);
            if (endPosition > len)
            {
              endPosition = len;
            }
            if (localLen == -1 + threadCount) {
              endPosition = len;
            }

            this.service.logMessage(
            		localDownloadJob.getId()+"   "+
            		localLen
                    + " 号，线程"  + "下载到的数据大小为 -> "
                    + (startPosition - start_temp)
                    + "  tem_startPosition = "
                    + start_temp
                    +"  "
                    + "startPosition =  "
                    + startPosition
                    + "    endPosition = " + endPosition);

            String mirror = mirrorArr[(index + localLen)
                    % mirrorArr.length];

            RangeDownloader v = new RangeDownloader(this.service, localDownloadJob,
                    this.isRangeSupported, localLen, new URL(mirror),
                    targetFile,  
                    startPosition 
                    , endPosition, startPosition);
                    
        
            threadArr[localLen] = new com.welrerio.ge.model.DownloadSegment(localLen,0,v);
            if (endPosition>startPosition) {
            	threadArr[localLen].setStartPosition(startPosition);
                this.service.threadPool.execute(threadArr[localLen].getDownloader());
      
            }else{
            	threadArr[localLen].getDownloader().setFinished(true);
            }
  
            this.service.logMessage(
            		localDownloadJob.getId()+"   "+
            		localLen + "号线程，" + "数据源  " + "\n-> "
                            + mirror + "\n");
          }
 
          boolean allFinished = false;
          boolean networkAvailable = false;
          long totalRead = 0;
          long idleCount = 0;
          int cycles = 0;
              networkAvailable = HttpUtil.isNetworkAvailable(this.service);
        // poll the segments once per second until all are finished, the task is cancelled or the network is lost
        while (!allFinished && !this.task.isCancelled() && networkAvailable) {
            long totalRead_temp = len%threadCount;
            cycles++;
            this.task.setRunning(true);
            networkAvailable = HttpUtil.isNetworkAvailable(this.service);
            long speed = 0;
            for (int i = 0; i < threadArr.length; i++) {
                if (i==0) {
                	
                	RangeDownloader rangeDown=threadArr[i].getDownloader();
                	totalRead_temp += rangeDown.getCurrentPosition()	- 0;
                	speed += rangeDown.getCurrentPosition()	- 0;
                	threadArr[i].setPosition(rangeDown.getCurrentPosition());
                } else {
                	RangeDownloader rangeDown=threadArr[i].getDownloader();
                	totalRead_temp += rangeDown.getCurrentPosition()	-  threadArr[i-1].getDownloader().getEndPosition();
                	speed += (threadArr[i].getDownloader().getCurrentPosition()	-  threadArr[i-1].getDownloader().getEndPosition());
                	threadArr[i].setPosition(threadArr[i].getDownloader().getCurrentPosition());
                }
                 
             // restart a segment that stopped before finishing its range
             if (!this.task.isCancelled()&&HttpUtil.isNetworkAvailable(this.service)&&threadArr[i].getDownloader().isStopped() && !threadArr[i].getDownloader().isFinished()) {
     
                	long[] startLocationor=null;
                	startLocationor=this.service.manager.getStartPositions(localDownloadJob.getId(),localDownloadJob.getType());
                	 

               
                	int j = threadArr[i].getDownloader().getThreadId();
                    
                    threadArr[j].setErrorCount(threadArr[j].getErrorCount()+1);
                
                    long endPosition = 0;
                    
		        	if (threadArr[j].getErrorCount() > 10)
		        	{
		        		
	        							        	
		                throw new Exception(
			        					localDownloadJob.getId() + "   "+
			        					j + " 号线程，" + 
	                            "错误次数太多了，算了吧，放弃！！等待下轮下载吧!\n"+
	                             "引用的下载地址："
	                             +threadArr[j].getDownloader().getUrl().toString());
		        	}   
		        	
		            long startPosition = 0;
		            
		     	   startPosition = j == 0 ? 0 : 1 + j * numEach  ;
		     	  
		           
		            if (startLocationor[j] >= startPosition) {
		                startPosition = startLocationor[j];
		            }
		            
		           endPosition = numEach * (j + 1);
		            if (endPosition > len)
		            {
		              endPosition = len;
		            }
		            
		        	if (startPosition<endPosition) {
		        		
		        		this.service.logMessage(localDownloadJob.getId() + "   " + j + "号线程，"  
		                        + "错误次数： "+threadArr[j].getErrorCount()+" 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");
		        		
		        		
		        		String mirror = threadArr[j].getDownloader().getUrl().toString() ;
		        		
		        		 this.service.logMessage(localDownloadJob.getId() + "   " + j + "号线程，"  
		                            + "数据源 " + "\n-> "
		                            + mirror + "\n");
		        		
		        		
		        		RangeDownloader vs1 = new RangeDownloader(this.service, localDownloadJob,
		        				this.isRangeSupported, j, new URL(mirror),
		    					targetFile,
		    					startPosition, 
		    					endPosition
		    					, startPosition   );
		        		threadArr[j].setStartPosition(startPosition);
		        		threadArr[j].setDownloader(vs1);
		        		threadArr[j].setState(0);
				            
		        		this.service.threadPool.execute(threadArr[j].getDownloader());
			            
						Thread.sleep(500);
			           
		        	}else{
		        		threadArr[i].getDownloader().setFinished(true);
		        	}
		        } 
            }
            for (int i = 0; i < threadArr.length; i++) {
                if (!threadArr[i].getDownloader().isFinished()) {
                    allFinished = false;
                    break;
                } else {
                    allFinished = true;
                }
            }
            if (allFinished) {
            	this.service.manager.updateState(2,localDownloadJob.getId(), localDownloadJob.getType());
            	localDownloadJob.setStatus(1);
            	
            	break;

            }

            int secondSpeed = (int) (totalRead_temp - (cycles == 1 ? totalRead_temp : totalRead));

            if (secondSpeed < 0) {
                secondSpeed = 0;
            }

            this.service.logMessage(localDownloadJob.getId() + " 下载速度：  "
                    + SpeedFormatter.formatSpeed(secondSpeed));
            if (secondSpeed == 0) {
                // no data for 20 polls: stop all segments so they get restarted
                if (++idleCount >= 20) {

                    for (int i = 0; i < threadArr.length; i++) { 
                    	Thread.sleep(100);
                    	if (threadArr[i] != null) {
                 
                    		threadArr[i].getDownloader().setCancelled(true); 
                    		threadArr[i].getDownloader().setStopped(true);
                    		threadArr[i].setState(0);
                    		 
                        }
                    }
                    idleCount=0;
                    
                    this.service.logMessage(localDownloadJob.getId() + ": 等了 20秒了，还是没有数据，暂停之前的下载，重新开启");
                }
            }else{
            	idleCount = 0;
            }
            localDownloadJob.setDownloadedSize(totalRead_temp);
            localDownloadJob.setSpeed(secondSpeed);

            if (this.service.listener != null) {
                this.service.listener.onDownloadProgress(localDownloadJob, 0, (int)totalRead_temp,
                        (int)len);
            }
            Thread.sleep(1000);
            totalRead = totalRead_temp;
        }
        this.service.logMessage(localDownloadJob.getId() + ": 消耗了："+cycles+"秒");
          
        if (localDownloadJob.getStatus() == 1) {
        	exeDown = 1;
            if (this.service.listener != null) {
            	this.service.listener.onDownloadProgress(localDownloadJob, 0, len,len);
            }
          } else if (this.task.isCancelled()) {
            exeDown = 4;
            for (com.welrerio.ge.model.DownloadSegment vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
             }
          } else if (!networkAvailable) {
            exeDown = 2;
            for (com.welrerio.ge.model.DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
            }
          } else {
            exeDown = 4;
            for (com.welrerio.ge.model.DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
            }
          }
        } else {
        		exeDown = 6;
                this.service.logMessage(localDownloadJob.getId() + "   " + "本地已经存在，该文件："+  targetFile.getAbsolutePath() + "\n,正在进行md5验证");
                if (this.service.listener != null) {
                	this.service.listener.onDownloadStarted(localDownloadJob);
                   
                }
        }
        }
    } catch (Exception localException) {
        this.service.logMessage("下载最外层捕获到的异常: " + localException);
        if(threadArr!=null){
            for (com.welrerio.ge.model.DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
             }
          }
        exeDown = 2;
    }
    if (this.connection != null) {
      this.connection.disconnect();
    }
    return exeDown;
  }

  private int calcThreadCount(String url, int len) {
      int result = 0;

      int fileSizeMb = len / 1024 / 1024;

      if (1 <=  fileSizeMb) {
          result = 3;
      }

      if (fileSizeMb > 10) {
          result = 5;
      }

      if (result == 0) {
          result = 1;
      }

      return result;

  }
 
  /*
   * 处理错误 
   */
  private void handleResult() {
     
    this.service.logMessage(task.getIndex() + " 号下载空间，下载开始下载，重复次数为："+this.retryCount);

    int exeDown = runDownload(this.retryCount);

    this.service.logMessage(task.getIndex() + " 号下载空间，exeDown = "+exeDown);
    
    com.welrerio.ge.model.DownloadTask localDownloadJob = this.task.getTask();
    switch (exeDown)
    {
    default:

      if (HttpUtil.isNetworkAvailable(this.service)) {
        this.retryCount++;
        String Error="下载错误类为："+this.task.getTask().getErrorReason()
                + " 重复下载次数为: " + this.retryCount + "  资源id： "
                + this.task.getTask().getId();
         
        this.service.logMessage(Error);
        if (this.retryCount < 5) {
          
          handleResult();
        } else {
          this.task.setTask(null);
          this.task.setRetryCount( 0);
          this.task.setRunning(false);
          this.task.setStopped(true); 

          if (this.service.listener != null) {
            this.service.listener.onDownloadFailed(localDownloadJob,
            		localDownloadJob.getErrorReason());
          }
          this.service.logMessage(Error);
        }
 
      } else {
        this.networkRetryCount++;
        try {
          this.service.logMessage("无网络下载异常，休眠,等待一段时间,休眠次数："+ this.networkRetryCount);
           
          Thread.sleep(3000L);
        } catch (InterruptedException ex) {
          this.service.logMessage("休眠异常: " + ex);
          Thread.currentThread().interrupt();
        }
        if (this.networkRetryCount < 3)
          handleResult();
        else {
          this.service.logMessage("休眠次数："+ this.networkRetryCount +" 停止，结果是下载异常");
          
           
          task.setTask(null); 
          task.setRetryCount(0);
          task.setRunning(false);
          task.setStopped(true); 
          
          if (service.listener != null) {
            service.listener.onDownloadFailed(localDownloadJob,
            		localDownloadJob.getErrorReason());
          }
        }
      }
      break;
    case 1:
    	
    	this.service.logMessage(task.getIndex() + " 号下载空间，下载元素："+localDownloadJob.getId()+ " 完成,正在进行md5验证...");

    	if (this.service.listener != null) {
        	this.service.listener.onDownloadStarted(localDownloadJob);
           
        }
    	if(this.service.errorListener != null){ 
	      	this.service.errorListener.onDownloaded(this.task);
	     }
    	this.service.logMessage(task.getIndex() + " 号下载空间，下载元素："+localDownloadJob.getId()+ " 完成，验证成功");

    	this.service.manager.clearRecords(localDownloadJob.getId(), localDownloadJob.getType());

    	this.task.setRunning(false);

    	if (this.service.listener != null) {
        	this.service.listener.onDownloadComplete(localDownloadJob);
        }
    	if(this.service.errorListener != null){
	      	this.service.errorListener.onVerified(this.task);
	     }
    	this.task.setTask(null);
    	this.task.setRetryCount(0);
      
      break;
    case 7:
    	this.service.logMessage(task.getIndex() + " 号下载空间，下载元素："+(localDownloadJob!=null?localDownloadJob.getId():null)+ " 下载请求" +
    			"down超时");
    	
    	  break;
    case 6:

    	this.service.manager.clearRecords(localDownloadJob.getId(), localDownloadJob.getType());
    	
    	this.service.logMessage(task.getIndex() + " 号下载空间，下载元素："+localDownloadJob.getId()+ " 完成，验证成功");
    	
    	this.task.setRunning(false);
         
          if (this.service.listener != null) {
        	this.service.listener.onDownloadComplete(localDownloadJob);
           
          }
          if(this.service.errorListener != null){
	    	this.service.errorListener.onDownloaded(this.task);
	    	this.service.errorListener.onVerified(this.task);
          }
          this.task.setTask(null);
          this.task.setRetryCount(0);
          
          break;
    case 4:
        
         
        this.task.setRunning(false);

        if (this.service.listener != null) {
        	this.service.listener.onSlotPaused(this.task, 7);
          
        }
        if(this.service.errorListener != null){
	      	this.service.errorListener.onCancelled(this.task);
	    }
        
        this.task.setTask(null);
        this.task.setRetryCount(0);
    
         
        this.task.setStopped(true);
    }
  }
  public void run() {
	  
    try {
    	
    	com.welrerio.ge.model.DownloadTask localDownloadJob = this.task.getTask();
        if(this.service.errorListener != null){
	         if (localDownloadJob != null && (!this.service.manager.hasRecord( localDownloadJob.getId(),   localDownloadJob.getType())) ){
	          this.service.errorListener.onNewTask(this.task);
	         }
	    }
       
      if ((localDownloadJob.getStartMode() != 0) && (this.service.listener != null)) {
       
        this.service.listener.onSlotFree(this.task);
        
        
      }
      if (this.task.isCancelled()){
        if (this.service.listener != null)
        	this.service.listener.onSlotPaused(this.task, 7);
    	
         this.task.setRunning(false);
         this.task.setTask(null);
          this.task.setRetryCount( 0);
      } else {
       
        handleResult();
        
        this.task.setRunning(false);
      }
    } catch (Exception localException) {
        this.service.logMessage("run 方法层异常:  " + localException);
        com.welrerio.ge.model.DownloadTask failedJob = this.task.getTask();
        this.task.setTask(null);
        this.task.setRunning(false);
        if (this.service.listener != null && failedJob != null) {
          this.service.listener.onDownloadFailed(failedJob, failedJob.getErrorReason());
        }
    }
  }

  private final DownService service;
  private com.welrerio.ge.model.DownloadInfo task;
  private HttpURLConnection connection;
  private boolean isRangeSupported;
  private int retryCount;
  private int networkRetryCount;
}
