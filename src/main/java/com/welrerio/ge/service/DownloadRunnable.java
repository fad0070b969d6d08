/*
 * Runs one task in a download slot. run checks for a cancel and then calls handleResult, which
 * calls runDownload and turns the returned code into listener callbacks, slot cleanup or a
 * recursive retry. runDownload resolves the final URL and splits the file into one, three or five
 * byte ranges. It starts a RangeDownloader per range on the service's thread pool, then polls them
 * once a second, restarting dead ones and reporting progress. Resume points live in the service's
 * DownloadManager. runDownload returns 1 when finished, 2 on error or lost network, 4 when
 * cancelled and 6 when the file is already present.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadSegment;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.net.HttpUtil;
import com.welrerio.ge.net.RangeDownloader;
import com.welrerio.ge.net.SpeedFormatter;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable
{
  public DownloadRunnable(DownService service, DownloadInfo slot)
  {
    this.service = service;
    connection = null;
    isRangeSupported = false;
    retryCount = 0;
    networkRetryCount = 0;
    this.slot = slot;
  }

  /**
   * Downloads the slot's task once and returns a result code. index is handleResult's retry count
   * and is used only to pick a mirror URL.
   */
  private int runDownload(int index) {
	  /**
	   *  这里是下载文件的主函数 
	   */
    int exeDown;
    DownloadTask task = this.slot.getTask();
    task.setSpeed(0);
    this.connection = null;
    DownloadSegment[] threadArr = null;
    try
    {
        if (this.service.errorListener != null)
          this.service.errorListener.onDownloadStart(this.slot);

      if (this.service.errorListener != null)
        this.service.errorListener.onConnecting(this.slot);
 
      this.connection = this.service.openConnection(task, 2);
      // onConnected fires only when a connection came back.
      if (this.service.errorListener != null && this.connection != null) {
        this.service.errorListener.onConnected(this.slot);
      }

      // The cancel is checked after the redirect request returns and before any file is touched,
      // giving code 4.
      if (this.slot.isCancelled()) {
        exeDown = 4;
        this.service.logMessage("在请求跳转地址时用户点击取消 ");
      } else {
        this.service.logMessage("请求跳转地址已过："+"conn = "+this.connection );
        URL url = this.connection.getURL();
         
        // HttpURLConnection reports -1 when the length is unknown; the value becomes the task's
        // total size and drives the split below.
        int len = this.connection.getContentLength();
        task.setTotalSize(len);

        File saveDir = new File(task.getSaveDir());
        saveDir.mkdirs();
 
        String stringUrl = url.toString();
		String path = url.getPath();//包括文件名字
		task.setDownloadUrl(stringUrl);
        task.setRealUrl(stringUrl);
        this.isRangeSupported = this.service.supportsRange(this.connection, task);

        // A rejected file extension throws, and the outer catch turns that into code 2. The error
        // reason is 1 when the path contains 404.html and 4 for any other mismatch.
        if (!this.service.isSupportedFile(path)) {
			if (path != null && path.contains("404.html")) {
				task
						.setErrorReason(1);
			} else {
				task
						.setErrorReason(4);
			}
	 
			throw new Exception(
					task.getId() + "   "+"错误类型：后缀不匹配\n"
							+ "请求地址：" + task.getRequestUrl() + "\n"
							+ "返回的长地址为：" + stringUrl);
		}
        File targetFile = new File(saveDir, task.getFileName());
        this.service.logMessage(task.getId() + "   " + "存储文件地址："+ targetFile.getAbsolutePath());
        // createNewFile leaves an existing file as it is, so its length can be compared with the
        // server's.
        targetFile.createNewFile();
        task.setFile(targetFile);

        long   fileLength = targetFile.length();
        // The download goes ahead unless the local file is non-empty, matches the server length
        // and has no saved rows; that case counts as already downloaded and returns code 6.
        // Example: with len 1000, a local length of 1000 and no rows give code 6, while a local
        // length of 600 gives a resumed download.
        if ((len != fileLength)|| (fileLength <= 0L) || this.service.manager.hasRecord(task.getId(), task.getType())) {
   
          // A local file longer than the server copy cannot be resumed, so its rows are cleared
          // and the file is recreated empty.
          if (fileLength > len)
          {
            this.service.manager.clearRecords(task.getId(), task.getType());

            targetFile.delete();
            targetFile.createNewFile();
            task.setFile(targetFile);

          }
          else if (fileLength == 0L)
          {
            // An empty file makes any saved positions meaningless, so they are dropped and each
            // segment starts at its range start.
            this.service.manager.clearRecords(task.getId(), task.getType());
          }

          int threadCount = 0;
          // There is only one entry, so every segment uses the resolved URL whatever index is.
          String[] mirrorArr = {stringUrl  } ;
          
           
          long[] startLoc = this.service.manager.getStartPositions(task.getId(), task.getType());
          
 
          if (this.isRangeSupported) {
            threadCount = calcThreadCount(stringUrl, len);
          }
          else {
            // Without range support, a single thread fetches the whole body.
            threadCount = 1;
          }
          this.service.logMessage("本次任务为："+threadCount+" 线程," + mirrorArr.length +" 点下载");
 
          int numEach = 0;
  
	          // numEach is len divided by threadCount, rounded up. Example: len 10 with 3 threads
	          // gives numEach 4.
	          if (len % threadCount == 0)
	          {
	            numEach = len / threadCount;
	          }
	          else
	          {
	        	 
	            numEach = len / threadCount + 1;
	             
	          }
	 
	 
          threadArr = new DownloadSegment[threadCount];
         
         for (int threadIndex = 0; threadIndex < threadCount; threadIndex++)
          {
            long start_temp = 0;
 
            // start_temp keeps the range start before any resume and is used only in the log
            // below.
            start_temp = threadIndex == 0 ? 0 : 1 + threadIndex * numEach;
            
            long startPosition = 0;
            
     	   // Segment 0 starts at 0, segment k starts at 1 + k * numEach and ends at numEach * (k +
     	   // 1), and the last segment ends at len. Example: len 10 with 3 threads gives the ranges
     	   // 0-4, 5-8 and 9-10.
     	   startPosition = threadIndex == 0 ? 0 : 1 + threadIndex * numEach  ;
     	  
           // resume from the position saved for this segment
            if (startLoc[threadIndex] >= startPosition) {
                // A saved position is the next byte to fetch; it is ignored when it lies below the
                // range start, as a missing row's 0 does for every segment after the first.
                startPosition = startLoc[threadIndex];
            }
            
          long   endPosition = numEach * (threadIndex + 1);
            if (endPosition > len)
            {
              endPosition = len;
            }
            if (threadIndex == threadCount - 1) {
              endPosition = len;
            }

            this.service.logMessage(
            		task.getId()+"   "+
            		threadIndex
                    + " 号，线程"  + "下载到的数据大小为 -> "
                    + (startPosition - start_temp)
                    + "  tem_startPosition = "
                    + start_temp
                    +"  "
                    + "startPosition =  "
                    + startPosition
                    + "    endPosition = " + endPosition);

            String mirror = mirrorArr[(index + threadIndex)
                    % mirrorArr.length];

            // The start and current positions are both the resume point, so the thread writes from
            // there.
            RangeDownloader downloader = new RangeDownloader(this.service, task,
                    this.isRangeSupported, threadIndex, new URL(mirror),
                    targetFile,  
                    startPosition 
                    , endPosition, startPosition);
                    
        
            threadArr[threadIndex] = new DownloadSegment(threadIndex,0,downloader);
            // A range with nothing left is marked finished without starting a thread, so the
            // poller counts it as done.
            if (endPosition>startPosition) {
            	threadArr[threadIndex].setStartPosition(startPosition);
                this.service.threadPool.execute(threadArr[threadIndex].getDownloader());
      
            }else{
            	threadArr[threadIndex].getDownloader().setFinished(true);
            }
  
            this.service.logMessage(
            		task.getId()+"   "+
            		threadIndex + "号线程，" + "数据源  " + "\n-> "
                            + mirror + "\n");
          }
 
          boolean allFinished = false;
          boolean networkAvailable = false;
          long totalRead = 0;
          long idleCount = 0;
          int cycles = 0;
              // If the network is down here, the loop is skipped entirely and the offline handling
              // after it runs.
              networkAvailable = HttpUtil.isNetworkAvailable(this.service);
        // poll the segments once per second until all are finished, the task is cancelled or the network is lost
        while (!allFinished && !this.slot.isCancelled() && networkAvailable) {
            // Downloaded bytes are estimated as len % threadCount, plus segment 0's position, plus
            // each later segment's position minus the previous segment's end. Example: with len
            // 10, ends 4, 8 and 10, and positions 3, 7 and 9, the total is 1 + 3 + 3 + 1 = 8.
            long totalRead_temp = len%threadCount;
            cycles++;
            this.slot.setRunning(true);
            networkAvailable = HttpUtil.isNetworkAvailable(this.service);
            long speed = 0;
            for (int i = 0; i < threadArr.length; i++) {
                if (i==0) {
                	
                	RangeDownloader rangeDown=threadArr[i].getDownloader();
                	totalRead_temp += rangeDown.getCurrentPosition();
                	speed += rangeDown.getCurrentPosition();
                	threadArr[i].setPosition(rangeDown.getCurrentPosition());
                } else {
                	RangeDownloader rangeDown=threadArr[i].getDownloader();
                	totalRead_temp += rangeDown.getCurrentPosition()	-  threadArr[i-1].getDownloader().getEndPosition();
                	speed += (threadArr[i].getDownloader().getCurrentPosition()	-  threadArr[i-1].getDownloader().getEndPosition());
                	threadArr[i].setPosition(threadArr[i].getDownloader().getCurrentPosition());
                }
                 
             // restart a segment that stopped before finishing its range
             if (!this.slot.isCancelled()&&HttpUtil.isNetworkAvailable(this.service)&&threadArr[i].getDownloader().isStopped() && !threadArr[i].getDownloader().isFinished()) {
     
                	long[] startPositions=null;
                	// The restart reads the positions the dead thread last saved, so the new
                	// thread continues after its last written chunk.
                	startPositions=this.service.manager.getStartPositions(task.getId(),task.getType());
                	 

               
                	// j is the downloader's thread id, which equals i because segments are created
                	// in thread order.
                	int j = threadArr[i].getDownloader().getThreadId();
                    
                    threadArr[j].setErrorCount(threadArr[j].getErrorCount()+1);
                
                    long endPosition = 0;
                    
		        	// More than 10 restarts of one segment throws; the outer catch then cancels
		        	// all segments and returns code 2.
		        	if (threadArr[j].getErrorCount() > 10)
		        	{
		        		
	        							        	
		                throw new Exception(
			        					task.getId() + "   "+
			        					j + " 号线程，" + 
	                            "错误次数太多了，算了吧，放弃！！等待下轮下载吧!\n"+
	                             "引用的下载地址："
	                             +threadArr[j].getDownloader().getUrl().toString());
		        	}   
		        	
		            long startPosition = 0;
		            
		     	   // The range formula matches the first split. Because numEach * threadCount is
		     	   // at least len, the last segment still ends at len.
		     	   startPosition = j == 0 ? 0 : 1 + j * numEach  ;
		     	  
		           
		            if (startPositions[j] >= startPosition) {
		                startPosition = startPositions[j];
		            }
		            
		           endPosition = numEach * (j + 1);
		            if (endPosition > len)
		            {
		              endPosition = len;
		            }
		            
		        	// A range with bytes left gets a new RangeDownloader on the pool and a
		        	// half-second pause before the next segment is checked; a range at its end is
		        	// only marked finished.
		        	if (startPosition<endPosition) {
		        		
		        		this.service.logMessage(task.getId() + "   " + j + "号线程，"  
		                        + "错误次数： "+threadArr[j].getErrorCount()+" 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");
		        		
		        		
		        		String mirror = threadArr[j].getDownloader().getUrl().toString() ;
		        		
		        		 this.service.logMessage(task.getId() + "   " + j + "号线程，"  
		                            + "数据源 " + "\n-> "
		                            + mirror + "\n");
		        		
		        		
		        		RangeDownloader downloader = new RangeDownloader(this.service, task,
		        				this.isRangeSupported, j, new URL(mirror),
		    					targetFile,
		    					startPosition, 
		    					endPosition
		    					, startPosition   );
		        		threadArr[j].setStartPosition(startPosition);
		        		threadArr[j].setDownloader(downloader);
		        		threadArr[j].setState(0);
				            
		        		this.service.threadPool.execute(threadArr[j].getDownloader());
			            
						Thread.sleep(500);
			           
		        	}else{
		        		threadArr[i].getDownloader().setFinished(true);
		        	}
		        } 
            }
            // allFinished ends true only when every segment's downloader is finished; the first
            // unfinished one sets it false and stops the scan.
            for (int i = 0; i < threadArr.length; i++) {
                if (!threadArr[i].getDownloader().isFinished()) {
                    allFinished = false;
                    break;
                } else {
                    allFinished = true;
                }
            }
            // On completion the rows get state 2 and the task gets status 1, which is what selects
            // code 1 after the loop.
            if (allFinished) {
            	this.service.manager.updateState(2,task.getId(), task.getType());
            	task.setStatus(1);
            	
            	break;

            }

            // Speed is the growth since the previous poll, about one second earlier. The first
            // poll reports 0, and a negative difference is clamped to 0. Example: totals of 8192
            // and then 20480 give 12288.
            int secondSpeed = (int) (totalRead_temp - (cycles == 1 ? totalRead_temp : totalRead));

            if (secondSpeed < 0) {
                secondSpeed = 0;
            }

            this.service.logMessage(task.getId() + " 下载速度：  "
                    + SpeedFormatter.formatSpeed(secondSpeed));
            if (secondSpeed == 0) {
                // no data for 20 polls: stop all segments so they get restarted
                if (++idleCount >= 20) {

                    // Cancelling each downloader and marking it stopped makes the restart check
                    // above start every unfinished segment again on the next poll, and each
                    // restart counts toward its segment's error limit.
                    for (int i = 0; i < threadArr.length; i++) { 
                    	Thread.sleep(100);
                    	if (threadArr[i] != null) {
                 
                    		threadArr[i].getDownloader().setCancelled(true); 
                    		threadArr[i].getDownloader().setStopped(true);
                    		threadArr[i].setState(0);
                    		 
                        }
                    }
                    // The counter restarts, so the next forced restart needs another 20 idle
                    // polls.
                    idleCount=0;
                    
                    this.service.logMessage(task.getId() + ": 等了 20秒了，还是没有数据，暂停之前的下载，重新开启");
                }
            }else{
            	idleCount = 0;
            }
            // Progress goes to the listener as (task, 0, downloaded, total), with the downloaded
            // total cast to int.
            task.setDownloadedSize(totalRead_temp);
            task.setSpeed(secondSpeed);

            if (this.service.listener != null) {
                this.service.listener.onDownloadProgress(task, 0, (int)totalRead_temp,
                        len);
            }
            Thread.sleep(1000);
            // totalRead is stored after the sleep and is the baseline for the next poll's speed.
            totalRead = totalRead_temp;
        }
        this.service.logMessage(task.getId() + ": 消耗了："+cycles+"秒");
          
        // After the loop, status 1 gives code 1 and a final full progress report, a cancel gives 4
        // and lost network gives 2. In each branch other than success, all downloaders are told to
        // cancel so their threads leave their read loops.
        if (task.getStatus() == 1) {
        	exeDown = 1;
            if (this.service.listener != null) {
            	this.service.listener.onDownloadProgress(task, 0, len,len);
            }
          } else if (this.slot.isCancelled()) {
            exeDown = 4;
            for (DownloadSegment vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
             }
          } else if (!networkAvailable) {
            exeDown = 2;
            for (DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
            }
          } else {
            exeDown = 4;
            for (DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
            }
          }
        } else {
        		// The local file already has the server length and no resume rows. Code 6 skips
        		// downloading, and onDownloadStarted is sent before handleResult completes the
        		// task.
        		exeDown = 6;
                this.service.logMessage(task.getId() + "   " + "本地已经存在，该文件："+  targetFile.getAbsolutePath() + "\n,正在进行md5验证");
                if (this.service.listener != null) {
                	this.service.listener.onDownloadStarted(task);
                   
                }
        }
        }
    } catch (Exception e) {
        // Any failure, including a rejected extension or the restart limit, cancels the started
        // segments and returns code 2, which handleResult retries.
        this.service.logMessage("下载最外层捕获到的异常: " + e);
        if(threadArr!=null){
            for (DownloadSegment  vs:threadArr) {
            	RangeDownloader downloader = vs.getDownloader();
            	downloader.setCancelled(true);
            	downloader.setStopped(true);
             }
          }
        exeDown = 2;
    }
    // The connection used to resolve the URL is closed on both the normal path and the exception
    // path.
    if (this.connection != null) {
      this.connection.disconnect();
    }
    return exeDown;
  }

  /**
   * Chooses the thread count from the size in whole megabytes: under 1 MB gives 1, 1 to 10 MB
   * gives 3 and more than 10 MB gives 5, while an unknown length of -1 gives 1. Example: 10.9 MB
   * truncates to 10 and gets 3.
   */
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
     
    // Runs one attempt and acts on its code. Codes 1 and 6 report completion and free the slot, 4
    // reports a pause with reason 7 and frees the slot, 7 only logs, and any other code leads to a
    // retry.
    this.service.logMessage(slot.getIndex() + " 号下载空间，下载开始下载，重复次数为："+this.retryCount);

    int exeDown = runDownload(this.retryCount);

    this.service.logMessage(slot.getIndex() + " 号下载空间，exeDown = "+exeDown);
    
    DownloadTask task = this.slot.getTask();
    switch (exeDown)
    {
    default:

      // While the network is up, the task is retried until retryCount reaches 5, which makes five
      // attempts in all. After that, onDownloadFailed is sent with the task's error reason, and
      // the slot is freed and marked stopped.
      if (HttpUtil.isNetworkAvailable(this.service)) {
        this.retryCount++;
        String error="下载错误类为："+this.slot.getTask().getErrorReason()
                + " 重复下载次数为: " + this.retryCount + "  资源id： "
                + this.slot.getTask().getId();
         
        this.service.logMessage(error);
        if (this.retryCount < 5) {
          
          // The retry is recursive, so this call returns only after the last attempt; the break
          // below then ends this level.
          handleResult();
        } else {
          this.slot.setTask(null);
          this.slot.setRetryCount( 0);
          this.slot.setRunning(false);
          this.slot.setStopped(true); 

          if (this.service.listener != null) {
            this.service.listener.onDownloadFailed(task,
            		task.getErrorReason());
          }
          this.service.logMessage(error);
        }
 
      } else {
        // An offline failure sleeps 3 seconds and retries until networkRetryCount reaches 3. This
        // counter is separate from retryCount, and both keep counting across retries.
        this.networkRetryCount++;
        try {
          this.service.logMessage("无网络下载异常，休眠,等待一段时间,休眠次数："+ this.networkRetryCount);
           
          Thread.sleep(3000L);
        } catch (InterruptedException ex) {
          this.service.logMessage("休眠异常: " + ex);
          // Restores the interrupt flag; the retry decision below still runs.
          Thread.currentThread().interrupt();
        }
        if (this.networkRetryCount < 3)
          handleResult();
        else {
          this.service.logMessage("休眠次数："+ this.networkRetryCount +" 停止，结果是下载异常");
          
           
          slot.setTask(null); 
          slot.setRetryCount(0);
          slot.setRunning(false);
          slot.setStopped(true); 
          
          if (service.listener != null) {
            service.listener.onDownloadFailed(task,
            		task.getErrorReason());
          }
        }
      }
      break;
    case 1:
    	
    	// Completion order: onDownloadStarted, onDownloaded, resume rows cleared, running set
    	// false, onDownloadComplete, onVerified, and then the slot is freed.
    	this.service.logMessage(slot.getIndex() + " 号下载空间，下载元素："+task.getId()+ " 完成,正在进行md5验证...");

    	if (this.service.listener != null) {
        	this.service.listener.onDownloadStarted(task);
           
        }
    	if(this.service.errorListener != null){ 
	      	this.service.errorListener.onDownloaded(this.slot);
	     }
    	this.service.logMessage(slot.getIndex() + " 号下载空间，下载元素："+task.getId()+ " 完成，验证成功");

    	// Removing the rows makes a later download of the same id and type start fresh.
    	this.service.manager.clearRecords(task.getId(), task.getType());

    	this.slot.setRunning(false);

    	if (this.service.listener != null) {
        	this.service.listener.onDownloadComplete(task);
        }
    	if(this.service.errorListener != null){
	      	this.service.errorListener.onVerified(this.slot);
	     }
    	this.slot.setTask(null);
    	this.slot.setRetryCount(0);
      
      break;
    case 7:
    	// This branch allows a null task and leaves the slot unchanged.
    	this.service.logMessage(slot.getIndex() + " 号下载空间，下载元素："+(task!=null?task.getId():null)+ " 下载请求" +
    			"down超时");
    	
    	  break;
    case 6:

    	// The existing file counts as complete: its rows are dropped and the complete, downloaded
    	// and verified notifications are all sent.
    	this.service.manager.clearRecords(task.getId(), task.getType());
    	
    	this.service.logMessage(slot.getIndex() + " 号下载空间，下载元素："+task.getId()+ " 完成，验证成功");
    	
    	this.slot.setRunning(false);
         
          if (this.service.listener != null) {
        	this.service.listener.onDownloadComplete(task);
           
          }
          if(this.service.errorListener != null){
	    	this.service.errorListener.onDownloaded(this.slot);
	    	this.service.errorListener.onVerified(this.slot);
          }
          this.slot.setTask(null);
          this.slot.setRetryCount(0);
          
          break;
    case 4:
        
         
        this.slot.setRunning(false);

        if (this.service.listener != null) {
        	// Reason 7 tells the listener the download was cancelled; the slot is then freed and
        	// left marked stopped.
        	this.service.listener.onSlotPaused(this.slot, 7);
          
        }
        if(this.service.errorListener != null){
	      	this.service.errorListener.onCancelled(this.slot);
	    }
        
        this.slot.setTask(null);
        this.slot.setRetryCount(0);
    
         
        this.slot.setStopped(true);
    }
  }
  /**
   * Reports onNewTask when the task has no resume rows and onSlotFree when its start mode is not
   * 0. It then either clears a slot that was cancelled before starting or runs handleResult.
   */
  public void run() {
	  
    try {
    	
    	DownloadTask task = this.slot.getTask();
        if(this.service.errorListener != null){
	         if (task != null && (!this.service.manager.hasRecord( task.getId(),   task.getType())) ){
	          this.service.errorListener.onNewTask(this.slot);
	         }
	    }
       
      if ((task.getStartMode() != 0) && (this.service.listener != null)) {
       
        this.service.listener.onSlotFree(this.slot);
        
        
      }
      if (this.slot.isCancelled()){
        if (this.service.listener != null)
        	this.service.listener.onSlotPaused(this.slot, 7);
    	
         this.slot.setRunning(false);
         this.slot.setTask(null);
          this.slot.setRetryCount( 0);
      } else {
       
        handleResult();
        
        this.slot.setRunning(false);
      }
    } catch (Exception e) {
        // Anything that escapes the attempts frees the slot and reports failure with the task's
        // error reason, if a task was still attached.
        this.service.logMessage("run 方法层异常:  " + e);
        DownloadTask failedJob = this.slot.getTask();
        this.slot.setTask(null);
        this.slot.setRunning(false);
        if (this.service.listener != null && failedJob != null) {
          this.service.listener.onDownloadFailed(failedJob, failedJob.getErrorReason());
        }
    }
  }

  private final DownService service;
  private DownloadInfo slot;
  private HttpURLConnection connection;
  /**
   * Set on each attempt from the service's check of the first response; it decides the thread
   * count and whether Range headers are sent.
   */
  private boolean isRangeSupported;
  /**
   * Counts attempts that failed while the network was up, and also serves as the mirror index
   * passed to runDownload.
   */
  private int retryCount;
  private int networkRetryCount;
}
