/*
 * Maps a storage type code to an IUserDao. Codes 0 and 1 build a SQLite DAO over an app-private
 * file or an external-storage file. Code 2 builds a provider DAO over one fixed content URI.
 */
package com.pelvodex.paymentcenter.dao.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.pelvodex.paymentcenter.dao.dao.IUserDao;

import java.io.File;

/**
 * 帐号存储工厂：0 本应用数据库，1 sd卡数据库（各应用共享），2 其他应用共享的帐号，3 电子市场共享的帐号
 */
public class UserDaoFactory {

	/**
	 * Any type other than 0, 1 or 2, negatives included, falls to the default branch and reads the
	 * other fixed provider URI.
	 */
	public static IUserDao getDao(int type, Context context) {
		switch (type) {
		case 0:
			return new UserDbDao(context.getDatabasePath("paycenter_account.db"));
		case 1:
			return new UserDbDao(new File(Environment.getExternalStorageDirectory(), "paycenter/account.db"));
		case 2:
			return new UserProviderDao(context, Uri.parse("content://com.pelvodex.paymentcenter.account/user"));
		default:
			return new UserProviderDao(context, Uri.parse("content://com.pelvodex.market.account/user"));
		}
	}
}
