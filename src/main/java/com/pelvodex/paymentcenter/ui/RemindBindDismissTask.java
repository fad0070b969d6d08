/*
 * Dismisses the owner's dialog_remindBind only if it exists and is showing, then clears the
 * reference; otherwise it does nothing.
 */
package com.pelvodex.paymentcenter.ui;

class RemindBindDismissTask implements Runnable {
	private final RemindBindClickListener owner;

	RemindBindDismissTask(RemindBindClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.owner.dialog_remindBind != null && owner.owner.dialog_remindBind.isShowing()) {
			owner.owner.dialog_remindBind.dismiss();
			owner.owner.dialog_remindBind = null;
		}
	}
}
