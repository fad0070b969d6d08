/*
 * Handler bound to the main looper: a DOWNLOAD_STATE_CHANGED message copies the activity's log
 * builder text into its detail view on the UI thread, and other messages are ignored.
 */
package com.welrerio.ge.down;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 界面消息处理：显示下载日志
 */
final class UiHandler extends Handler {

	final MainActivity activity;

	UiHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MainActivity.DOWNLOAD_STATE_CHANGED) {
			activity.detailView.setText(activity.logBuilder.toString());
		}
	}
}
