/*
 * Handler bound to the main looper of the given context, so anything posted to it runs on the UI
 * thread; it overrides no message handling.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;
import android.os.Handler;

class InstanceHandler extends Handler {
	private final PaymentCenterInstance owner;

	public InstanceHandler(PaymentCenterInstance owner, Context context) {
		super(context.getMainLooper());
		this.owner = owner;
	}
		
	

}
