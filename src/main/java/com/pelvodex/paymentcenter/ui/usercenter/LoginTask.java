/*
 * Performs the login on a background thread by posting uname and pwd to the user service. On
 * status 1 it saves the account with target 6, makes it the current login user and builds a
 * success bundle with token and session. Either way it hands the bundle or the message to
 * LoginResultTask on the UI thread.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.business.factory.UserDataFactory;
import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：成功时保存帐号（内存和sd卡）
 */
class LoginTask implements Runnable {
	private final PaymentCenterLogin owner;
	private final String uname;
	private final String pwd;

	LoginTask(PaymentCenterLogin owner, String uname, String pwd) {
		this.owner = owner;
		this.uname = uname;
		this.pwd = pwd;
	}

	@Override
	public void run() {
		Bundle loginBundle = null;
		// This default message stays when the request or the JSON parsing throws.
		String msg = "登录失败,请稍后重试";
		try {
			String[] paramNames = new String[] { "a", "uname", "pwd" };
			String[] values = new String[] { "login", uname, pwd };
			String jsonString = NetworkRequester.getInstance().request(owner, "http://pay.service.example/user/",
					paramNames, values, 0);
			AppLogger.getInstance().log("login result : " + jsonString);
			JSONObject json = new JSONObject(jsonString);
			if (json.getString("status").equals("1")) {
				PaymentAccountInfo user = new PaymentAccountInfo();
				user.setUserName(uname);
				user.setUserId(json.getString("uid"));
				user.setPassword(pwd);
				List<PaymentAccountInfo> users = new ArrayList<PaymentAccountInfo>();
				users.add(user);
				UserDataFactory.createDataControllerFactory(owner).insertUser(users, 6);
				// PayTask, UserStateCheckTask and go2Ucenter read this static field as the current
				// user.
				PaymentConstants.NOW_LOGIN_USER = user;

				loginBundle = new Bundle();
				loginBundle.putString("login_state", "success");
				loginBundle.putString("uname", uname);
				loginBundle.putString("uid", user.getUserId());
				loginBundle.putString("token", json.getString("token"));
				loginBundle.putString("session", json.getString("session"));
			} else {
				// The server's msg replaces the default. If the msg key is missing, getString
				// throws and the default stays.
				msg = json.getString("msg");
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentCenterLogin", e);
		}
		owner.runOnUiThread(new LoginResultTask(owner, loginBundle, msg));
	}
}
