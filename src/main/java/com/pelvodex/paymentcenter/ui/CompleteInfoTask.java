/*
 * Runs on myHandler: dismisses the owner's dialog_complete if it is showing, then always calls
 * go2CompleteInfo on the shared PaymentUsercenterContro instance.
 */
package com.pelvodex.paymentcenter.ui;

class CompleteInfoTask implements Runnable{
	private final CompleteInfoClickListener owner;

	CompleteInfoTask(CompleteInfoClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.owner.dialog_complete != null && owner.owner.dialog_complete.isShowing()) {
			owner.owner.dialog_complete.dismiss();
			// The reference is cleared only when the dialog was showing; a hidden dialog keeps its
			// reference.
			owner.owner.dialog_complete = null;
		}
		PaymentUsercenterContro.instance.go2CompleteInfo();
	}
}
