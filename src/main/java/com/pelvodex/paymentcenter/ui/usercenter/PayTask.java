/*
 * Performs the payment on a background thread by posting the current uid and the product fields to
 * the user service. It takes orderId if present and sets result 1 only when status is 1. It then
 * finishes the pay screen on the UI thread through PayResultTask.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

/**
 * 支付
 */
class PayTask implements Runnable {
	private final PaymentCenterPay owner;

	PayTask(PaymentCenterPay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int resultCode = 0;
		String orderId = "";
		try {
			PaymentAccountInfo user = PaymentConstants.NOW_LOGIN_USER;
			String[] paramNames = new String[] { "a", "uid", "productName", "productPrice", "productDesc" };
			String[] values = new String[] { "pay", user == null ? "" : user.getUserId(),
					owner.productName, owner.productPrice, owner.productDesc };
			String jsonString = NetworkRequester.getInstance().request(owner, "http://pay.service.example/user/",
					paramNames, values, 0);
			AppLogger.getInstance().log("pay result : " + jsonString);
			JSONObject json = new JSONObject(jsonString);
			// Read before the status check. optString returns "" for a missing key, so an order id
			// is passed back even when status is not 1.
			orderId = json.optString("orderId");
			if (json.getString("status").equals("1")) {
				resultCode = 1;
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentCenterPay", e);
		}
		owner.runOnUiThread(new PayResultTask(owner, resultCode, orderId));
	}
}
