/*
 * Hands out the IUserDataDao from UserDataBiz.getInstance(context), so callers depend only on the
 * interface.
 */
package com.pelvodex.paymentcenter.business.factory;

import android.content.Context;

import com.pelvodex.paymentcenter.business.dao.IUserDataDao;
import com.pelvodex.paymentcenter.business.impl.UserDataBiz;

/**
 * 用户处理工厂
 */
public class UserDataFactory {

	public static IUserDataDao createDataControllerFactory(Context context) {
		return UserDataBiz.getInstance(context);
	}
}
