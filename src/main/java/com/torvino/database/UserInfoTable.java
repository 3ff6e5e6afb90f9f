/*
 * Caches the signed-in user's LoginResponse as a serialized blob beside its user id in an SQLite
 * table. On insert, getContentValues turns the response into bytes through ByteUtils, and
 * getUserInfo turns the last row's bytes back into an object. getUserinfoID reads only the id
 * column, also from the last row, so a newer insert supersedes older ones for both readers. The
 * class is a lazily created singleton sharing one database handle.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.entity.LoginResponse;
import com.torvino.util.ByteUtils;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.io.IOException;
import java.util.ArrayList;

public class UserInfoTable extends IODBaseTable {

    private static final String TAG = "UserInfoTable";
    private static final String TABLE_NAME = "user_table";
    /**
     * user_data holds serialized bytes; SQLite ignores the declared VARCHAR2 type and length and
     * stores the blob as given.
     */
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id VARCHAR2(50)," +
            " user_data VARCHAR2(200));";

    private static final String UID = "user_id";
    private static final String USER_DATA = "user_data";

    private static UserInfoTable sObj = null;

    private UserInfoTable() {
        super(TABLE_NAME);
    }

    /**
     * Created on the first call and reused afterwards; the constructor is private.
     */
    public static UserInfoTable getInstance() {
        if (sObj == null) {
            sObj = new UserInfoTable();
        }
        return sObj;
    }

    public static String getTableQuery() {
        return TABLE_QUERY;
    }

    @Override
    protected ArrayList<BaseModel> getAllData(String query, String[] params) {
        return null;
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
    public void insert(BaseModel model) {
        insert(model, null);
    }

    @Override
    public void update(BaseModel model, String whereClause, DBQueryListener dbQueryListener) {
    }

    @Override
    public void update(BaseModel model, String whereClause) {
        update(model, whereClause, null);
    }

    @Override
    public void delete(String whereClause, DBQueryListener dbQueryListener) {

    }

    @Override
    public void delete(String whereId) {
        delete(whereId, null);
    }

    @Override
    protected ContentValues getContentValues(BaseModel model, boolean isCreate) {
        LoginResponse loginResponse = (LoginResponse) model;
        ContentValues initialValues = null;
        if (loginResponse != null) {
            initialValues = new ContentValues();
            // getData() must be non-null. The uid gets its own column so getUserinfoID can read it
            // without deserializing the blob.
            initialValues.put(UID, loginResponse.getData().getUid());
            try {
                // The whole response is serialized, not just its Data. If serializing fails, the
                // error is logged and the row is still inserted, but without user_data.
                initialValues.put(USER_DATA, ByteUtils.toByteArray(loginResponse));
            } catch (IOException e) {
                Logger.error(TAG, "Error while inserting userdata", e);
            }
        }

        return initialValues;
    }

    public LoginResponse getUserInfo() {
        LoginResponse loginResponse = null;
        Cursor cursor = getData();
        // Only the last row, the latest sign-in, is read, as in getUserinfoID. An empty table
        // returns null.
        if (cursor.moveToLast()) {
            byte[] b = cursor.getBlob(cursor.getColumnIndex(USER_DATA));

            try {
                // If deserialization fails, the stack trace is printed and the method returns
                // null.
                loginResponse = (LoginResponse) ByteUtils.toObject(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeCursor(cursor);

        return loginResponse;
    }


    public String getUserinfoID() {
        String uuid = "";
        Cursor mCursor = null;
        try {
            String query = "Select * from " + TABLE_NAME + ";";
            mCursor = mWritableDatabase.rawQuery(query, null);
            // Walks every row and keeps the last uid, so it agrees with getUserInfo. An empty
            // table or an error returns the empty string.
            if (mCursor.moveToFirst()) {
                do {

                    uuid = mCursor.getString(mCursor.getColumnIndex(UID));

                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error(TABLE_NAME, "" + e);
        } finally {
            closeCursor(mCursor);
        }

        return uuid;
    }

    /**
     * Returns an open cursor over all rows, unfiltered and with no ORDER BY, holding _id, user_id
     * and user_data. The caller owns it and must close it, as getUserInfo does.
     */
    public Cursor getData() {

        String[] columns = new String[]{"_id", UID, USER_DATA};
        return mWritableDatabase.query(
                TABLE_NAME,
                columns,
                null,
                null, null, null, null);
    }
}
