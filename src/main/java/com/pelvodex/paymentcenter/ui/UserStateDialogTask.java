/*
 * Shows at most one reminder. complete "0" shows the complete-info dialog, otherwise bind "0"
 * shows the bind reminder, and any other values show nothing. Each dialog is kept in the owner's
 * fields.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.app.Dialog;

import com.ixnetra.linkgame.pelvodex.R;

/**
 * 未完善资料时提醒完善，否则未绑定时提醒绑定
 */
class UserStateDialogTask implements Runnable{
	private final PaymentUsercenterContro owner;
	private final Activity activity;
	private final String complete;
	private final String bind;

	UserStateDialogTask(PaymentUsercenterContro owner, Activity activity, String complete, String bind){
		this.owner = owner;
		this.activity = activity;
		this.complete = complete;
		this.bind = bind;
	}
	@Override
	public void run() {
		// For example, complete "0" with bind "0" shows only the complete-info dialog. complete
		// "1" with bind "0" shows the bind reminder.
		if (complete.equals("0")) {
			owner.dialog_complete = new Dialog(activity);
			owner.dialog_complete.setContentView(R.layout.paycenter_complete);
			owner.dialog_complete.findViewById(R.id.btn_complete).setOnClickListener(new CompleteInfoClickListener(owner));
			owner.dialog_complete.setOnKeyListener(new BlockKeyListener(owner));
			owner.dialog_complete.show();
		} else if (bind.equals("0")) {
			owner.dialog_remindBind = new Dialog(activity);
			owner.dialog_remindBind.setContentView(R.layout.paycenter_remind_bind);
			owner.dialog_remindBind.findViewById(R.id.btn_remind_bind).setOnClickListener(new RemindBindClickListener(owner));
			owner.dialog_remindBind.show();
		}
	}
}
