/*
 * Click listener for a notice link that opens the stored URL through the owner's gotoUrl with the
 * captured context, then dismisses dialog_notice, in that order.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;
import android.view.View;

class NoticeUrlClickListener implements View.OnClickListener{
	private final PaymentUsercenterContro owner;
	private final Context context;
	private final String url;

		NoticeUrlClickListener(PaymentUsercenterContro owner,Context context,String url){
			this.owner = owner;
			this.context = context ;
			this.url = url;
		}
	@Override
	public void onClick(View v) {
		owner.gotoUrl(context, url);
		owner.dialog_notice.dismiss();
	}
}
