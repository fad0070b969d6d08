/*
 * Posts the action userstate with the current uid to the user service. On status 1 it saves
 * complete_url and posts a UserStateDialogTask carrying the complete and bind flags to the main
 * thread.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

/**
 * 查询用户状态（是否完善资料、是否绑定）
 */
class UserStateCheckTask implements Runnable{
	private final PaymentUsercenterContro owner;
	private final Activity activity;

	UserStateCheckTask(PaymentUsercenterContro owner, Activity activity){
		this.owner = owner;
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			PaymentAccountInfo user = PaymentConstants.NOW_LOGIN_USER;
			String[] paramNames = new String[] { "a", "uid" };
			// With no logged-in user the uid is sent as an empty string, because URLEncoder cannot
			// encode null.
			String[] values = new String[] { "userstate", user == null ? "" : user.getUserId() };
			String jsonString = NetworkRequester.getInstance().request(PaymentUsercenterContro.context, "http://pay.service.example/user/",
					paramNames, values,0);
			AppLogger.getInstance().log("user state result:" + jsonString);
			if (jsonString != null && jsonString.trim().length() > 0) {
				JSONObject json = new JSONObject(jsonString);
				// A missing key makes getString throw, which skips the dialog, and the exception
				// is only logged.
				if (json.getString("status").equals("1")) {
					owner.complete_url = json.getString("complete_url");
					PaymentUsercenterContro.myHandler.post(new UserStateDialogTask(owner, activity,
							json.getString("complete"), json.getString("bind")));
				}
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentUserContro", e);
		}
	}
}
