/*
 * Carries a pay result to the main thread and finishes PaymentCenterPay with the result code and
 * order id.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

/**
 * 支付结果返回给调用者
 */
class PayResultTask implements Runnable {
	private final PaymentCenterPay owner;
	private final int resultCode;
	private final String orderId;

	PayResultTask(PaymentCenterPay owner, int resultCode, String orderId) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		owner.finishWithResult(resultCode, orderId);
	}
}
