/*
 * Runs on the main looper and forwards the fetched notice text and URL to createNoticeDialog. That
 * method belongs to the PaymentUsercenterContro that owns the originating NoticeCheckTask.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;

class NoticeDialogTask implements Runnable{
	private final NoticeCheckTask owner;
	private final Context context;
	private final String noticeContent;
	private final String noticeUrl;

	NoticeDialogTask(NoticeCheckTask owner,Context context, String noticeContent, String noticeUrl){
		this.owner = owner;
		this.context = context;
		this.noticeContent = noticeContent;
		this.noticeUrl = noticeUrl;
	}
	@Override
	public void run() {
		owner.owner.createNoticeDialog(context, noticeContent, noticeUrl);
	}
}
