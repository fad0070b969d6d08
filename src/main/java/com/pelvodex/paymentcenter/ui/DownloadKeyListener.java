/*
 * Dialog key listener that returns true for every key, consuming back and all other keys so they
 * never reach the dialog's default handling.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements DialogInterface.OnKeyListener {
	private final PaymentCenterInstance owner;

	DownloadKeyListener(PaymentCenterInstance owner){
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
