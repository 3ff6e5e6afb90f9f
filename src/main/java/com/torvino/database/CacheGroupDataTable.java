/*
 * Caches chat groups from the server in cache_groupdata_table, keyed by a unique tid. insert
 * upserts the groups listed under updated in a CacheGroupDataResponse with one INSERT OR REPLACE
 * statement. deleteGroupData removes the groups listed under deleted, and both report to a
 * DBQueryListener. getGroupData, getMyGroupData, getQuickbloxGid and getMemberOfGroup read rows
 * back, turning the comma-joined members text into a list and the stored approval flag into a
 * boolean. The readers catch any exception, print it and return whatever they have gathered so
 * far.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.entity.CacheGroupDataResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CacheGroupDataTable extends IODBaseTable {

    private static final String TAG = "CacheGroupDataTable";
    private static final String TABLE_NAME = "cache_groupdata_table";
    private static final String TID = "tid";
    private static final String NAME = "name";
    private static final String ACCESS = "access";
    private static final String TYPE = "type";
    private static final String QUICKBLOX_GID = "quickblox_gid";
    private static final String QUICKBLOX_XMPP_ROOM_JID = "quickblox_xmpp_room_jid";
    private static final String MEMBERS = "members";
    private static final String ICON = "icon";
    private static final String APPROVAL_TIMESTAMP = "approval_timestamp";
    private static final String UPDATED = "updated";


    /**
     * tid is UNIQUE, which lets insert find an existing row by tid and lets INSERT OR REPLACE
     * overwrite a group instead of adding a second row. members holds the comma-joined list, and
     * approval_timestamp stores 1 for true and 0 otherwise, with 0 as the default.
     */
    private static final String TABLE_QUERY = "CREATE TABLE cache_groupdata_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, tid VARCHAR2(50) UNIQUE, name VARCHAR(150), access INTEGER, type VARCHAR(150), quickblox_gid VARCHAR(500), quickblox_xmpp_room_jid VARCHAR(500), members VARCHAR(2000), icon VARCHAR(500), approval_timestamp INTEGER DEFAULT 0,updated INTEGER);";

    private static CacheGroupDataTable sObj = null;

    private CacheGroupDataTable() {
        super(TABLE_NAME);
    }

    /**
     * @return Object of {@link CacheGroupDataTable} class
     */
    public static CacheGroupDataTable getInstance() {
        // Created on the first call; later calls return the same object, so every caller shares
        // one table handle.
        if (sObj == null) {
            sObj = new CacheGroupDataTable();
        }
        return sObj;
    }

    /**
     * @return table query string
     */
    public static String getTableQuery() {
        // Each call writes the CREATE statement to the error log before returning it.
        Logger.error(TAG,"getTableQuery-->"+TABLE_QUERY);
        return TABLE_QUERY;
    }


    /**
     * Returns an empty list, never null, when the table is empty or the query fails. If a row
     * throws partway through, the rows read before it are still returned.
     */
    public ArrayList<CacheGroupUpdatedData> getGroupData() {
        ArrayList<CacheGroupUpdatedData> mListUpdatedData = new ArrayList<>();
        Cursor mCursor = null;
        try {
            String query = "Select * from " + TABLE_NAME;
            mCursor = mWritableDatabase.rawQuery(query, null);
            if (mCursor.moveToFirst()) {
                int count = 0;
                do {
                    count = count + 1;
                    CacheGroupUpdatedData cacheGroupUpdatedData = new CacheGroupUpdatedData();

                    // _id and count are read only for the log line at the end of the loop.
                    int id = (mCursor.getInt(mCursor.getColumnIndex("_id")));
                    String tID = (mCursor.getString(mCursor.getColumnIndex(TID)));
                    cacheGroupUpdatedData.setTid(tID);
                    String name = (mCursor.getString(mCursor.getColumnIndex(NAME)));
                    cacheGroupUpdatedData.setName(name);
                    cacheGroupUpdatedData.setAccess((mCursor.getInt(mCursor.getColumnIndex(ACCESS))));
                    cacheGroupUpdatedData.setType((mCursor.getString(mCursor.getColumnIndex(TYPE))));
                    String quickbloxGid = (mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_GID)));
                    cacheGroupUpdatedData.setQuickbloxGid(quickbloxGid);
                    cacheGroupUpdatedData.setQuickbloxXmppRoomJid((mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_XMPP_ROOM_JID))));
                    // Members round-trip through a comma join: ["a","b"] is stored as "a,b" and
                    // read back as [a, b]. A member containing a comma comes back split, and an
                    // empty list comes back empty. Arrays.asList gives a fixed-size list, so add
                    // or remove on it throws.
                    List<String> items = Arrays.asList(TextUtils.split(mCursor.getString(mCursor.getColumnIndex(MEMBERS)), ","));
                    cacheGroupUpdatedData.setMembers(items);
                    cacheGroupUpdatedData.setIcon((mCursor.getString(mCursor.getColumnIndex(ICON))));
                    // Only a stored 1 maps to true; 0, a NULL (read as 0) or any other number
                    // gives false.
                    cacheGroupUpdatedData.setApprovalTimestamp((mCursor.getInt(mCursor.getColumnIndex(APPROVAL_TIMESTAMP))) == 1 ? true : false);
                    cacheGroupUpdatedData.setUpdated((mCursor.getInt(mCursor.getColumnIndex(UPDATED))));
                    Logger.error(TAG, "getGroupData-->"+id+"--"+tID+"--"+name+"--"+count+"--"+quickbloxGid);
                    mListUpdatedData.add(cacheGroupUpdatedData);
                } while (mCursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(mCursor);
        }
        return mListUpdatedData;
    }
    /**
     * Returns the quickblox_gid of the group whose tid equals groupId, bound as a query argument,
     * or null when no row matches or the query fails.
     */
    public String getQuickbloxGid(String groupId) {
        Cursor mCursor = null;
        String quickbloxGid = null;
        try {
            String query = "Select * from " + TABLE_NAME+" where "+TID+"= ?";
            mCursor = mWritableDatabase.rawQuery(query, new String[]{groupId});
            if (mCursor.moveToFirst()) {
                // Because tid is UNIQUE, at most one row matches, so the loop runs once and that
                // row's value is returned.
                do {
                    quickbloxGid = mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_GID));

                } while (mCursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(mCursor);
        }
        return quickbloxGid;
    }

    /**
     * Returns null, not an empty list, when no row has this tid or the query fails. Otherwise it
     * returns the members text split on commas, so "a,b" gives [a, b] as a fixed-size list.
     */
    public List<String> getMemberOfGroup(String groupId) {
        List<String> memberlist = null;
        Cursor mCursor = null;
        try {
            String Query = "Select * from " + TABLE_NAME+" where "+TID+"= ?";
            mCursor = mWritableDatabase.rawQuery(Query, new String[]{groupId});
            if (mCursor.moveToFirst()) {
                do {
                    memberlist = Arrays.asList(TextUtils.split(mCursor.getString(mCursor.getColumnIndex(MEMBERS)), ","));
                    // quickbloxGid is read here only to log it.
                    String quickbloxGid = mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_GID));
                    Logger.info(TAG,"Quickblox gid--->"+quickbloxGid);
                } while (mCursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(mCursor);
        }
        return memberlist;
    }
    /**
     * Maps rows the same way as getGroupData, limited to groups whose access is 1. It returns an
     * empty list when none match or the query fails.
     */
    public ArrayList<CacheGroupUpdatedData> getMyGroupData() {
        ArrayList<CacheGroupUpdatedData> mListUpdatedData = new ArrayList<>();
        Cursor mCursor = null;
        try {
            int haveAccess = 1;
            // The value is written as the text literal '1'. Because access has INTEGER affinity,
            // SQLite compares it as the number 1, so rows stored with access 1 match.
            String query = "Select * from " + TABLE_NAME+" where "+ACCESS+"= "+"'"+haveAccess+"'";
            mCursor = mWritableDatabase.rawQuery(query, null);
            if (mCursor.moveToFirst()) {
                int count = 0;
                do {
                    count = count + 1;
                    CacheGroupUpdatedData cacheGroupUpdatedData = new CacheGroupUpdatedData();
                    int id = (mCursor.getInt(mCursor.getColumnIndex("_id")));
                    String tID = (mCursor.getString(mCursor.getColumnIndex(TID)));
                    cacheGroupUpdatedData.setTid(tID);
                    String name = (mCursor.getString(mCursor.getColumnIndex(NAME)));
                    cacheGroupUpdatedData.setName(name);
                    cacheGroupUpdatedData.setAccess((mCursor.getInt(mCursor.getColumnIndex(ACCESS))));
                    cacheGroupUpdatedData.setType((mCursor.getString(mCursor.getColumnIndex(TYPE))));
                    cacheGroupUpdatedData.setQuickbloxGid((mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_GID))));
                    cacheGroupUpdatedData.setQuickbloxXmppRoomJid((mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_XMPP_ROOM_JID))));
                    List<String> items = Arrays.asList(TextUtils.split(mCursor.getString(mCursor.getColumnIndex(MEMBERS)), ","));
                    cacheGroupUpdatedData.setMembers(items);
                    cacheGroupUpdatedData.setIcon((mCursor.getString(mCursor.getColumnIndex(ICON))));
                    cacheGroupUpdatedData.setApprovalTimestamp((mCursor.getInt(mCursor.getColumnIndex(APPROVAL_TIMESTAMP))) == 1 ? true : false);
                    cacheGroupUpdatedData.setUpdated((mCursor.getInt(mCursor.getColumnIndex(UPDATED))));
                    Logger.error(TAG, "getGroupData-->"+id+"--"+tID+"--"+name+"--"+count);
                    mListUpdatedData.add(cacheGroupUpdatedData);
                } while (mCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(mCursor);
        }
        return mListUpdatedData;
    }

    /**
     * Quotes the value as an SQL literal, doubling its single quotes; null gives NULL.
     */
    private static String escapeSql(String value) {
        // For example, it's becomes 'it''s', so a group without an icon keeps a null icon.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * Inserts or replaces the updated groups of the given response.
     *
     * @param baseModel
     * @param listener
     */
    @Override
    public void insert(BaseModel baseModel, DBQueryListener listener) {

        // The cast throws ClassCastException for any model that is not a CacheGroupDataResponse; a
        // null response does nothing and calls no listener.
        CacheGroupDataResponse cacheGroupDataResponse = (CacheGroupDataResponse) baseModel;
        if (cacheGroupDataResponse != null) {
            StringBuffer insertSql = new StringBuffer();
            // _id is in the column list so that each row can supply its own _id through the
            // subquery built below.
            insertSql.append("INSERT OR REPLACE INTO " + TABLE_NAME + " ('_id','"
                    + TID + "','" + NAME + "','" + ACCESS + "','" + TYPE + "','" + QUICKBLOX_GID + "','" + QUICKBLOX_XMPP_ROOM_JID + "','" + MEMBERS + "','"
                    + ICON + "','" + APPROVAL_TIMESTAMP + "','" + UPDATED + "') " + " VALUES ");

            // An empty updated list adds no row, so the statement ends at VALUES. execSQL then
            // throws and the listener gets false.
            List<CacheGroupUpdatedData> listCacheData = cacheGroupDataResponse.getData().getUpdated();
            int listCacheDataSize = listCacheData.size();
            for (int i = 0; i < listCacheDataSize; i++) {
                CacheGroupUpdatedData cacheGroupUpdatedData = listCacheData.get(i);
                // For an existing tid, the subquery yields that row's _id, so REPLACE keeps the
                // key. For a new tid it yields NULL, and AUTOINCREMENT assigns a new _id. For
                // example, tid g1 stored at _id 4 is rewritten at _id 4.
                String selectQuery = "(SELECT _id from " + TABLE_NAME + " where "
                        + TID + " = " + escapeSql(cacheGroupUpdatedData.getTid()) + ")";
                // true is stored as 1 and false as 0, the same mapping the readers turn back into
                // a boolean.
                int approvalTimestampFlag = cacheGroupUpdatedData.getApprovalTimestamp()?1:0;
                String allmembers = TextUtils.join(",",cacheGroupUpdatedData.getMembers());
                Logger.error(TAG,"insert--allmembers-->"+allmembers);
                // Only the last row ends without a comma, so two groups give VALUES (row1), (row2)
                // and the statement stays valid.
                if ((listCacheDataSize - 1) == i) {
                    // Every value, numbers included, is quoted, and a null text is NULL. INTEGER
                    // affinity turns a literal like '3' back into 3 in the access,
                    // approval_timestamp and updated columns.
                    insertSql.append("(" + selectQuery
                            + ", " + escapeSql(cacheGroupUpdatedData.getTid())
                            + ", " + escapeSql(cacheGroupUpdatedData.getName())
                            + ", '" + cacheGroupUpdatedData.getAccess()
                            + "', " + escapeSql(cacheGroupUpdatedData.getType())
                            + ", " + escapeSql(cacheGroupUpdatedData.getQuickbloxGid())
                            + ", " + escapeSql(cacheGroupUpdatedData.getQuickbloxXmppRoomJid())
                            + ", " + escapeSql(allmembers)
                            + ", " + escapeSql(cacheGroupUpdatedData.getIcon())
                            + ", '" + approvalTimestampFlag
                            + "','" + cacheGroupUpdatedData.getUpdated() + "') ");
                } else {
                    insertSql.append("(" + selectQuery
                            + ", " + escapeSql(cacheGroupUpdatedData.getTid())
                            + ", " + escapeSql(cacheGroupUpdatedData.getName())
                            + ", '" + cacheGroupUpdatedData.getAccess()
                            + "', " + escapeSql(cacheGroupUpdatedData.getType())
                            + ", " + escapeSql(cacheGroupUpdatedData.getQuickbloxGid())
                            + ", " + escapeSql(cacheGroupUpdatedData.getQuickbloxXmppRoomJid())
                            + ", " + escapeSql(allmembers)
                            + ", " + escapeSql(cacheGroupUpdatedData.getIcon())
                            + ", '" + approvalTimestampFlag
                            + "','" + cacheGroupUpdatedData.getUpdated() + "'), ");
                }
            }
            Logger.error(TAG, "final Group Datum Query-->"+insertSql.toString());
            try {
                // One statement writes every row, so a failure stores none of them. The listener
                // must be non-null because it is called on both paths.
                mWritableDatabase.execSQL(insertSql.toString());
                listener.onResult(true);
            } catch (Exception se) {
                se.printStackTrace();
                listener.onResult(false);
            }
        }
    }

    /**
     * Removes, by tid, each group listed under deleted in the response, and reports the outcome to
     * the listener.
     */
    public void deleteGroupData(BaseModel baseModel, DBQueryListener listener) {

        CacheGroupDataResponse cacheGroupDataResponse = (CacheGroupDataResponse) baseModel;

        // An empty deleted list returns without touching the table and without calling the
        // listener.
        if (cacheGroupDataResponse != null && cacheGroupDataResponse.getData().getDeleted().size() > 0) {
            List<CacheGroupUpdatedData> listCacheData = cacheGroupDataResponse.getData().getDeleted();
            ArrayList<String> arrayListDeleteIds = new ArrayList<>();
            for (CacheGroupUpdatedData cacheGroupUpdatedData: listCacheData) {
                arrayListDeleteIds.add(cacheGroupUpdatedData.getTid());
            }
            // deleteIds is joined only for the log line; the SQL itself uses placeholders.
            String deleteIds = TextUtils.join(", ",arrayListDeleteIds);
            // Builds one ? per tid, so three tids give "?, ?, ?", and the tids are then bound as
            // arguments rather than pasted into the SQL.
            String placeholders = TextUtils.join(", ", Collections.nCopies(arrayListDeleteIds.size(), "?"));
            String query = String.format("DELETE FROM " + TABLE_NAME+ " WHERE "+TID+" IN (%s);", placeholders);
            Logger.error(TAG, "final Group Delete Query-->"+query+" ids-->"+deleteIds);
            try {
                // tids that match no row are skipped, so true means the statement ran, not that
                // every listed group existed.
                mWritableDatabase.execSQL(query, arrayListDeleteIds.toArray());
                listener.onResult(true);
            } catch (Exception se) {
                se.printStackTrace();
                listener.onResult(false);
            }
        }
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
