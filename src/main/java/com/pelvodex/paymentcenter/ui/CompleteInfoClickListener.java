/*
 * Click listener that posts a CompleteInfoTask to the shared myHandler, which closes the
 * completion dialog and then calls go2CompleteInfo.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class CompleteInfoClickListener implements View.OnClickListener{
	final PaymentUsercenterContro owner;

	CompleteInfoClickListener(PaymentUsercenterContro owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		PaymentUsercenterContro.myHandler.post(new CompleteInfoTask(this));
	}
}
