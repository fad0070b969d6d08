package com.pelvodex.paymentcenter.util;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;

/**
 * 支付中心常量
 */
public class PaymentConstants {

	// 支付方式
	public static String MMY_PAY_TYPE = "";

	// 取消支付原因功能是否可用
	public static boolean MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE = false;

	// 找回密码功能是否可用
	public static boolean MMY_FIND_PASSWORD_IS_CAN_USE = false;

	// 应用名称
	public static String MMY_APP_NAME = "";

	// 当前登录用户
	public static PaymentAccountInfo NOW_LOGIN_USER = null;
}
