/*
 * Queries the user endpoint with a=modifypass and stores whether the password feature is available
 * in the static PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE.
 */
package com.pelvodex.paymentcenter.ui;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

class ModifyPasswordCheckTask implements Runnable{
	private final PaymentUsercenterContro owner;

	ModifyPasswordCheckTask(PaymentUsercenterContro owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			// 检测密码功能是否可用
			String[] paramNames = new String[] { "a" };
			String[] values = new String[] { "modifypass" };
			String jsonString = NetworkRequester.getInstance().request(PaymentUsercenterContro.context, "http://pay.service.example/user/",
					paramNames, values,0);
			// The flag is true only for non-blank JSON with status exactly "1". A null or blank
			// reply or another status gives false, and a missing status key throws into the catch.
			if (jsonString != null && jsonString.trim().length() > 0) {
				JSONObject json = new JSONObject(jsonString);
				String status = json.getString("status");
				if (status.equals("1")) {
					PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = true;
				} else {
					PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = false;
				}
			} else {
				PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = false;
			}

					} catch (Exception e) {
			// Any network or JSON error also sets the flag to false, so a failed check turns the
			// feature off.
			AppLogger.getInstance().logError("PaymentUserContro", e);
			PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE = false;
		}
	}
}
