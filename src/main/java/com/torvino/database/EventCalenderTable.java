package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.entity.EventCalenderData;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

/**
 * TODO : EventCalenderTable contains the information about the EventCalender
 * 
 * @see IODBaseTable
 */
public class EventCalenderTable extends IODBaseTable {

	private final static String	TAG					= "EventCalenderTable";
	private static EventCalenderTable	sObj				= null;
	private static final String	TABLE_NAME			= "event_Calender_Table";
	private static final String	EVENTID				= "event_id";
	private static final String	EVENTCALENDERID				= "event_genrated_id";

	private static final String	TABLE_QUERY			= "CREATE TABLE " + TABLE_NAME          + "(" +
																"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
																EVENTID + " VARCHAR2(50), " +
																EVENTCALENDERID + " VARCHAR2(50));";

	/**
	 * constructor of the EventCalenderTable
	 */
	private EventCalenderTable() {
		super(TABLE_NAME);
	}

	/**
	 * method to get the instance of table EventCalenderTable
	 * 
	 * @return sObj EventCalenderTable object
	 */
	public static EventCalenderTable getInstance() {
		if (sObj == null) {
			sObj = new EventCalenderTable();
		}
		return sObj;
	}

	/**
	 * TODO : It returns the table query
	 */
	public static String getTableQuery() {
		return TABLE_QUERY;
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void insert(BaseModel model, DBQueryListener dbQueryListener) {
		long id = mWritableDatabase.insert(TABLE_NAME, null, getContentValues(model, true));
		if (dbQueryListener != null) {
			if (id != -1) {
				dbQueryListener.onResult(true);
			} else {
				dbQueryListener.onResult(false);
			}
		}

	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	void insert(BaseModel model) {

	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	void update(BaseModel model, String whereClause) {
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void update(BaseModel model, String whereClause, DBQueryListener dbQueryListener) {
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void delete(String uid, DBQueryListener dbQueryListener) {
		
	}
	
	@Override
	public void delete(String eventid) {
		String whereClause = EVENTID + " = ?";
		String whereArgs[] = { eventid };
		mWritableDatabase.delete(TABLE_NAME, whereClause, whereArgs);

	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	protected ContentValues getContentValues(BaseModel model, boolean isBulkInsert) {
		ContentValues values = null;
		EventCalenderData calenderData = (EventCalenderData)model;
		if(model != null){
			values = new ContentValues();
			values.put(EVENTID, calenderData.getEventId());
			values.put(EVENTCALENDERID, calenderData.getEventcalenderId());
		}
		return values;
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	protected ArrayList<BaseModel> getAllData(String whereClause, String[] whereClauseValue) {
		return null;
	}
	
	public String getCalenderEventId(String eventId) {
		String calenderEventId = null;
		Cursor mCursor = null;
		try {
			String Query = "Select * from event_Calender_Table where event_id= ?";
			mCursor = mWritableDatabase.rawQuery(Query, new String[] { eventId });
			if (mCursor.moveToFirst()) {
				do {
					calenderEventId = mCursor.getString(mCursor.getColumnIndex(EVENTCALENDERID));
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.error(TABLE_NAME, "" + e);
		} finally {
			closeCursor(mCursor);
		}
		return calenderEventId;
	}
}
