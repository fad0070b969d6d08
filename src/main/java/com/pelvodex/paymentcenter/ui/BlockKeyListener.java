/*
 * Dialog key listener that consumes every key event, including back, so a dialog using it cannot
 * be dismissed by keys.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockKeyListener implements DialogInterface.OnKeyListener{
	private final PaymentUsercenterContro owner;

	BlockKeyListener(PaymentUsercenterContro owner){
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
