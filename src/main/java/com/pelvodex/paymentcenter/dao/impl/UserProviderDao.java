/*
 * Reads accounts from another app's content provider at the given URI. Rows are decoded with
 * UserDbDao.toUser, so the provider must expose uid, uname and pwd columns in the same encrypted
 * form. All four write methods return false without touching the provider. A missing provider
 * yields an empty list.
 */
package com.pelvodex.paymentcenter.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他应用共享的帐号（ContentProvider，只读；没有该应用时为空）
 */
class UserProviderDao implements IUserDao {

	private final Context context;
	private final Uri uri;

	UserProviderDao(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	@Override
	public PaymentAccountInfo queryUser(String selection, String[] selectionArgs) {
		List<PaymentAccountInfo> users = query(selection, selectionArgs);
		return users.size() > 0 ? users.get(0) : null;
	}

	@Override
	public List<PaymentAccountInfo> queryAllUser() {
		return query(null, null);
	}

	private List<PaymentAccountInfo> query(String selection, String[] selectionArgs) {
		List<PaymentAccountInfo> users = new ArrayList<PaymentAccountInfo>();
		try {
			Cursor c = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
			// ContentResolver.query returns null when no provider answers the URI, and that gives
			// an empty result here.
			if (c != null) {
				while (c.moveToNext()) {
					users.add(UserDbDao.toUser(c));
				}
				c.close();
			}
		} catch (Exception e) {
			AppLogger.getInstance().logError("UserProviderDao", e);
		}
		return users;
	}

	@Override
	public boolean addUser(List<PaymentAccountInfo> users) {
		return false;
	}

	@Override
	public boolean updateUser(PaymentAccountInfo user) {
		return false;
	}

	@Override
	public boolean deleteUser(PaymentAccountInfo user) {
		return false;
	}

	@Override
	public boolean deleteAllUser() {
		return false;
	}
}
