/*
 * Runs a background check for a new version. It posts the action checkupdate to the user service.
 * On status 1 it stores update_url, sets isCanUpdate and posts the update dialog to the main
 * thread. isCheckUpdate is cleared at the end on every path, failures included.
 */
package com.pelvodex.paymentcenter.ui;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;

import org.json.JSONObject;

/**
 * 检查更新
 */
class UpdateCheckTask implements Runnable{
	private final PaymentCenterInstance owner;

	UpdateCheckTask(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			String[] paramNames = new String[] { "a" };
			String[] values = new String[] { "checkupdate" };
			String jsonString = NetworkRequester.getInstance().request(PaymentCenterInstance.context, "http://pay.service.example/user/", paramNames, values,0);
			AppLogger.getInstance().log("check update result : " + jsonString);
			// An empty or blank response counts as no update.
			if (jsonString != null && jsonString.trim().length() > 0) {
				JSONObject json = new JSONObject(jsonString);
				if (json.getString("status").equals("1")) {
					owner.update_url = json.getString("update_url");
					PaymentCenterInstance.isCanUpdate = true;
					PaymentCenterInstance.mHandler.post(new UpdateDialogTask(owner));
				}
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentCenterInstance", e);
		}
		PaymentCenterInstance.isCheckUpdate = false;
	}
}
