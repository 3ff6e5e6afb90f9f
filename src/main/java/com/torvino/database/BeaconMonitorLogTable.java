/*
 * Logs sighted beacons in the beacon_monitor SQLite table and reads them back, all through
 * mWritableDatabase from IODBaseTable. insertData adds one row per BeaconData. getBeacons reads
 * every row into BeaconData objects and keeps the row _id as the primary key. deleteBeaconData
 * removes one row by that _id and reports the outcome to a listener. uuid, major, minor and
 * timestamp are all text columns, so they come back as strings, and getTableQuery supplies the
 * CREATE statement.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.torvino.beacon.BeaconData;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BeaconMonitorLogTable extends IODBaseTable {

    private static final String TAG = "BeaconMonitorLogTable";
    private static final String TABLE_NAME = "beacon_monitor";
    private static final String UUID = "uuid";
    private static final String MAJOR = "major";
    private static final String MINOR = "minor";
    private static final String TIMESTAMP = "timestamp";

    /**
     * _id is AUTOINCREMENT, so each insert gets a new key; getBeacons passes it to setPrimaryKey,
     * and deleteBeaconData takes it back as data_id.
     */
    private static final String TABLE_QUERY = "CREATE TABLE beacon_monitor(_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR2(100), major VARCHAR2(100), minor VARCHAR2(100), timestamp VARCHAR2(100));";

    private static BeaconMonitorLogTable sObj = null;

    private BeaconMonitorLogTable() {
        super(TABLE_NAME);
    }

    /**
     * @return Object of {@link BeaconMonitorLogTable} class
     */
    public static BeaconMonitorLogTable getInstance() {
        // Created on the first call; later calls return the same object, so every caller shares
        // one table handle.
        if (sObj == null) {
            sObj = new BeaconMonitorLogTable();
        }
        return sObj;
    }

    /**
     * @return table query string
     */
    public static String getTableQuery() {
        return TABLE_QUERY;
    }

    public long insertData(final BeaconData beaconData) {
        // Stays -1 when beaconData is null, the same value SQLiteDatabase.insert returns when it
        // can't write the row.
        long lastInsertedID = -1;
        if (beaconData != null) {

            final ContentValues contentvalues = new ContentValues();

            contentvalues.put(UUID, beaconData.getUuid());
            contentvalues.put(MAJOR, beaconData.getMajor());
            contentvalues.put(MINOR, beaconData.getMinor());
            contentvalues.put(TIMESTAMP, beaconData.getTIMESTAMP());

            // Holds the new row's _id on success, or -1 if the insert fails.
            lastInsertedID = mWritableDatabase.insert(TABLE_NAME, null, contentvalues);
            Logger.info(TAG,"insertData--->>"+beaconData.getMajor()+"---"+beaconData.getMinor());

        }
        return lastInsertedID;
    }

    /**
     * Reads all logged beacon records from the db.
     *
     * @return list of logged beacons, or null if the table is empty
     */

    @Nullable
    public List<BeaconData> getBeacons() {


        List<BeaconData> beaconDataList = null;
        String[] projection = {

                "_id",
                UUID,
                MAJOR,
                MINOR,
                TIMESTAMP

        };

        // No selection, grouping or order is given, so every row is read in the table's own order.
        Cursor mCursor = mWritableDatabase.query(TABLE_NAME, projection, null, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            beaconDataList = new ArrayList<>();
            do {
                BeaconData beaconData = new BeaconData();

                // The _id is kept so that a caller can later pass it to deleteBeaconData.
                beaconData.setPrimaryKey(mCursor.getInt(mCursor.getColumnIndex("_id")));

                beaconData.setUuid(mCursor.getString(mCursor.getColumnIndex(UUID)));
                beaconData.setMajor(mCursor.getString(mCursor.getColumnIndex(MAJOR)));
                beaconData.setMinor(mCursor.getString(mCursor.getColumnIndex(MINOR)));
                beaconData.setTIMESTAMP(mCursor.getString(mCursor.getColumnIndex(TIMESTAMP)));
                Logger.info(TAG,"getBeacons--->>"+beaconData.getMajor()+"---"+beaconData.getMinor());

                beaconDataList.add(beaconData);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);

        return beaconDataList;
    }

    @Override
    void insert(BaseModel baseModel) {

    }

    @Override
    void insert(BaseModel baseModel, DBQueryListener listener) {

    }

    @Override
    void update(BaseModel baseModel, String searchKey) {

    }

    @Override
    void update(BaseModel baseModel, String searchKey, DBQueryListener listener) {

    }

    @Override
    void delete(String searchKey) {

    }


    public void deleteBeaconData(int data_id, DBQueryListener listener) {
        // data_id is an int, so for 7 the statement is DELETE FROM beacon_monitor WHERE _id IN
        // (7); and an id with no matching row still runs without error.
        String deleteQuery = String.format("DELETE FROM " + TABLE_NAME+ " WHERE _id IN (%s);", data_id);
        Logger.error(TAG, "final deleteBeaconData Delete Query-->" + deleteQuery);
        try {
            mWritableDatabase.execSQL(deleteQuery);
            // The listener must be non-null because it is called on both paths. execSQL gives no
            // row count, so true means the statement ran, not that a row was removed.
            listener.onResult(true);
        } catch (Exception se) {
            se.printStackTrace();
            listener.onResult(false);
        }
    }

    @Override
    void delete(String searchKey, DBQueryListener listener) {

    }

    @Override
    protected ContentValues getContentValues(BaseModel baseModel, boolean isForUpdate) {
        return null;
    }

    @Override
    protected ArrayList<BaseModel> getAllData(String where, String[] selectionArgs) {
        return null;
    }

}
