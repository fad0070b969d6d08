/*
 * Handles the switch-account button. It closes the dialog, clears the cached account list, starts
 * DeleteUserTask on a new thread, and reports a JSON logout to the host listener.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Dialog;
import android.view.View;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.AppLogger;

import org.json.JSONObject;

/**
 * 切换帐号：删除帐号并通知登出
 */
class SwitchAccountClickListener implements View.OnClickListener{
	private final PaymentUsercenterContro owner;
	private final Dialog dialog;
	private final PaymentAccountInfo user;

	SwitchAccountClickListener(PaymentUsercenterContro owner, Dialog dialog, PaymentAccountInfo user){
		this.owner = owner;
		this.dialog = dialog;
		this.user = user;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PaymentCenterLogin.userList = null;
		new Thread(new DeleteUserTask(owner)).start();
		try {
			JSONObject json = new JSONObject();
			json.put("loginOutCode", "success");
			json.put("uid", user.getUserId());
			json.put("uname", user.getUserName());
			// Reports loginOutCode success with the uid and uname. A null loginListener throws
			// here, and the exception is only logged.
			PaymentCenterInstance.loginListener.onLoginOut(json.toString());
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentUserContro", e);
		}
	}
}
