/*
 * Keeps the beacon regions from a server response in the beacon_region table, through
 * mWritableDatabase from IODBaseTable. insert clears the table and then writes one row per
 * RegionData of a BeaconRegionResponse. After a full run, the table holds just the regions of that
 * response. getRegion reads every row back into RegionData objects, and getTableQuery supplies the
 * CREATE statement.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.torvino.Response.beacon.BeaconRegionResponse;
import com.torvino.Response.beacon.RegionData;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BeaconRegionTable extends IODBaseTable {

    private static final String TAG = "BeaconRegionTable";
    private static final String TABLE_NAME = "beacon_region";
    private static final String UUID = "uuid";
    private static final String MAJOR = "major";
    private static final String MINOR = "minor";
    private static final String UPDATED = "updated";

    /**
     * updated is declared as text here, but getRegion reads it back with getInt.
     */
    private static final String TABLE_QUERY = "CREATE TABLE beacon_region(_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR2(100), major VARCHAR2(100), minor VARCHAR2(100), updated VARCHAR2(100));";

    private static BeaconRegionTable sObj = null;

    private BeaconRegionTable() {
        super(TABLE_NAME);
    }

    /**
     * @return Object of {@link BeaconRegionTable} class
     */
    public static BeaconRegionTable getInstance() {
        // Created on the first call; later calls return the same object, so every caller shares
        // one table handle.
        if (sObj == null) {
            sObj = new BeaconRegionTable();
        }
        return sObj;
    }

    /**
     * @return table query string
     */
    public static String getTableQuery() {
        return TABLE_QUERY;
    }

    /**
     * Replaces the stored beacon regions with the regions of the given response.
     *
     * @param baseModel
     * @param listener
     */
    @Override
    public void insert(BaseModel baseModel, DBQueryListener listener) {

        // The cast throws ClassCastException for any model that is not a BeaconRegionResponse.
        BeaconRegionResponse beaconRegionResponse = (BeaconRegionResponse) baseModel;

        // A null response or null data list leaves the table untouched and calls no listener.
        if (beaconRegionResponse != null && beaconRegionResponse.getData() != null) {


            // The delete runs before the loop and outside the try, and the inserts are not in a
            // transaction. If the loop throws at the third of five regions, the table keeps only
            // the first two, and the error is only logged.
            mWritableDatabase.delete(TABLE_NAME, null, null);
            try {

                for (RegionData region : beaconRegionResponse.getData()) {

                    final ContentValues contentvalues = new ContentValues();

                    contentvalues.put(UUID, region.getUuid());
                    contentvalues.put(MAJOR, region.getMajor());
                    contentvalues.put(MINOR, region.getMinor());
                    contentvalues.put(UPDATED, region.getUpdated());
                    long id = mWritableDatabase.insert(TABLE_NAME, null, contentvalues);
                    // The listener may be null, and it is called once per region rather than once
                    // per call. Three regions give three results, and an empty list clears the
                    // table with no callback at all.
                    if (listener != null) {
                        if (id != -1)
                            listener.onResult(true);
                        else
                            listener.onResult(false);
                    }


                }
            } catch (Exception e) {
                Logger.error(TAG, "Error while inserting data", e);
            }
        }
    }

    /**
     * Reads all stored beacon regions from the db.
     *
     * @return list of regions, or null if the table is empty
     */

    @Nullable
    public List<RegionData> getRegion() {


        List<RegionData> regionDataList = null;
        String[] projection = {

                "_id",
                UUID,
                MAJOR,
                MINOR,
                UPDATED

        };

        // No filter or order is given, so every row is read in table order, and closeCursor runs
        // on both the empty and the filled path.
        Cursor mCursor = mWritableDatabase.query(TABLE_NAME, projection, null, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            regionDataList = new ArrayList<>();
            do {
                RegionData regionData = new RegionData();
                regionData.setUuid(mCursor.getString(mCursor.getColumnIndex(UUID)));
                regionData.setMajor(mCursor.getString(mCursor.getColumnIndex(MAJOR)));
                regionData.setMinor(mCursor.getString(mCursor.getColumnIndex(MINOR)));
                // updated is read as an int, although the CREATE statement declares the column
                // VARCHAR2.
                regionData.setUpdated(mCursor.getInt(mCursor.getColumnIndex(UPDATED)));

                regionDataList.add(regionData);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);

        return regionDataList;
    }

    @Override
    void insert(BaseModel baseModel) {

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
