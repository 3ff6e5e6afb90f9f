/*
 * Stores a serialized CacheInviteData object in SQLite, as the bytes ByteUtils produces, in the
 * invite_data column. insert appends a row each time, and getInviteData deserializes the rows in
 * turn, keeping the last one. update and delete do nothing, so rows accumulate rather than being
 * replaced.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.Response.cacheInvitedata.CacheInviteData;
import com.torvino.util.ByteUtils;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.io.IOException;
import java.util.ArrayList;

public class CacheInviteDataTable extends IODBaseTable{
    private final static String TAG = CacheInviteData.class.getSimpleName();
    private static final String INVITE_DATA = "invite_data";

    /**
     * The column is declared VARCHAR2(200), but SQLite keeps blob values as blobs whatever the
     * column affinity, so getBlob reads back the exact bytes written.
     */
    private static final String TABLE_NAME = "invite_table";
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + INVITE_DATA + " VARCHAR2(200));";

    private static CacheInviteDataTable sObj;
    private CacheInviteDataTable() {
        super(TABLE_NAME);
    }

    public static CacheInviteDataTable getInstance() {
        if (sObj == null) {
            sObj = new CacheInviteDataTable();
        }
        return sObj;
    }

    public static String getTableQuery(){
        return  TABLE_QUERY;
    }

    @Override
    protected ContentValues getContentValues(BaseModel model, boolean isNewRecord) {
        // A null model yields null. If serialization throws IOException, the error is logged and
        // an empty ContentValues without invite_data is returned.
        CacheInviteData cacheInviteData = (CacheInviteData)model;
        byte[] dataBytes = null;
        ContentValues contentvalues = null;
        if(cacheInviteData!=null) {
            contentvalues = new ContentValues();
            try {
                dataBytes = ByteUtils.toByteArray(cacheInviteData);
                contentvalues.put(INVITE_DATA,dataBytes);
            } catch (IOException ex) {
                Logger.error(TAG,"Error while inserting invite data", ex);
            }
        }
        return contentvalues;
    }

    @Override
    protected ArrayList<BaseModel> getAllData(String key, String[] selectionArgs) {
        return null;
    }

    @Override
    public void insert(BaseModel model) {
        insert(model, null);
    }


    @Override
    public void insert(BaseModel model, DBQueryListener queryListener) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and -1 is the only value
        // reported as false. A null listener just skips the callback.
        long ID = mWritableDatabase.insert(TABLE_NAME, null, getContentValues(model, true));
        if (queryListener != null) {
            if (ID != -1) {
                queryListener.onResult(true);
            } else {
                queryListener.onResult(false);
            }
        }

    }

    @Override
    public void update(BaseModel model, String id) {
        update(model, id, null);
    }

    @Override
    public void update(BaseModel model, String id, DBQueryListener queryListener) {

    }

    @Override
    public void delete(String id) {
        delete(id, null);
    }

    @Override
    public void delete(String id, DBQueryListener queryListener) {
    }

    public CacheInviteData getInviteData() {
        Cursor mCursor = null;
        CacheInviteData cacheInviteData = null;
        try{
            String mQuery = "Select * from " + TABLE_NAME + ";";
            mCursor = mWritableDatabase.rawQuery(mQuery, null);
            // Each row's blob overwrites the previous result, so the object returned comes from
            // the last row the cursor visits. With no rows the result is null. After a logged
            // exception it stays null or keeps the last row decoded before the failure.
            if(mCursor.moveToFirst()){
                do {
                    byte[] bytes = mCursor.getBlob(mCursor.getColumnIndex(INVITE_DATA));
                        cacheInviteData = (CacheInviteData)ByteUtils.toObject(bytes);
                } while(mCursor.moveToNext());
            }
        }catch (Exception e){
            Logger.error(TABLE_NAME, ""+e);
        }finally {
            closeCursor(mCursor);
        }
        return  cacheInviteData;
    }
}
