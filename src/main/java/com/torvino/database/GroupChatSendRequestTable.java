package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.ui.widget.GroupChatRequestModel;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

/**
 * TODO : GroupChatSendRequestTable contains the send request status per group
 * 
 * @see com.torvino.database.IODBaseTable
 */
public class GroupChatSendRequestTable extends IODBaseTable {

	private final static String	TAG				= "GroupChatSendRequestTable";

	private static GroupChatSendRequestTable	sObj			= null;

	private static final String	TABLE_NAME		= "Group_ChatSendRequest_Table";

	private static final String	TABLE_QUERY		= "CREATE TABLE " + TABLE_NAME         		  		   + 
														"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
														"group_id VARCHAR2(50), "+
														"have_data VARCHAR2(50));";

	private static final String	GID				= "group_id";

	private static final String	STATUS			= "have_data";

	/**
	 * TODO :constructor of the GroupChatSendRequestTable
	 */
	private GroupChatSendRequestTable() {
		super(TABLE_NAME);
	}

	/**
	 * method to get the instance of Table
	 * 
	 * @return sObj object of the GroupChatSendRequestTable
	 */
	public static GroupChatSendRequestTable getInstance() {
		if (sObj == null) {
			sObj = new GroupChatSendRequestTable();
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
		if (model != null) {
			GroupChatRequestModel requestModel = (GroupChatRequestModel) model;

			ContentValues cv = new ContentValues();

			cv.put(GID, requestModel.getGroup_id());
			cv.put(STATUS, requestModel.getStatus());
			
			return cv;
		}
		return null;
	}

	@Override
	protected ArrayList<BaseModel> getAllData(String whereClause, String[] whereClauseValue) {
		return null;
	}

	/**
	 * TODO :Abstract method of the BaseTable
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
	
	public void deleteAllData() {
		mWritableDatabase.delete(TABLE_NAME, null, null);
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
		delete(whereCondition, null);
	}

	public String getGroupChatStatus(String gid) {
		String status = null;
		Cursor mCursor = null;
		try {
			String Query = "Select * from "+ TABLE_NAME + " where "+ GID + "= ?";
			mCursor = mWritableDatabase.rawQuery(Query, new String[] { gid });
			if (mCursor.moveToFirst()) {
				do {
					status = mCursor.getString(mCursor.getColumnIndex(STATUS));
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			Logger.error(TABLE_NAME, "" + e);
		} finally {
			closeCursor(mCursor);
		}
		return status;
	}
}
