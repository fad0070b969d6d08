/*
 * Asks the user endpoint with a=payleaveflag whether the cancel-pay-reason feature is available.
 * The answer is stored in the shared static flag
 * PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE.
 */
package com.pelvodex.paymentcenter.ui;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

/**
 * 检测取消支付原因功能是否可用
 */
class CancelReasonCheckTask implements Runnable{
	private final PaymentCenterInstance owner;

	CancelReasonCheckTask(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			String action = "payleaveflag";
			String[] paramNames = new String[] { "a" };
			String[] values = new String[] { action };
			String jsonString = NetworkRequester.getInstance().request(PaymentCenterInstance.context, "http://pay.service.example/user/", paramNames, values,0);
			AppLogger.getInstance().log("checkAccountCancelPayReasonIsCanUse : " + jsonString);
			// The flag becomes true only when the reply is non-blank JSON whose status string is
			// exactly "1". A null or blank reply or any other status leaves it false, and a
			// missing status key throws into the catch.
			if (jsonString != null && jsonString.trim().length() > 0) {
				JSONObject json = new JSONObject(jsonString);
				String status = json.getString("status");
				if (status.equals("1")) {
					PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = true;
				} else {
					PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
				}
			} else {
				PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
			}
		} catch (Exception e) {
			// Network or JSON errors also force the flag to false, so a failed check disables the
			// feature rather than keeping an earlier value.
			AppLogger.getInstance().logError("PaymentCenterInstance", e);
			PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;
		}
	}
}
