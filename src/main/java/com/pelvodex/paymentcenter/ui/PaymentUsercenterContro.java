/*
 * Acts as the user-center singleton. getInstance stores the latest context and, on the first call,
 * creates a main-looper Handler and the instance. The constructor starts the password-modify and
 * notice checks on background threads. Its methods open the account dialog, start the
 * PaymentCenterPay activity and launch the user-state check. The tasks it spawns write
 * complete_url and the dialog fields, and post UI work through myHandler.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;

import com.ixnetra.linkgame.pelvodex.R;
import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterPay;
import com.pelvodex.paymentcenter.util.PaymentConstants;

/**
 * 用户中心：支付、用户状态、公告
 */
public class PaymentUsercenterContro {

	static PaymentUsercenterContro instance = null;

	static Context context = null; // 当前环境

	static Handler myHandler = null; // 主线程

	Dialog dialog_complete; // 完善资料
	Dialog dialog_remindBind; // 提醒绑定
	Dialog dialog_notice; // 公告

	String complete_url; // 完善资料地址

	private PaymentUsercenterContro() {
		// getInstance assigns context before calling this constructor, so NoticeCheckTask receives
		// the current context rather than null.
		new Thread(new ModifyPasswordCheckTask(this)).start();
		new Thread(new NoticeCheckTask(this, context)).start();
	}

	static PaymentUsercenterContro getInstance(Context con) {
		context = con;
		if (instance == null) {
			// Created before the instance, so the threads started by the constructor can already
			// post to it.
			myHandler = new Handler(con.getMainLooper());
			instance = new PaymentUsercenterContro();
		}
		return instance;
	}

	/**
	 * 用户中心：当前帐号、切换帐号
	 */
	public void go2Ucenter() {
		PaymentAccountInfo user = PaymentConstants.NOW_LOGIN_USER;
		// Shows no dialog when no user is logged in.
		if (user == null) {
			return;
		}
		Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.paycenter_usercenter);
		((TextView) dialog.findViewById(R.id.tv_account)).setText(user.getUserName());
		dialog.findViewById(R.id.btn_switch).setOnClickListener(new SwitchAccountClickListener(this, dialog, user));
		dialog.show();
	}

	/**
	 * 支付：商品名称、价格、描述
	 */
	public void pay(Activity activity, String productName, String productPrice, String productDesc) {
		Intent intent = new Intent(activity, PaymentCenterPay.class);
		intent.putExtra("productName", productName);
		intent.putExtra("productPrice", productPrice);
		intent.putExtra("productDesc", productDesc);
		// Uses request code 100. PaymentCenterPay returns result 1 when paid and 0 otherwise, with
		// orderId and the product extras in the data Intent.
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * 检查用户状态：未完善资料、未绑定时提醒
	 */
	public void checkUserState(Activity activity) {
		new Thread(new UserStateCheckTask(this, activity)).start();
	}

	void go2CompleteInfo() {
		// Relies on UserStateCheckTask having stored complete_url first.
		gotoUrl(context, complete_url);
	}

	void createNoticeDialog(Context context, String content, String url) {
		dialog_notice = new Dialog(context);
		dialog_notice.setContentView(R.layout.paycenter_notice);
		((TextView) dialog_notice.findViewById(R.id.tv_notice)).setText(content);
		dialog_notice.findViewById(R.id.btn_notice_url).setOnClickListener(new NoticeUrlClickListener(this, context, url));
		dialog_notice.findViewById(R.id.btn_notice_close).setOnClickListener(new NoticeDismissListener(this));
		dialog_notice.show();
	}

	void gotoUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a non-Activity context such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
