/*
 * Wraps a version 1 SQLite database holding one table of invite messages keyed by username; the
 * shown operation deletes rows. Each call opens the database and closes it in finally, even if the
 * delete throws. DbOpenHelper.onCreate creates the table the first time the database file is
 * opened.
 */
package com.elsania.friday.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 私信的好友邀请消息表（按对方用户名保存）.
 */
public class InviteMessgeDao {

	private static final String DB_NAME = "invite_message.db";
	private static final String TABLE_NAME = "new_friends_msgs";
	private static final String COLUMN_NAME_FROM = "username";

	private DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		// The application context is used so the helper holds no activity.
		helper = new DbOpenHelper(context.getApplicationContext());
	}

	/**
	 * 删除与该用户相关的邀请消息.
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// The name is bound to "?", and every row whose username equals from is removed;
			// nothing happens when no row matches.
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[] { from });
		} finally {
			db.close();
		}
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {

		DbOpenHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COLUMN_NAME_FROM + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
