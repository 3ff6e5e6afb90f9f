/*
 * Stores event records from an EventResponse in an SQLite table, one row per Datum, through a
 * lazily created singleton that uses the base class's writable database. insert writes every Datum
 * inside a single transaction and tells an optional DBQueryListener the outcome of each row.
 * delete with a null condition clears the table and reports both a success flag and the number of
 * rows deleted. The update overloads do nothing, and getContentValues and getAllData return null,
 * so rows are read back nowhere in this class.
 */
package com.torvino.database;

import android.content.ContentValues;

import com.torvino.Response.event.Datum;
import com.torvino.Response.event.EventResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

/**
 * TODO : EventsTable contains the event related information
 * 
 * @see com.torvino.database.IODBaseTable
 */
public class EventsTable extends IODBaseTable {

	private final static String	TAG					= "EventsTable";
	private static EventsTable	sObj				= null;
	private static final String	TABLE_NAME			= "events_table";

	private static final String	EVENTS_ID			= "eventId";
	private static final String	TITLE				= "title";
	private static final String	DESC				= "description";
	private static final String	START_DATE			= "start";
	private static final String	END_DATE			= "end";
	private static final String	LOCATION			= "location";
	private static final String	TYPE				= "type";
	/**
	 * The column is named limit_ because LIMIT is an SQL keyword and would not parse as a bare
	 * column name.
	 */
	private static final String	LIMIT				= "limit_";
	private static final String	REMAINING			= "remaining";
	private static final String	URL					= "url";
	private static final String	NETWORKING_EVENTS	= "networking_event";
	private static final String	SHARING				= "sharing";
	private static final String	QA					= "qa";
	private static final String	CALENDAR			= "calendar";
	private static final String	ALREADY_REGISTERED	= "alreadyRegistered";
	private static final String	REGION_ID			= "eventRegionId";
	private static final String	REGION				= "eventRegion";

	/**
	 * Every column other than _id is declared VARCHAR2. SQLite gives that text affinity and does
	 * not enforce the stated lengths.
	 */
	private static final String	TABLE_QUERY			= "CREATE TABLE "			+ TABLE_NAME 		  		+ 	"(" +
																"_id INTEGER PRIMARY KEY AUTOINCREMENT, " 	+ 	EVENTS_ID 			+ " VARCHAR2(50), " +
																TITLE				+ 	" VARCHAR2(100), " 	+ 	DESC 				+ " VARCHAR2(200), " +
																START_DATE 			+ 	" VARCHAR2(50), " 	+ 	END_DATE 			+ " VARCHAR2(50), " +
																LOCATION			+ 	" VARCHAR2(50), " 	+ 	TYPE 				+ " VARCHAR2(20), " +
																LIMIT				+ 	" VARCHAR2(20), " 	+ 	REMAINING 			+ " VARCHAR2(50), " +
																URL					+ 	" VARCHAR2(100), " 	+ 	NETWORKING_EVENTS 	+ " VARCHAR2(100), " +
																SHARING				+ 	" VARCHAR2(50), " 	+ 	QA					+ " VARCHAR2(30), " +
																CALENDAR			+ 	" VARCHAR2(20), " 	+ 	ALREADY_REGISTERED	+ " VARCHAR2(10), " +
																REGION_ID			+ 	" VARCHAR2(20), " 	+ 	REGION 				+ " VARCHAR2(50));";

	/**
	 * constructor of the EventsTable
	 */
	private EventsTable() {
		super(TABLE_NAME);
	}

	/**
	 * method to get the instance of table EventsTable
	 * 
	 * @return sObj EventsTable object
	 */
	public static EventsTable getInstance() {
		// The table object is created on the first call and reused afterward, so all callers share
		// one table object.
		if (sObj == null) {
			sObj = new EventsTable();
		}
		return sObj;
	}

	/**
	 * TODO : It returns the table query
	 */
	public static String getTableQuery() {
		return TABLE_QUERY;
	}

	/***
	 * TODO :get ContentValues
	 */
	@Override
	protected ContentValues getContentValues(BaseModel model, boolean isBulkInsert) {

		// Insert does not call this; it builds each row's ContentValues itself.
		return null;
	}

	/**
	 * TODO:This method is used to load data from Database
	 */
	@Override
	protected ArrayList<BaseModel> getAllData(String whereClause, String[] whereClauseValue) {
		// Callers of this method must expect null.
		return null;
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void insert(BaseModel model, DBQueryListener dbQueryListener) {

		EventResponse eventResponse = (EventResponse) model;
		if (eventResponse != null) {
			try {
				// All rows go in one transaction, so an exception rolls back every row written so
				// far in this call.
				mWritableDatabase.beginTransaction();
				// A null data list throws inside the try, so it is only logged and nothing is
				// written.
				for (Datum eventData : eventResponse.getData()) {
					ContentValues values = new ContentValues();
					values.put(EVENTS_ID, eventData.getEventId());
					values.put(TITLE, eventData.getTitle());
					values.put(DESC, eventData.getDescription());
					values.put(START_DATE, eventData.getStart());
					values.put(END_DATE, eventData.getEnd());
					values.put(LOCATION, eventData.getLocation());
					values.put(TYPE, eventData.getType());
					values.put(LIMIT, eventData.getLimit());
					values.put(REMAINING, eventData.getRemaining());
					values.put(URL, eventData.getUrl());
					values.put(NETWORKING_EVENTS, eventData.getNetworkingEvent());
					values.put(SHARING, eventData.getSharing());
					values.put(QA, eventData.getQa());
					values.put(CALENDAR, eventData.getCalendar());
					values.put(ALREADY_REGISTERED, eventData.getAlreadyRegistered());
					values.put(REGION_ID, eventData.getEventRegionId());
					values.put(REGION, eventData.getEventRegion());

					// insert returns -1 on failure instead of throwing, so a failed row does not
					// stop the loop or the commit. The listener is called once per row; three
					// events mean three calls.
					long id = mWritableDatabase.insert(TABLE_NAME, null, values);
					if (dbQueryListener != null) {
						if (id != -1) {
							dbQueryListener.onResult(true);
						} else {
							dbQueryListener.onResult(false);
						}
					}
				}

				// This line is reached only if the loop finished without an exception.
				// endTransaction in finally commits when it is marked successful and rolls back
				// otherwise.
				mWritableDatabase.setTransactionSuccessful();
			} catch (Exception ex) {
				Logger.error(TAG, "Error while insertion", ex);
			} finally {
				mWritableDatabase.endTransaction();
			}
		}
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void insert(BaseModel model) {
		// This passes no listener, so results go unreported.
		insert(model, null);
	}

	/**
	 * Both update overloads are empty, so updates have no effect on this table.
	 */
	@Override
	public void update(BaseModel model, String whereClause) {
	}

	@Override
	public void update(BaseModel model, String whereClause, DBQueryListener dbQueryListener) {
	}

	/**
	 * TODO : Abstract method of the BaseTable
	 */
	@Override
	public void delete(String whereCondition) {
		delete(whereCondition, null);
	}

	/**
	 * Deletes all rows when whereCondition is null; any other value is ignored.
	 */
	@Override
	public void delete(String whereCondition, DBQueryListener dbQueryListener) {
		// Any non-null condition falls through with nothing deleted and no listener call.
		if (whereCondition == null) {
			// The literal 1 matches every row and makes delete return the number of rows removed.
			whereCondition = "1";
			long deletedRow = mWritableDatabase.delete(TABLE_NAME, whereCondition, null);
			if (dbQueryListener != null) {
				if (deletedRow != -1) {
					dbQueryListener.onResult(true);
					// Success is reported first and then the count; for example, clearing twelve
					// rows gives onResult(true) followed by onResult(12).
					dbQueryListener.onResult((int)deletedRow);
				} else {
					dbQueryListener.onResult(false);
					dbQueryListener.onResult(0);
				}
			}
			
		}
	}

}
