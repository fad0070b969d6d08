/*
 * Runnable that asks the data controller built from PaymentUsercenterContro.context to delete a
 * user, passing null and the value 6 unchanged.
 */
package com.pelvodex.paymentcenter.ui;

import com.pelvodex.paymentcenter.business.factory.UserDataFactory;

class DeleteUserTask implements Runnable{
	private final PaymentUsercenterContro owner;

	DeleteUserTask(PaymentUsercenterContro owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		 // 删除用户
		  UserDataFactory.createDataControllerFactory(PaymentUsercenterContro.context).deleteUser(null,6);
	}
}
