/*
 * Service connection that publishes the bound download service into the static
 * PaymentCenterInstance.downService, which DownloadClickListener checks before enqueuing. The
 * reference is set on connect and reset to null on disconnect.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.welrerio.ge.service.DownloadBinder;

/**
 * 绑定服务
 */
class DownloadServiceConnection implements ServiceConnection{
	private final PaymentCenterInstance owner;

	DownloadServiceConnection(PaymentCenterInstance owner){
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLogger.getInstance().log("PaymentCenterInstance"+"+绑定下载服务成功");
		PaymentCenterInstance.downService = ((DownloadBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the reference makes later download clicks do nothing until the service connects
		// again.
		AppLogger.getInstance().log("PaymentCenterInstance"+"+绑定下载服务失败");
		PaymentCenterInstance.downService = null;
	}
}
