/*
 * Keeps one update_id per cache type in an SQLite table, through a lazily created singleton that
 * uses the base class's writable database. insert writes a whole CacheVersionDataResponse in a
 * single INSERT OR REPLACE statement keyed on the unique type column, and reports success or
 * failure to an optional DBQueryListener. getVersionTypeValue reads one type's stored value back,
 * falling back to 1. getAllData reads and logs every row, and the update and delete overloads have
 * no effect.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.Response.CacheVersionData;
import com.torvino.entity.CacheVersionDataResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * TODO : CacheVersionTable contains the data about type unique in this table
 * class
 * 
 * @see com.torvino.database.IODBaseTable
 */
public class CacheVersionTable extends IODBaseTable {

	private final static String	TAG				= "CacheVersionTable";

	/**
	 * Holds the shared instance; it stays null until getInstance first runs.
	 */
	private static CacheVersionTable	sObj			= null;

	private static final String	TABLE_NAME		= "cache_version_table";

	/**
	 * The UNIQUE constraint on type is what lets INSERT OR REPLACE in insert replace a type's
	 * existing row instead of adding a second one. SQLite gives VARCHAR2 text affinity and does
	 * not enforce its length.
	 */
	private static final String	TABLE_QUERY		= "CREATE TABLE " + TABLE_NAME         		  		   + 
														"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
														"type VARCHAR2(50) UNIQUE, "+
														"update_id INTEGER);";

	private static final String	TYPE		= "type";

	private static final String	UPDATE		= "update_id";
	
	/**
	 * TODO :constructor of the CacheVersionTable
	 */
	private CacheVersionTable() {
		super(TABLE_NAME);
	}

	/**
	 * method to get the instance of Table
	 * 
	 * @return sObj object of the CacheVersionTable
	 */
	public static CacheVersionTable getInstance() {
		// The table object is created on the first call and reused afterward, so all callers share
		// one table object.
		if (sObj == null) {
			sObj = new CacheVersionTable();
		}
		return sObj;
	}

	/**
	 * TODO : it returns the table query
	 */
	public static String getTableQuery() {
		return TABLE_QUERY;
	}

	@Override
	protected ContentValues getContentValues(BaseModel model, boolean isBulkInsert) {
		// Insert does not call this; it builds its SQL and bind arguments straight from the
		// response.
		return null;
	}

	/*
	 * This method is used to load data from Database
	 */
	@Override
	protected ArrayList<BaseModel> getAllData(String whereClause, String[] whereClauseValue) {
		ArrayList<BaseModel> mList = new ArrayList<BaseModel>();
		Cursor mCursor = null;
		try {
			// The whole table is read; whereClause and whereClauseValue are not used.
			String query = "Select * from cache_version_table";
			mCursor = mWritableDatabase.rawQuery(query, null);
			if (mCursor.moveToFirst()) {
				int count=0;
				do {
					count=count+1;
					int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
					String type = mCursor.getString(mCursor.getColumnIndex("type"));
					int verTypeVal = mCursor.getInt(mCursor.getColumnIndex("update_id"));
					// Each row is logged with a 1-based running count. Rows are not turned into
					// models, so the list returned stays empty.
					Logger.error(TAG, "getAllData-->" + id+"=="+type+"=="+verTypeVal+"=="+count);
				} while (mCursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(mCursor);
		}

		return mList;
	}

	/**
	 * Inserts or replaces all rows of the response in a single statement; the
	 * existing _id of a type is kept through the sub-select.
	 */
	@Override
	public void insert(BaseModel model, DBQueryListener dbQueryListener) {
		CacheVersionDataResponse cacheVersionDataResponse = (CacheVersionDataResponse) model;

		if (cacheVersionDataResponse != null) {
			StringBuffer insertSql = new StringBuffer();
			insertSql.append("INSERT OR REPLACE INTO " + TABLE_NAME + " ('_id','type','update_id') " + " VALUES ");

			List<CacheVersionData> listCacheData = cacheVersionDataResponse.getData();
			int listCacheDataSize = listCacheData.size();
			List<Object> bindArgs = new ArrayList<Object>();
			for (int i = 0; i < listCacheDataSize; i++) {
				CacheVersionData cacheVersionData=listCacheData.get(i);
				// The sub-select gives the current _id for this type, or NULL for a new type. An
				// existing row is therefore replaced under the same _id, while a new type gets an
				// autoincremented id.
				String selectQuery = "(SELECT _id from " + TABLE_NAME + " where "+TYPE+" = ?)";
				// Each row adds three bind arguments in placeholder order: the type for the
				// sub-select, the type for the type column, then update as a string. With two
				// entries the statement reads VALUES ((SELECT ...), ?,?), ((SELECT ...), ?,?) and
				// has six arguments.
				bindArgs.add(cacheVersionData.getType());
				bindArgs.add(cacheVersionData.getType());
				bindArgs.add(String.valueOf(cacheVersionData.getUpdate()));
				// Only the last row leaves out the trailing comma. An empty data list leaves
				// VALUES with no rows, so execSQL throws and the listener gets false.
				if ((listCacheDataSize - 1) == i) {
					insertSql.append("(" + selectQuery + ", ?,?) ");
				} else {
					insertSql.append("(" + selectQuery + ", ?,?), ");
				}
			}

			final String queryStr = insertSql.toString();
			Logger.error(TAG, "final Query-->" + queryStr);
			try {
				mWritableDatabase.execSQL(queryStr, bindArgs.toArray());
				if (dbQueryListener != null) {
					dbQueryListener.onResult(true);
				}
			}catch(Exception se){
				se.printStackTrace();
				if (dbQueryListener != null) {
					dbQueryListener.onResult(false);
				}
			}
		}
	}
	
	public int getVersionTypeValue(String verTypeName) {
		// This value is returned unchanged when no row matches or the query fails.
		int verTypeVal=1;
		Cursor mCursor = null;
		try {
			String query = "Select * from cache_version_table where type= ?";
			Logger.error(TAG, "select query-->" + query);
			mCursor = mWritableDatabase.rawQuery(query, new String[] { verTypeName });
			// Because type is unique, at most one row can match.
			if (mCursor.moveToFirst()) {
				int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
				String type = mCursor.getString(mCursor.getColumnIndex("type"));
				 verTypeVal = mCursor.getInt(mCursor.getColumnIndex("update_id"));
				Logger.error(TAG, "getVersionTypeValue-->" + id+"=="+type+"=="+verTypeVal);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(mCursor);
		}
		
		return verTypeVal;
	}

	/**
	 * TODO :Abstract method of the BaseTable
	 */
	@Override
	public void insert(BaseModel model) {
		insert(model, null);
	}

	/**
	 * TODO :Abstract method of the BaseTable
	 */
	@Override
	public void update(BaseModel model, String whereClause, DBQueryListener dbQueryListener) {
	}

	/**
	 * TODO :Abstract method of the BaseTable
	 */
	@Override
	public void update(BaseModel model, String whereClause) {
		// This delegates to the three-argument overload, whose body is empty, so updates have no
		// effect.
		update(model, whereClause, null);
	}

	/**
	 * TODO :Abstract method of the BaseTable
	 */
	@Override
	public void delete(String whereCondition, DBQueryListener dbQueryListener) {

	}

	/**
	 * TODO :Abstract method of the BaseTable
	 */
	@Override
	public void delete(String whereCondition) {
		// Deletes likewise reach an empty overload and remove nothing.
		delete(whereCondition, null);
	}


}
