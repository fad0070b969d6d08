/*
 * Stores accounts in one SQLite table inside the given file, encrypting uid and pwd on the way in
 * and decrypting them on the way out. Every public method opens the database, runs one query or
 * write, and closes it in finally, so no connection lives between calls. Failures are logged and
 * turned into an empty list, null or false rather than thrown. The encryption is deterministic
 * AES, so an encrypted uid can be matched with uid=? in updates and deletes.
 */
package com.pelvodex.paymentcenter.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.util.CryptoUtil;
import com.pelvodex.paymentcenter.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 帐号存储（SQLite 数据库文件）
 */
class UserDbDao implements IUserDao {

	private final File dbFile;

	UserDbDao(File dbFile) {
		this.dbFile = dbFile;
	}

	/**
	 * Creates the parent directory first, which an external-storage path may lack, then creates
	 * the table if needed, so every caller gets a ready schema.
	 */
	private SQLiteDatabase open() {
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// uid is the primary key and holds the encrypted id, so uniqueness is checked on the
		// ciphertext.
		db.execSQL("CREATE TABLE IF NOT EXISTS user (uid TEXT PRIMARY KEY, uname TEXT, pwd TEXT)");
		return db;
	}

	// 读出一行帐号（uid、pwd 解密）
	static PaymentAccountInfo toUser(Cursor c) {
		// Package-visible and static so UserProviderDao can decode provider rows with the same
		// column names and decryption. getColumnIndexOrThrow throws on a missing column, and the
		// callers' catch logs that.
		PaymentAccountInfo user = new PaymentAccountInfo();
		user.setUserId(CryptoUtil.getInstance().decrypt(c.getString(c.getColumnIndexOrThrow("uid"))));
		user.setUserName(c.getString(c.getColumnIndexOrThrow("uname")));
		user.setPassword(CryptoUtil.getInstance().decrypt(c.getString(c.getColumnIndexOrThrow("pwd"))));
		return user;
	}

	private ContentValues toValues(PaymentAccountInfo user) {
		ContentValues values = new ContentValues();
		values.put("uid", CryptoUtil.getInstance().encrypt(user.getUserId()));
		values.put("uname", user.getUserName());
		values.put("pwd", CryptoUtil.getInstance().encrypt(user.getPassword()));
		return values;
	}

	@Override
	public PaymentAccountInfo queryUser(String selection, String[] selectionArgs) {
		List<PaymentAccountInfo> users = query(selection, selectionArgs);
		// Returns the first matching row, or null when nothing matches or the query failed.
		return users.size() > 0 ? users.get(0) : null;
	}

	@Override
	public List<PaymentAccountInfo> queryAllUser() {
		return query(null, null);
	}

	private List<PaymentAccountInfo> query(String selection, String[] selectionArgs) {
		List<PaymentAccountInfo> users = new ArrayList<PaymentAccountInfo>();
		SQLiteDatabase db = null;
		try {
			db = open();
			// Null columns select all columns, and a null selection reads every row.
			Cursor c = db.query("user", null, selection, selectionArgs, null, null, null);
			while (c.moveToNext()) {
				users.add(toUser(c));
			}
			c.close();
		} catch (Exception e) {
			AppLogger.getInstance().logError("UserDbDao", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return users;
	}

	// 已有的帐号被替换
	@Override
	public boolean addUser(List<PaymentAccountInfo> users) {
		SQLiteDatabase db = null;
		try {
			db = open();
			for (PaymentAccountInfo user : users) {
				// CONFLICT_REPLACE overwrites a row with the same encrypted uid, so saving an
				// account again after a login replaces it instead of failing.
				db.insertWithOnConflict("user", null, toValues(user), SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Rows written before an exception stay written, because no transaction wraps the
			// loop.
			return true;
		} catch (Exception e) {
			AppLogger.getInstance().logError("UserDbDao", e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public boolean updateUser(PaymentAccountInfo user) {
		// The where argument is encrypted the same way as the stored uids, so it matches the row.
		// The update then rewrites all three columns.
		return write(toValues(user), "uid=?", new String[] { CryptoUtil.getInstance().encrypt(user.getUserId()) });
	}

	@Override
	public boolean deleteUser(PaymentAccountInfo user) {
		return write(null, "uid=?", new String[] { CryptoUtil.getInstance().encrypt(user.getUserId()) });
	}

	@Override
	public boolean deleteAllUser() {
		// A null where clause deletes every row.
		return write(null, null, null);
	}

	// values 为空时删除，否则更新
	private boolean write(ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
			db = open();
			// A null values argument selects delete. The method returns true whenever no exception
			// occurs, even if no row matched.
			if (values == null) {
				db.delete("user", whereClause, whereArgs);
			} else {
				db.update("user", values, whereClause, whereArgs);
			}
			return true;
		} catch (Exception e) {
			AppLogger.getInstance().logError("UserDbDao", e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
