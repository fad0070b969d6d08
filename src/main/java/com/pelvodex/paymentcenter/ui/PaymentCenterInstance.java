/*
 * Acts as the process-wide entry point of the payment center. getInstance records the latest
 * context in a static field and creates the singleton and its InstanceHandler once. initial starts
 * the activation, cancel-reason and update-check threads and binds DownService. The background
 * tasks read the static context, handler and flags, and write back update_url and the
 * update-dialog views. getInstance must run before initial, getUsercenterApi or go2Login, because
 * they use the static context.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvodex.paymentcenter.business.dao.onLoginListener;
import com.pelvodex.paymentcenter.business.factory.UserDataFactory;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.service.DownService;

/**
 * 支付中心实例
 */
public class PaymentCenterInstance {

	private static PaymentCenterInstance instance = null;

	public static Context context = null; // 当前环境

	static InstanceHandler mHandler = null; // 主线程

	public static DownService downService = null; // 下载服务

	public static boolean isCheckUpdate = false; // 是否正在检查更新

	public static boolean isCanUpdate = false; // 是否有新版本

	public static onLoginListener loginListener = null; // 登录、登出回调

	private int skin;

	// 更新对话框
	TextView tv_remond;
	ProgressBar pb;
	DownloadTask downBean;
	String update_url;

	private PaymentCenterInstance() {
	}

	public static PaymentCenterInstance getInstance(Context con) {
		// Overwritten on every call, even after creation, so a later call changes the context used
		// by dialogs and tasks.
		context = con;
		if (instance == null) {
			instance = new PaymentCenterInstance();
			mHandler = new InstanceHandler(instance, con);
		}
		return instance;
	}

	public PaymentUsercenterContro getUsercenterApi() {
		return PaymentUsercenterContro.getInstance(context);
	}

	/**
	 * 初始化：激活、检测取消支付原因、绑定下载服务、检查更新
	 */
	public void initial(String appKey, String appName) {
		PaymentConstants.MMY_APP_NAME = appName;
		new Thread(new ActivateTask(this)).start();
		new Thread(new CancelReasonCheckTask(this)).start();
		context.getApplicationContext().bindService(new Intent(context, DownService.class),
				new DownloadServiceConnection(this), Context.BIND_AUTO_CREATE);
		// Set before the thread starts, so the flag is already true when initial returns.
		// UpdateCheckTask clears it when it ends.
		isCheckUpdate = true;
		new Thread(new UpdateCheckTask(this)).start();
	}

	public void setSkin(int skin) {
		this.skin = skin;
	}

	public void setListeners(onLoginListener listener) {
		loginListener = listener;
	}

	public void go2Login(Activity activity) {
		UserDataFactory.createDataControllerFactory(activity).getUser();
	}

	void setDownListener() {
		// Does nothing while downService is still null.
		if (downService != null) {
			downService.setCallback(new DownloadCallbackHandler(this));
		}
	}
}
