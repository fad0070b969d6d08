/*
 * UI runnable for a finished download that hides the progress bar and shows the reminder text with
 * a success message, including after an apk install call.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class DownloadSuccessTask implements Runnable{
	private final DownloadCallbackHandler owner;

	DownloadSuccessTask(DownloadCallbackHandler owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.tv_remond.setVisibility(View.VISIBLE);
		owner.owner.pb.setVisibility(View.GONE);
		owner.owner.tv_remond
				.setText("下载成功");
	}
}
