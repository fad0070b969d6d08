/*
 * Ends a login on the main thread. With a bundle it passes the bundle to the host listener and
 * closes the login screen. Without one it shows the message as a short toast.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;
import android.widget.Toast;

import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;

/**
 * 登录结果：成功时通知并关闭，否则提示
 */
class LoginResultTask implements Runnable {
	private final PaymentCenterLogin owner;
	private final Bundle loginBundle;
	private final String msg;

	LoginResultTask(PaymentCenterLogin owner, Bundle loginBundle, String msg) {
		this.owner = owner;
		this.loginBundle = loginBundle;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (loginBundle != null) {
			PaymentCenterInstance.loginListener.onLoginFinish(loginBundle);
			owner.finish();
		} else {
			Toast.makeText(owner, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
