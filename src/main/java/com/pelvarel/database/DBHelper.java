package com.pelvarel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's single database. The application fills DB_SQL_CREATE_TABLE_QUERIES before the first
 * table is opened; they are run when the database is created.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "app_data.db";
	private static final int DB_VERSION = 1;

	/** CREATE TABLE statements run in onCreate, in the order first added; one added again is kept once. */
	public static Set<String> DB_SQL_CREATE_TABLE_QUERIES = new LinkedHashSet<String>();

	private static DBHelper sInstance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Opened lazily, on the first table use.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String query : DB_SQL_CREATE_TABLE_QUERIES) {
			db.execSQL(query);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
