/*
 * Runs a download queue inside an Android service. enqueue rejects a task equal to one already in
 * a slot or in waitingQueue; otherwise it appends the task and wakes or starts a DownloadWorker
 * thread. The worker moves queued tasks into the three DownloadInfo slots and hands each one to
 * the thread pool. openConnection, isSupportedFile, supportsRange and isValidApk serve those
 * download jobs and report failure through errorListener. Every log line is kept both in
 * logBuilder and in Logger, and state changes go to the single listener set by setCallback.
 */
package com.welrerio.ge.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.welrerio.ge.manager.DownloadManager;
import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.callback.DownloadCallback;
import com.welrerio.ge.callback.DownloadErrorListener;
import com.welrerio.ge.net.HttpUtil;
import com.welrerio.ge.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载服务
 */
public class DownService extends Service {
	
	private final int MODE_AUTO_VERIFY ;
	private final int MODE_NO_VERIFY ;
	/**
	 * Selects the job type the worker submits: 1 runs DownloadScheduler and 2 runs
	 * DownloadRunnable. onCreate sets it to 2.
	 */
	int verifyMode ;
	
	String errorMessage = "" ;
	
	private String[] allowedExtensions ;
	
	/**
	 * 下载管理器
	 */
	public DownloadManager manager;
	
	
	String[] apkHosts = {"http://apka.appstore.example","http://apkb.appstore.example","http://apkc.appstore.example",
			 "http://apkd.appstore.example"	, "http://apk.appstore.example"};
	String[] eggHosts = {"http://apkegg.appstore.example" };
	String[] extraHosts = {"http://apke.appstore.example" };
	String[] mpkHosts = {"http://mpka.appstore.example","http://mpkb.appstore.example"};
	String[] mirrorHosts = {"http://down.appmirror.example", "http://down.appstore.example"};
	
	
	private StringBuilder logBuilder = new StringBuilder( " * * * * * "
			+ "小蜜蜂电子市场下载日志 " 
			+ " * * * * * \n"
			+ "下载过程遇到问题，可查看下载日志, 本功能记录相关下载的信息，主要解决不能成功下载的问题。"
			+ "如果您的下载还有问题的话，就截个异常信息图片告诉我们吧(*^__^*) ，  "
			+ "世界因你精彩，小蜜蜂点亮移动生活!\n"
			+ "主站: http://www.appstore.example"
			+"  \n论坛 : http://bbs.appstore.example  \n"
			+"技术QQ: 10000000 \n"
			+"(注：下载日志是用来让我们帮助您解决问题的，不提倡经常查看."
			+"不然会卡死" 
			+"(*^__^*) 嘻嘻……)\n");
	
	private final int STATE_IDLE = 0;
	private final int STATE_RUNNING = 1;
	private final int STATE_QUEUED = 2;
	private final int STATE_PAUSED = 3;
	private final int STATE_FAILED = 4;
	
	private final int STATE_DONE = 5;
	private final int SLOT_STATE_IDLE = 1;
	private final int SLOT_STATE_BUSY = 2;
	private final int SLOT_STATE_PAUSED = 3;
	private final int SLOT_STATE_DONE = 4;
	private final int SLOT_STATE_ERROR = 5;
	
	/**
	 * Shared with DownloadWorker, which polls it from its own thread, while enqueue offers to it
	 * from the caller's thread.
	 */
	Queue waitingQueue = null;
	DownloadInfo[] slots = null;
	ThreadPoolExecutor threadPool = null;
	
	private Object lock = null;
	private DownloadWorker worker = null;
	
	DownloadCallback listener = null;
	DownloadErrorListener errorListener = null;
	
	/**
	 * Opens the task's URL and returns the connection only when the status is 200, the content
	 * length is positive and the URL path ends in an allowed extension. Otherwise it disconnects,
	 * logs and returns null. The caller code picks the error callback: 0 gives a connect error, 1
	 * or 3 a read error, 2 or 4 a download error, and anything else none.
	 */
	HttpURLConnection openConnection(DownloadTask task, int caller) {
		
		HttpURLConnection conn = null;
		try {	
			logMessage(task.getId()+"  请求下载地址：" + task.getDownloadUrl());
			conn = HttpUtil.openConnection(task.getDownloadUrl());
			logMessage("666666666666666666666");
			int status = conn.getResponseCode();
			logMessage(task.getId()+"   服务器放回状态码："+status);
			if ( status == HttpURLConnection.HTTP_OK 
				&& conn.getContentLength() > 0 
				&& isSupportedFile(conn.getURL().getPath())) {
				
				return conn;	
			}else{
				// A 404 records error reason 1 on the task before the common failure path runs.
				if(status == HttpURLConnection.HTTP_NOT_FOUND){
					task.setErrorReason(1);
				}
			}
			throw new Exception(task.getId() + 
				": 请求地址：" 
				+ task.getDownloadUrl() + "\n"
				+ "返回状态码："+ status 
				+ "数据长度："+ 
				conn.getContentLength());
		
		}catch(Exception e ) {
			if ( conn!=null ) {
				conn.disconnect();
			}
			conn = null;
			logError(e);
			
			if ( errorListener!=null ) {
				
				// 按调用者通知对应的错误回调
				switch( caller ) {
				case 0 :
				errorListener.onConnectError(task);
					break;
				case 1 :
				case 3:
					errorListener.onReadError(task);
					break;
				case 2  :			
				case 4:
					errorListener.onDownloadError(task);
					break;
				default:
					break;
				}
			}
		}	
		
		return conn;
	}
	
	/**
	 * Takes the text after the last dot, lowercased, and compares it with allowedExtensions. For
	 * example, /files/App.APK gives apk and passes, while a path without a dot is compared whole.
	 */
	public boolean isSupportedFile(String path) {
		String ext = path.substring(path.lastIndexOf(".")+1, 
				path.length()).toLowerCase();
		boolean result = false;
		for ( int i = 0; i < allowedExtensions.length; i++) {
			if ( ext.equals(allowedExtensions[i])) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * An archive counts as valid when the package manager can parse its package info. Any
	 * exception counts as invalid.
	 */
	boolean isValidApk(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 
					PackageManager.GET_ACTIVITIES);
			return (info!=null);	
		}catch(Exception e) {
			logError(e);
			return false;
		}			 
	}
	
	public void logMessage(String msg) {
			
		String c = getClass().toString();
		logBuilder.append(msg+"\n");
		Logger.info(c, msg);
		
	}
	
	public void logError(Throwable e) {
		
		logBuilder.append(e.getMessage()+"\n");
		Logger.error(getClass().toString(), e);
	}
	
	/**
	 * Returns true on the first header whose value list mentions bytes, such as Accept-Ranges:
	 * [bytes]. Each header is logged until then.
	 */
	boolean supportsRange(URLConnection conn, DownloadTask task ) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		for ( Map.Entry<String ,List<String>> entry: headers.entrySet() ) {
			String key = entry.getKey();
			List<String> value = entry.getValue();
			logMessage(task.getId()+": " +key + " = " +value);
			if ( value!=null && value.toString().contains("bytes") ) {
				logMessage(task.getId()+": "+task.getDownloadUrl()
							+"  支持分断数据包下载");
				return true;
			}
		}
		
		return false;
	}
	
	// 返回 1：正在下载，2：已在队列中，3：不存在
	private int checkTaskState(DownloadTask task) {
		try {
			for ( DownloadInfo s : slots  ) {
				DownloadTask dt = s.getTask();
				if ( dt!=null && task.equals(dt) ) {
					return STATE_RUNNING;
				}
			}
			
			Iterator iterator = waitingQueue.iterator();
			while( iterator.hasNext() ) {
				DownloadTask dt = (DownloadTask)iterator.next();
				if ( dt.equals(task) ) {
					return STATE_QUEUED;
				}
			}
		}catch(Exception e) {
			logError(e);
		}
		
		return 3;
	}
	
	private void startQueueMonitor() {

		QueueMonitor monitor = new QueueMonitor(this);
		threadPool.execute(monitor );
	}
	
	private boolean hasActiveSlot() {
		boolean active = false;
		for ( DownloadInfo s:  slots  ) {
			if ( s.isBusy() ) {
				active = true;
				break;
			}
		}
		
		return active;
	}
	
	// 返回 1/2：已存在，加入失败；4：加入队列成功；5：加入队列失败
	public int enqueue(DownloadTask task)  {
		int result = checkTaskState(task);
		
		switch ( result ) {
 		 case STATE_RUNNING :
 			logMessage(task.getId() +"  "+ task.getName() 
 					+"因为相同的元素正在下载！！ 加入下载队列失败！！");
 			
			if ( listener!=null ) {
				listener.onQueueRejected(waitingQueue, task, result);
			}
 			break ;
 		 case STATE_QUEUED :
 			logMessage(task.getId() +"  "+ task.getName() 
					+"因为相同的元素已存在队列中！！ 加入下载队列失败！！");
 			
			if ( listener!=null ) {
				listener.onQueueRejected(waitingQueue, task, result);
			}
			break;
 		 case 3:
			 boolean rs = waitingQueue.offer(task);
			 
			 // 4 means the task was added and 5 means the offer failed. These replace the 3
			 // returned by the check.
			 result = rs?4:5;
			 logMessage(task.getId()+"  "+ task.getName() +"加入下载队列，结果为："
					 + rs);
			 
			 if ( rs && listener!=null ) {
				 listener.onQueueAdded(waitingQueue, -1,  task , 
						 1);
			 }
			 if(!rs){
				 listener.onQueueRejected(waitingQueue, task, 5);
			 }
			 
			 // 通知有新任务到来，启动工作线程
			 if ( worker!=null && worker.running ) {
				 synchronized(worker) {
					 worker.notifyAll();
				 }
			 } else {
				worker = new DownloadWorker(this);
				new Thread( worker ).start();
			 }
			 break;
 		 default:
 			 break;
		}	
		return result;
		
	}
	
	
	
	
	public void setCallback(DownloadCallback callback) {
		listener = callback;
	}

	
	/**
	 * True while the queue holds tasks or any slot is busy.
	 */
	public boolean hasPendingWork() {
		return !waitingQueue.isEmpty() || hasActiveSlot();
	}
	
	 @Override
	 public IBinder onBind(Intent intent) {
	    	return new DownloadBinder(this);
	  }
	 
	public DownService() {
		super();
		this.verifyMode = 2;
		this.MODE_AUTO_VERIFY = 1;
		this.MODE_NO_VERIFY = 2;
	}
	
	@Override
	public void onCreate() {
		logMessage("创建下载服务，资源开始初始化...");
		waitingQueue = new LinkedList();
		
		// 创建3个下载空间
		slots = new DownloadInfo[3];
		// Each slot keeps its index, which callbacks and log lines report.
		for ( int i = 0; i < 3; i++ ) {
			slots[i] = new DownloadInfo(i);
		}
		this.verifyMode = MODE_NO_VERIFY;
		// 创建下载管理器，保存各线程下载位置
		manager = new DownloadManager(this);
		allowedExtensions = new String[] { "apk", "mpk" };
		// With an unbounded LinkedBlockingQueue, the executor never grows past its 10 core
		// threads, and extra jobs wait in the queue.
		threadPool = new ThreadPoolExecutor(10,  20, 0,
				java.util.concurrent.TimeUnit.MILLISECONDS, 
				new LinkedBlockingQueue());
		
		// The monitor is the pool's first job, submitted before any download.
		startQueueMonitor();
		
		super.onCreate();
		logMessage("资源开始初始化成功，并发下载任务数为："+ slots.length
				+"   线程池维护最小线程数：" + 
				threadPool.getCorePoolSize() 
				+ "   最大线程数: " + threadPool.getMaximumPoolSize());
	}
	
	
	
	@Override
	public void onDestroy() {
		
		if ( threadPool!=null ) {
			// shutdown refuses new submissions but lets jobs already queued finish; the field is
			// cleared afterwards.
			threadPool.shutdown();
			threadPool = null;
		}
		if (manager!=null) {
			manager.release();
		}
		
		
		super.onDestroy();
	}

	/**
	 * Queued tasks are removed, and each one is reported through onSlotPaused with a temporary
	 * slot of index -1 and reason 7. Tasks already in slots are only marked stopped here.
	 */
	public void cancelAll() {
		
		try {
			Iterator iterator = waitingQueue.iterator();
			while( iterator.hasNext() ) {
				DownloadTask task = (DownloadTask)iterator.next();
				if ( task!=null ) {
					iterator.remove();
					if ( listener!=null ) {
						DownloadInfo slot = new DownloadInfo(-1);
						slot.setTask(task);
						listener.onSlotPaused(slot , 7);
					}
				}
			}
		}catch(Exception e ) {
			logError(e);
		}
		
		for ( DownloadInfo slot : slots ) {
			if ( slot.getTask()!=null ) {
				slot.setStopped (true);
			}	
		}
		
	}
	
	
}
