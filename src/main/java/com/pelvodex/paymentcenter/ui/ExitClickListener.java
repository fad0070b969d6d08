/*
 * Click listener that ends the whole process at once through System.exit(0), without finishing
 * activities or closing dialogs.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener{
	private final PaymentCenterInstance owner;

	ExitClickListener(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		System.exit(0);
	}
}
