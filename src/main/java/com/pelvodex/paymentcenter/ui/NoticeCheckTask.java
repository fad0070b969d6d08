/*
 * Fetches the game notice from the user endpoint with a=gamenotice. When the status is "1", it
 * hands the content and URL to a NoticeDialogTask posted on the context's main looper, and that
 * task builds the dialog.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;
import android.os.Handler;

import com.pelvodex.paymentcenter.util.AppLogger;
import com.pelvodex.paymentcenter.util.NetworkRequester;

import org.json.JSONObject;

class NoticeCheckTask implements Runnable{
	final PaymentUsercenterContro owner;
	private final Context context;

	NoticeCheckTask(PaymentUsercenterContro owner,Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			String action ="gamenotice";
			String[] paramNames = new String[] { "a" };
			String[] values = new String[] { action };
			String jsonString = NetworkRequester.getInstance().request(PaymentUsercenterContro.context, "http://pay.service.example/user/",
					paramNames, values,0);
			AppLogger.getInstance().log("get notice result:" + jsonString);
			if (jsonString != null && jsonString.trim().length() > 0) {
				JSONObject json = new JSONObject(jsonString);
				String status = json.getString("status");
				// Any other status, or a blank reply, shows nothing. A missing notice_content or
				// notice_url key throws and is only logged, so no dialog appears.
				if (status != null && status.equals("1")) {
					final String notice_content = json.getString("notice_content");
					final String notice_url = json.getString("notice_url");
					// A Handler on the context's main looper moves dialog creation onto the UI
					// thread, whichever thread runs this task.
					new Handler(context.getMainLooper()).post(new NoticeDialogTask(this,context, notice_content, notice_url));
				}
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("PaymentUserContro", e);
		}
	}
}
