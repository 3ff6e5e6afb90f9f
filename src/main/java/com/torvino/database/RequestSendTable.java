/*
 * Keeps a status string per id in a two-column SQLite table keyed by user_id. Rows enter through
 * the listener form of insert, which maps a GroupChatRequestModel's group id and status into a
 * row. updateData rewrites that status in place, and getSendRequestStatus reads it back. The class
 * is a lazily created singleton, so all callers share one instance and its database handle.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.ui.widget.GroupChatRequestModel;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

public class RequestSendTable extends IODBaseTable {
    private static final String TAG = "RequestSendTable";
    private static final String TABLE_NAME = "Request_Send_Table";
    /**
     * SQLite gives VARCHAR2 columns text affinity and ignores the length, so both columns hold
     * arbitrary strings. user_id has no unique constraint, so one id can own several rows.
     */
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR2(50), have_data VARCHAR2(50));";
    private static final String UID = "user_id";
    private static final String STATUS = "have_data";


    private static RequestSendTable sObj = null;

    private RequestSendTable() {
        super(TABLE_NAME);
    }

    /**
     * Created on the first call and reused afterwards; the constructor is private.
     */
    public static RequestSendTable getInstance() {
        if (sObj == null) {
            sObj = new RequestSendTable();
        }
        return sObj;
    }

    public static String getTableQuery() {
        return TABLE_QUERY;
    }

    @Override
    protected ArrayList<BaseModel> getAllData(String proj, String[] selArgs) {
        return null;
    }

    @Override
    void insert(BaseModel model) {
    }

    @Override
    public void insert(BaseModel model, DBQueryListener dbQueryListener) {
        // Any row id other than -1 is reported as success; with a null listener the outcome is not
        // reported.
        long insertId = mWritableDatabase.insert(TABLE_NAME, null, getContentValues(model, true));
        if (dbQueryListener != null) {
            if (insertId != -1) {
                dbQueryListener.onResult(true);
            } else {
                dbQueryListener.onResult(false);
            }
        }
    }

    @Override
    void update(BaseModel model, String whereClause) {
    }

    /**
     * Sets have_data to status on every row whose user_id matches. Nothing is inserted when no row
     * matches.
     */
    public void updateData(String status, String friendId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(STATUS, status);

        // An unbound parameter compares as NULL, matching no rows
        String[] whereArgs = friendId != null ? new String[]{friendId} : null;
        mWritableDatabase.update(TABLE_NAME, contentValues, UID + "=?", whereArgs);
    }

    @Override
    public void update(BaseModel model, String whereClause, DBQueryListener dbQueryListener) {
    }

    @Override
    void delete(String whereClause) {

    }

    @Override
    public void delete(String whereClause, DBQueryListener dbQueryListener) {

    }

    @Override
    protected ContentValues getContentValues(BaseModel model, boolean isCreate) {

        GroupChatRequestModel grouprequestModel = (GroupChatRequestModel) model;
        ContentValues initialValues = null;
        if (grouprequestModel != null) {
            initialValues = new ContentValues();
            // The model's group id is stored under user_id, so updateData and getSendRequestStatus
            // must be given that group id to match the row.
            initialValues.put(UID, grouprequestModel.getGroup_id());
            initialValues.put(STATUS, grouprequestModel.getStatus());
        }

        return initialValues;
    }

    public String getSendRequestStatus(String uid) {
        String status = null;
        Cursor mCursor = null;
        try {
            String query = "Select * from " + TABLE_NAME + " where " + UID + "= ?";
            // The uid is bound as a parameter rather than spliced into the SQL. When several rows
            // share it, the loop keeps the status of the last one; no match, or an exception,
            // returns null.
            mCursor = mWritableDatabase.rawQuery(query, new String[]{uid});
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
