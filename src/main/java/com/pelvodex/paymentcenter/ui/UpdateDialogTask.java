/*
 * Runs on the main thread to show the update dialog. It stores the dialog's text view and progress
 * bar in the owner's fields and wires up the download, exit and key listeners.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetra.linkgame.pelvodex.R;

/**
 * 更新对话框
 */
class UpdateDialogTask implements Runnable{
	private final PaymentCenterInstance owner;

	UpdateDialogTask(PaymentCenterInstance owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		Dialog dialog = new Dialog(PaymentCenterInstance.context);
		dialog.setContentView(R.layout.paycenter_update);
		owner.tv_remond = (TextView) dialog.findViewById(R.id.tv_remond);
		owner.pb = (ProgressBar) dialog.findViewById(R.id.pb);
		dialog.findViewById(R.id.btn_download).setOnClickListener(new DownloadClickListener(owner));
		dialog.findViewById(R.id.btn_exit).setOnClickListener(new ExitClickListener(owner));
		dialog.setOnKeyListener(new DownloadKeyListener(owner));
		dialog.show();
	}
}
