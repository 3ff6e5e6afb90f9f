package com.pelvarel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

/**
 * Base of a table: holds the writable database and the table name.
 */
public abstract class BaseTable {

	/** The app's database, opened writable through DBHelper. */
	protected SQLiteDatabase mWritableDatabase;

	protected String mTableName;

	public BaseTable(Context context, String tableName) {
		mTableName = tableName;
		mWritableDatabase = DBHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Closes the cursor; null or already closed cursors are ignored.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Reads the rows matching the query as models.
	 */
	protected abstract ArrayList<BaseModel> getAllData(String query, String[] params);

	/**
	 * Column values of the model; isCreate is true for an insert.
	 */
	protected abstract ContentValues getContentValues(BaseModel model, boolean isCreate);
}
