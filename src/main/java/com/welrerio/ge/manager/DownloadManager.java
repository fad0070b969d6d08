/*
 * SQLite store of resume points, with one row per (id, type, thread_id) holding the next byte that
 * segment thread should fetch, plus a state column. RangeDownloader saves a position after every
 * chunk, and DownloadRunnable reads the rows to pick segment starts. DownloadRunnable also sets
 * state 2 when all segments finish and clears a task's rows once it completes or its local file is
 * discarded.
 */
package com.welrerio.ge.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载管理器：按下载元素（id, type）和线程号保存下载位置，用于断点续传
 */
public class DownloadManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "download.db";
	private static final String TABLE = "download_record";
	private static final int MAX_THREADS = 5;

	public DownloadManager(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite primary key is what lets replace() in saveStartPosition overwrite a
		// thread's earlier row instead of adding a second one.
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, type TEXT, thread_id INTEGER, position INTEGER,"
				+ " state INTEGER DEFAULT 0, PRIMARY KEY (id, type, thread_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存某线程的下载位置
	 */
	public void saveStartPosition(String id, String type, int threadId, long position) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("type", type);
		values.put("thread_id", threadId);
		values.put("position", position);
		getWritableDatabase().replace(TABLE, null, values);
	}

	/**
	 * 各线程保存的下载位置，没有记录为 0
	 */
	public long[] getStartPositions(String id, String type) {
		// The array is indexed by thread_id, so stored thread ids must be below MAX_THREADS;
		// DownloadRunnable uses at most 5 threads. A thread with no row keeps 0.
		long[] positions = new long[MAX_THREADS];
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT thread_id, position FROM " + TABLE + " WHERE id = ? AND type = ?",
				new String[] { id, type });
		try {
			while (c.moveToNext()) {
				positions[c.getInt(0)] = c.getLong(1);
			}
		} finally {
			c.close();
		}
		return positions;
	}

	public boolean hasRecord(String id, String type) {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT 1 FROM " + TABLE + " WHERE id = ? AND type = ? LIMIT 1",
				new String[] { id, type });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void updateState(int state, String id, String type) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		getWritableDatabase().update(TABLE, values, "id = ? AND type = ?", new String[] { id, type });
	}

	public void clearRecords(String id, String type) {
		getWritableDatabase().delete(TABLE, "id = ? AND type = ?", new String[] { id, type });
	}

	public void release() {
		close();
	}
}
