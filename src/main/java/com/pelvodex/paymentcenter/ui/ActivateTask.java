/*
 * Sends one request to the user endpoint with parameter a set to statistical and only logs the
 * reply text. The response is not parsed, and no state changes.
 */
package com.pelvodex.paymentcenter.ui;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;

/**
 * 计费SDK激活
 */
class ActivateTask implements Runnable{
	private final PaymentCenterInstance owner;

	ActivateTask(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			String[] paramNames = new String[] { "a" };
			String[] values = new String[] { "statistical" };
			String jsonString = NetworkRequester.getInstance().request(PaymentCenterInstance.context, "http://pay.service.example/user/", paramNames, values,0);

			AppLogger.getInstance().log("activating result : " + jsonString);

		} catch (Exception e) {
			// Any failure, including a network error, is logged and swallowed, so the runnable
			// ends quietly.
			AppLogger.getInstance().logError("PaymentCenterInstance", e);
		}
	}
}
