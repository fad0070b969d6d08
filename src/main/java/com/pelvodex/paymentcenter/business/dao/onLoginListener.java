/*
 * Host callback set through PaymentCenterInstance.setListeners, fired on login success and on
 * account switch.
 */
package com.pelvodex.paymentcenter.business.dao;

import android.os.Bundle;

/**
 * 登录、登出回调
 */
public interface onLoginListener {

	void onLoginFinish(Bundle loginBundle);

	void onLoginOut(String data);
}
