/*
 * Posted on the main handler after a failed download or an apk whose signature does not match. It
 * shows the reminder text with a retry message and hides the progress bar.
 */
package com.pelvodex.paymentcenter.ui;

import android.view.View;

class DownloadFailTask implements Runnable{
	private final DownloadCallbackHandler owner;

	DownloadFailTask(DownloadCallbackHandler owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.tv_remond.setVisibility(View.VISIBLE);
		owner.owner.pb.setVisibility(View.GONE);
		owner.owner.tv_remond
				.setText("下载失败,请稍后重试");
	}
}
