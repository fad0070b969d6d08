/*
 * Click listener that posts a RemindBindDismissTask to the shared myHandler, so the bind reminder
 * dialog is closed on that handler's thread.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class RemindBindClickListener implements View.OnClickListener{
	final PaymentUsercenterContro owner;

	RemindBindClickListener(PaymentUsercenterContro owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PaymentUsercenterContro.myHandler.post(new RemindBindDismissTask(this));
	}
}
