/*
 * Click listener that dismisses the owner's dialog_notice; the field is read at click time, so it
 * must be set by then.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class NoticeDismissListener implements View.OnClickListener{
	private final PaymentUsercenterContro owner;

	NoticeDismissListener(PaymentUsercenterContro owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dialog_notice.dismiss();
	}
}
