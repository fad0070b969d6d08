/*
 * Receives the bind result for the download service and stores or clears the service reference on
 * the activity, which the click handlers check before enqueuing.
 */
package com.welrerio.ge.down;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welrerio.ge.service.DownloadBinder;

/**
 * 下载服务连接器
 */
final class DownloadServiceConnection implements ServiceConnection {
	
	final MainActivity activity;
	
	DownloadServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.logMessage("服务绑定成功");
		DownloadBinder b = (DownloadBinder) binder;
		activity.service = b.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.logMessage("下载服务绑定失败");
		// Clearing the reference makes later start clicks skip enqueuing until a new connection
		// arrives.
		activity.service = null;
	}
	
}
