/*
 * Caches user profiles in one SQLite table and maps its rows to and from CacheUserUpdatedData
 * objects. Writes come either from a CacheUserDataResponse, whose updated list is upserted by uid
 * and whose deleted list is removed by uid, or from one object at a time. Reads return all rows, a
 * filtered set, one row by uid or chat id, or a single column by chat id. Free-text fields are
 * URL-encoded as UTF-8 on the way in and decoded on the way out, so every writer and reader must
 * apply the same pair. All work goes through one shared instance and the mWritableDatabase handle
 * it inherits from IODBaseTable.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.entity.CacheUserDataResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each reader below repeats the same column-to-setter mapping, so a new column has to be added to
 * TABLE_QUERY, to both insert statements with their bound values, and to every reader that should
 * see it.
 */
public class CacheUserDataTable extends IODBaseTable {

    /**
     * The shared instance; it is created on the first getInstance call and then returned on every
     * later call.
     */
    private static CacheUserDataTable sObj;

    private static final String TABLE_NAME = "cache_userdata_table";
    /**
     * uid is declared UNIQUE, and the INSERT OR REPLACE statements rely on that to replace a
     * user's existing row. chat_id has no such constraint, so a lookup by chat id can match
     * several rows. SQLite does not enforce the VARCHAR lengths, so URL-encoded text longer than a
     * declared size is still stored whole.
     */
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid VARCHAR2(50) UNIQUE, quickblox_login VARCHAR2(150), quickblox_password VARCHAR2(50), prefix VARCHAR2(50), first_name VARCHAR2(50), last_name VARCHAR2(50), chat_id VARCHAR2(50), profile_pic VARCHAR2(250), company VARCHAR2(150), job_title VARCHAR2(100), valid_until VARCHAR2(100), bio VARCHAR2(2500), to_give VARCHAR2(100), to_get VARCHAR2(100), pathfinder_uid VARCHAR2(50), connectionState INTEGER, isSuggested INTEGER, flight_checkin INTEGER, unique_number VARCHAR2(50), print_code VARCHAR2(50), suffix VARCHAR2(50), type VARCHAR2(50), status VARCHAR2(50), status_icon VARCHAR2(50), status_id INTEGER, status_limit INTEGER, status_limit_id INTEGER, updated INTEGER);";

    /**
     * Column names used by the readers. They must match the names in TABLE_QUERY and the column
     * lists of the insert statements, which spell the names out as literals instead of using these
     * constants.
     */
    private static final String UID = "uid";
    private static final String QUICKBLOX_LOGIN = "quickblox_login";
    private static final String QUICKBLOX_PASSWORD = "quickblox_password";
    private static final String PREFIX = "prefix";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String CHAT_ID = "chat_id";
    private static final String PROFILE_PIC = "profile_pic";
    private static final String COMPANY = "company";
    private static final String JOB_TITLE = "job_title";
    private static final String VALID_UNTIL = "valid_until";
    private static final String BIO = "bio";
    private static final String TO_GIVE = "to_give";
    private static final String TO_GET = "to_get";
    private static final String PATHFINDER_UID = "pathfinder_uid";
    private static final String CONNECTION_STATE = "connectionState";
    private static final String IS_SUGGESTED = "isSuggested";
    private static final String FLIGHT_CHECKIN = "flight_checkin";
    private static final String UNIQUE_NUMBER = "unique_number";
    private static final String PRINT_CODE = "print_code";
    private static final String SUFFIX = "suffix";
    private static final String TYPE = "type";
    private static final String STATUS = "status";
    private static final String STATUS_ICON = "status_icon";
    private static final String STATUS_ID = "status_id";
    private static final String STATUS_LIMIT = "status_limit";
    private static final String STATUS_LIMIT_ID = "status_limit_id";
    private static final String UPDATED = "updated";


    /**
     * Log tag, taken from the simple class name.
     */
    private static final String TAG = CacheUserDataTable.class.getSimpleName();
    /**
     * Charset for URLEncoder and URLDecoder. Every Java platform must support UTF-8, so the
     * UnsupportedEncodingException catches below are not expected to run.
     */
    private static final String UTF = "UTF-8";

    /**
     * Private, so instances come only from getInstance; the table name goes to the base class.
     */
    private CacheUserDataTable() {
        super(TABLE_NAME);
    }

    /**
     * Returns the shared instance, creating it on the first call; every later call returns the
     * same object.
     */
    public static CacheUserDataTable getInstance() {
        if (sObj == null) {
            sObj = new CacheUserDataTable();
        }

        return sObj;
    }

    @Override
    protected ContentValues getContentValues(BaseModel model, boolean isUpdate) {
        return null;
    }

    /**
     * Logs the CREATE TABLE statement at error level and returns it. Because it is static, the
     * statement can be read before any instance exists.
     */
    public static String getTableQuery() {
        Logger.error(TAG, "getTableQuery-->" + TABLE_QUERY);
        return TABLE_QUERY;
    }

    /**
     * Reads every row of the table into CacheUserUpdatedData objects and returns them typed as
     * BaseModel. Plain columns are copied as stored, and the ten free-text columns are
     * URL-decoded. An empty table gives an empty list, never null.
     */
    @Override
    protected ArrayList<BaseModel> getAllData(String query, String[] selectionArgs) {
        Cursor tCursor = null;
        ArrayList<BaseModel> mListUpdatedData = new ArrayList<BaseModel>();
        try {
            String Query = "Select * from " + TABLE_NAME;
            // There is no ORDER BY, so rows come back in whatever order SQLite scans the table.
            tCursor = mWritableDatabase.rawQuery(Query, null);
            // moveToFirst returns false on an empty result, which skips the loop. The do-while
            // form is needed because the cursor already sits on the first row when the body first
            // runs.
            if (tCursor.moveToFirst()) {
                do {
                    CacheUserUpdatedData cacheUserUpdatedData = new CacheUserUpdatedData();
                    // Columns are found by name on each row, so the constants above, not column
                    // positions, tie the readers to the schema.
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);
                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);
                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));
                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));
                    // URLDecoder reverses the encoding done in insert: for example, "Anna+Lee"
                    // reads back as "Anna Lee" and "R%26D" reads back as "R&D". A null column
                    // value makes decode throw a NullPointerException, which this catch does not
                    // handle. The outer catch then ends the loop.
                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                    // The row is added only after decoding, so a row whose decoding threw anything
                    // other than UnsupportedEncodingException is left out, along with every row
                    // after it.
                    mListUpdatedData.add(cacheUserUpdatedData);
                } while (tCursor.moveToNext());

            }
        } catch (Exception e) {
            // Any failure, including one from decoding, is printed and swallowed, and the rows
            // built so far are still returned.
            e.printStackTrace();
        } finally {
            // The cursor goes to closeCursor on every path, including when rawQuery itself threw
            // and tCursor is still null.
            closeCursor(tCursor);
        }
        return mListUpdatedData;
    }



    public ArrayList<CacheUserUpdatedData> getGroupData() {
        ArrayList<CacheUserUpdatedData> mListUpdatedData = new ArrayList<>();
        String Query = "Select * from " + TABLE_NAME;
        Cursor cursor = mWritableDatabase.rawQuery(Query, null);

        if (cursor != null && cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
            }
            cursor.close();
        }

        return null;
    }

    /**
     * Returns every cached user, typed as CacheUserUpdatedData, with the same column mapping,
     * decoding and failure handling as getAllData. An empty table gives an empty list.
     */
    public ArrayList<CacheUserUpdatedData> getUserDirectories() {
        Cursor tCursor = null;
        ArrayList<CacheUserUpdatedData> mListUpdatedData = new ArrayList<CacheUserUpdatedData>();
        try {
            String Query = "Select * from " + TABLE_NAME;
            tCursor = mWritableDatabase.rawQuery(Query, null);
            if (tCursor.moveToFirst()) {
                do {
                    // A fresh object is created for each row. Reusing one object would leave every
                    // list entry pointing at the data of the last row.
                    CacheUserUpdatedData cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));

                    // Text written to these columns without URL encoding would not read back
                    // unchanged. A literal "+" decodes to a space. A "%" not followed by two hex
                    // digits makes decode throw IllegalArgumentException, which reaches the outer
                    // catch.
                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                    mListUpdatedData.add(cacheUserUpdatedData);
                } while (tCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return mListUpdatedData;
    }

    /**
     * Maps a list of uids to their chat ids, using one bound placeholder per uid. A uid with no
     * row produces no entry, so the result can be shorter than the input. Its order follows the
     * rows SQLite returns, not the input order.
     */
    public ArrayList<Integer> getChatIdForUsers(List<String> ids) {
        ArrayList<Integer> integerArrayListChatIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuffer selectSql = new StringBuffer();
            selectSql.append("Select chat_id from cache_userdata_table where uid IN ( ");
            int count = 0;
            // The loop only counts. For three uids it appends "?, ", then "?, ", then "? )",
            // giving "uid IN ( ?, ?, ? )". An empty list leaves the statement with neither
            // placeholders nor a closing parenthesis. rawQuery then throws, and the catch returns
            // the empty list.
            for (String str : ids) {
                count++;
                if (count == ids.size()) {
                    selectSql.append("? )");
                } else {
                    selectSql.append("?, ");
                }
            }
            // The logged statement holds only placeholders, not the uids themselves.
            Logger.info(TAG, "getChatIdForUsers---select query---->" + selectSql.toString());
            // toArray(new String[0]) yields a String array of exactly ids.size() elements, one
            // argument per placeholder.
            cursor = mWritableDatabase.rawQuery(selectSql.toString(), ids.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    // chat_id is stored as text and parsed here. A value that is null or not a
                    // decimal integer throws, and the catch ends the read with only the ids parsed
                    // so far.
                    integerArrayListChatIds.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("chat_id"))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return integerArrayListChatIds;
    }

    /**
     * Looks up one user by uid. Because uid is UNIQUE, at most one row matches, and null is
     * returned when none does. If decoding throws anything other than
     * UnsupportedEncodingException, the object is still returned, with only the fields set before
     * the failure.
     */
    public CacheUserUpdatedData getInviteData(String inviteID) {
        Cursor tCursor = null;
        CacheUserUpdatedData cacheUserUpdatedData = null;
        try {
            String Query = "Select * from " + TABLE_NAME + " where " + UID + "= ?";
            // String.valueOf turns a null inviteID into the text "null", so a null argument
            // searches for that literal uid instead of failing.
            tCursor = mWritableDatabase.rawQuery(Query, new String[]{String.valueOf(inviteID)});
            if (tCursor.moveToFirst()) {
                do {
                    cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));

                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                } while (tCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return cacheUserUpdatedData;
    }

    /**
     * Reads every row with no WHERE clause, so the result matches getUserDirectories row for row.
     * The isSuggested value is carried on each object exactly as stored.
     */
    public ArrayList<CacheUserUpdatedData> getSuggestionData() {
        Cursor tCursor = null;
        ArrayList<CacheUserUpdatedData> mListUpdatedData = new ArrayList<CacheUserUpdatedData>();
        try {
            String Query = "Select * from " + TABLE_NAME;
            tCursor = mWritableDatabase.rawQuery(Query, null);
            if (tCursor.moveToFirst()) {
                do {
                    CacheUserUpdatedData cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));

                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                    mListUpdatedData.add(cacheUserUpdatedData);
                } while (tCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return mListUpdatedData;
    }

    /**
     * Returns the users whose connectionState is 1 and whose type is the text "member". Both
     * values are written into the SQL as literals rather than bound.
     */
    public ArrayList<CacheUserUpdatedData> getConnectionsData() {
        Cursor tCursor = null;
        ArrayList<CacheUserUpdatedData> mListUpdatedData = new ArrayList<CacheUserUpdatedData>();
        try {
            int connectionStateOne = 1;
            String typeMember = "member";
            // connectionState has INTEGER affinity, so SQLite converts the quoted '1' to the
            // integer 1 before comparing, and rows storing 1 match. The type comparison uses
            // SQLite's default binary collation, so "Member" would not match.
            String Query = "Select * from " + TABLE_NAME + " where " + CONNECTION_STATE + "= '" + connectionStateOne + "' AND " + TYPE + "= '" + typeMember + "'";
            tCursor = mWritableDatabase.rawQuery(Query, null);
            if (tCursor.moveToFirst()) {
                do {
                    CacheUserUpdatedData cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));

                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                    mListUpdatedData.add(cacheUserUpdatedData);
                } while (tCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return mListUpdatedData;
    }


    /**
     * Upserts every user in response.getData().getUpdated() inside one transaction. A null model
     * writes nothing and calls no listener. A model of another type makes the cast throw
     * ClassCastException before any work is done. The listener gets true when all rows commit, and
     * false when any step fails and the batch is rolled back.
     */
    @Override
    public void insert(BaseModel baseModel, DBQueryListener listener) {
        CacheUserDataResponse response = (CacheUserDataResponse) baseModel;
        if (response != null) {
            String selectQuery;

            StringBuffer insertSql = new StringBuffer();

            // With INSERT OR REPLACE, when a row's uid already exists, SQLite deletes the old row
            // before inserting the new one, so each uid keeps a single row.
            insertSql.append("INSERT OR REPLACE INTO cache_userdata_table " +
                    "('_id','uid','quickblox_login','quickblox_password','prefix','first_name','last_name','chat_id','profile_pic','company','job_title','valid_until','bio','to_give','to_get','pathfinder_uid','connectionState','isSuggested','flight_checkin','unique_number','print_code','suffix','type','status','status_icon','status_id','status_limit','status_limit_id','updated') " +
                    " VALUES ");
            // One row's values, bound; the rows are written one by one in a single transaction,
            // as SQLite before 3.32 (Android 11 and older) binds at most 999 values per statement.
            selectQuery = "(SELECT _id from cache_userdata_table where uid = ?)";
            // The subselect fills _id. For a known uid it yields that row's _id, so the
            // replacement keeps its primary key. For a new uid it yields NULL, and a NULL written
            // to an INTEGER PRIMARY KEY column gets a fresh rowid. The subselect's placeholder is
            // the first bound value, which is why each row starts with the uid twice.
            insertSql.append("(" + selectQuery + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            List<Object[]> rows = new ArrayList<>();
            // getData() and getUpdated() are called without null checks, so the response must
            // carry an updated list. An empty list runs an empty transaction and still reports
            // true.
            List<CacheUserUpdatedData> listCacheUserUpdatedData = response.getData().getUpdated();
            int listCacheUpdatedDataSize = listCacheUserUpdatedData.size();
            for (int i = 0; i < listCacheUpdatedDataSize; i++) {
                CacheUserUpdatedData cacheUserUpdatedData = listCacheUserUpdatedData.get(i);

                // These "" defaults are what gets written for a field whose encoding is skipped,
                // as happens with a null status. Only status is checked for null. A null in any
                // other of these fields makes URLEncoder.encode throw a NullPointerException,
                // which this catch does not handle. That exception leaves insert before the
                // transaction starts, and the listener is not called.
                String bio = "", first_name = "", last_name = "", prefix = "", company = "", job_title = "", to_give = "", to_get = "", suffix = "", status = "";
                try {
                    // Encoding as UTF-8 form data turns spaces into "+" and other reserved or
                    // non-ASCII characters into %XX escapes. For example, "Anna Lee" becomes
                    // "Anna+Lee" and "R&D" becomes "R%26D". The readers decode them back.
                    bio = URLEncoder.encode(cacheUserUpdatedData.getBio(), UTF);
                    first_name = URLEncoder.encode(cacheUserUpdatedData.getFirstName(), UTF);
                    last_name = URLEncoder.encode(cacheUserUpdatedData.getLastName(), UTF);
                    prefix = URLEncoder.encode(cacheUserUpdatedData.getPrefix(), UTF);
                    company = URLEncoder.encode(cacheUserUpdatedData.getCompany(), UTF);
                    job_title = URLEncoder.encode(cacheUserUpdatedData.getJobTitle(), UTF);
                    to_give = URLEncoder.encode(cacheUserUpdatedData.getToGive(), UTF);
                    to_get = URLEncoder.encode(cacheUserUpdatedData.getToGet(), UTF);
                    suffix = URLEncoder.encode(cacheUserUpdatedData.getSuffix(), UTF);
                    // status is the one field allowed to be null. It is then stored as "" and
                    // reads back as "" rather than null.
                    if (cacheUserUpdatedData.getStatus() != null) {
                        status = URLEncoder.encode(cacheUserUpdatedData.getStatus(), UTF);
                    }
                } catch (UnsupportedEncodingException ex) {
                    Logger.error(TAG, "Error while encoding", ex);
                }
                // The values must line up one to one with the column list: first the uid twice
                // (for the subselect, then for the uid column), then the remaining 27 columns in
                // the listed order. Text fields go in their encoded form, and the rest go in as
                // the getters return them.
                rows.add(new Object[]{cacheUserUpdatedData.getUid(), cacheUserUpdatedData.getUid(), cacheUserUpdatedData.getQuickbloxLogin(), cacheUserUpdatedData.getQuickbloxPassword(), prefix, first_name, last_name, cacheUserUpdatedData.getChatId(), cacheUserUpdatedData.getProfilePic(), company, job_title,
                        cacheUserUpdatedData.getValidUntil(), bio, to_give, to_get, cacheUserUpdatedData.getPathfinderUid(), cacheUserUpdatedData.getConnectionState(), cacheUserUpdatedData.getIsSuggested(), cacheUserUpdatedData.getFlightCheckin(),
                        cacheUserUpdatedData.getUniqueNumber(), cacheUserUpdatedData.getPrintCode(), suffix, cacheUserUpdatedData.getType(), status,
                        cacheUserUpdatedData.getStatusIcon(), cacheUserUpdatedData.getStatusId(), cacheUserUpdatedData.getStatusLimit(),
                        cacheUserUpdatedData.getStatusLimitId(), cacheUserUpdatedData.getUpdated()});
            }
            // The query holds chat passwords, so only the row count is logged
            Logger.error(TAG, "final USER DATA Query-->" + listCacheUpdatedDataSize + " rows");
            try {
                // Because all rows share one transaction, SQLite commits once for the whole batch,
                // and a failure in any row leaves the table as it was before the call.
                mWritableDatabase.beginTransaction();
                try {
                    for (Object[] row : rows) {
                        mWritableDatabase.execSQL(insertSql.toString(), row);
                    }
                    // Marks the transaction for commit. This line is reached only if execSQL
                    // returned normally for every row.
                    mWritableDatabase.setTransactionSuccessful();
                } finally {
                    // endTransaction commits when setTransactionSuccessful ran, and otherwise
                    // rolls back every row of this batch. The finally block then lets the
                    // exception continue to the outer catch.
                    mWritableDatabase.endTransaction();
                }
                // Callers may pass a null listener, as insert(BaseModel) does, so the listener is
                // checked before each call.
                if (listener != null) {
                    listener.onResult(true);
                }
            } catch (Exception se) {
                // A failure in beginTransaction, in any row, or in the commit lands here after the
                // rollback, and is reported to the listener as false.
                se.printStackTrace();
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        }
    }

    /**
     * Upserts one user with the same statement, encoding and bound-value order as the batch
     * insert, but without a transaction of its own. A null object writes nothing and calls no
     * listener. Otherwise the listener is called without a null check, so it must be non-null.
     */
    public void insert(CacheUserUpdatedData cacheUserUpdatedData, DBQueryListener listener) {
        if (cacheUserUpdatedData != null) {
            String selectQuery;
            StringBuffer insertSql = new StringBuffer();
            insertSql.append("INSERT OR REPLACE INTO cache_userdata_table " +
                    "('_id','uid','quickblox_login','quickblox_password','prefix','first_name','last_name','chat_id','profile_pic','company','job_title','valid_until','bio','to_give','to_get','pathfinder_uid','connectionState','isSuggested','flight_checkin','unique_number','print_code','suffix','type','status','status_icon','status_id','status_limit','status_limit_id','updated') " +
                    " VALUES ");
            selectQuery = "(SELECT _id from cache_userdata_table where uid = ?)";

            // As in the batch insert, only status is guarded against null. A null in any other
            // text field throws a NullPointerException out of this method before anything is
            // written.
            String bio = "", first_name = "", last_name = "", prefix = "", company = "", job_title = "", to_give = "", to_get = "", suffix = "", status = "";
            try {
                bio = URLEncoder.encode(cacheUserUpdatedData.getBio(), UTF);
                first_name = URLEncoder.encode(cacheUserUpdatedData.getFirstName(), UTF);
                last_name = URLEncoder.encode(cacheUserUpdatedData.getLastName(), UTF);
                prefix = URLEncoder.encode(cacheUserUpdatedData.getPrefix(), UTF);
                company = URLEncoder.encode(cacheUserUpdatedData.getCompany(), UTF);
                job_title = URLEncoder.encode(cacheUserUpdatedData.getJobTitle(), UTF);
                to_give = URLEncoder.encode(cacheUserUpdatedData.getToGive(), UTF);
                to_get = URLEncoder.encode(cacheUserUpdatedData.getToGet(), UTF);
                suffix = URLEncoder.encode(cacheUserUpdatedData.getSuffix(), UTF);
                if (cacheUserUpdatedData.getStatus() != null) {
                    status = URLEncoder.encode(cacheUserUpdatedData.getStatus(), UTF);
                }
            } catch (UnsupportedEncodingException e) {
                // The exception is only printed. Fields not yet encoded keep their "" defaults,
                // and those empty values are then written.
                e.printStackTrace();
            }
            insertSql.append("(" + selectQuery + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // The query holds the chat password, so only the uid is logged
            Logger.error(TAG, "final USER DATA Query-->" + cacheUserUpdatedData.getUid());
            try {
                // The first uid binds the _id subselect and the second binds the uid column, so an
                // existing user keeps its _id.
                mWritableDatabase.execSQL(insertSql.toString(), new Object[]{cacheUserUpdatedData.getUid(), cacheUserUpdatedData.getUid(), cacheUserUpdatedData.getQuickbloxLogin(), cacheUserUpdatedData.getQuickbloxPassword(), prefix, first_name, last_name, cacheUserUpdatedData.getChatId(), cacheUserUpdatedData.getProfilePic(), company, job_title,
                        cacheUserUpdatedData.getValidUntil(), bio, to_give, to_get, cacheUserUpdatedData.getPathfinderUid(), cacheUserUpdatedData.getConnectionState(), cacheUserUpdatedData.getIsSuggested(), cacheUserUpdatedData.getFlightCheckin(),
                        cacheUserUpdatedData.getUniqueNumber(), cacheUserUpdatedData.getPrintCode(), suffix, cacheUserUpdatedData.getType(), status,
                        cacheUserUpdatedData.getStatusIcon(), cacheUserUpdatedData.getStatusId(), cacheUserUpdatedData.getStatusLimit(),
                        cacheUserUpdatedData.getStatusLimitId(), cacheUserUpdatedData.getUpdated()});
                listener.onResult(true);
            } catch (Exception se) {
                se.printStackTrace();
                listener.onResult(false);
            }
        }
    }

    /**
     * Removes the users listed in response.getData().getDeleted(), matched by uid, in one DELETE
     * statement. When the response is null or the deleted list is empty, nothing happens and the
     * listener is not called. Uids that have no row are simply ignored by SQLite, and the listener
     * still gets true.
     */
    public void deleteUserData(BaseModel baseModel, DBQueryListener listener) {
        CacheUserDataResponse response = (CacheUserDataResponse) baseModel;
        if (response != null && response.getData().getDeleted().size() > 0) {
            List<CacheUserUpdatedData> listCacheData = response.getData().getDeleted();
            ArrayList<String> arrayListDeleteIds = new ArrayList<>();
            for (CacheUserUpdatedData cacheUserUpdatedData : listCacheData) {
                arrayListDeleteIds.add(cacheUserUpdatedData.getUid());
            }
            if (arrayListDeleteIds.size() > 0) {
                // The comma-joined uids are used only in the log line. The statement itself
                // carries placeholders.
                String deleteIds = TextUtils.join(", ", arrayListDeleteIds);
                // nCopies makes one "?" per uid. For example, three uids give "DELETE FROM
                // cache_userdata_table WHERE uid IN (?, ?, ?);", and the uids are bound in the
                // same order.
                String query = String.format("DELETE FROM cache_userdata_table WHERE uid IN (%s);", TextUtils.join(", ", Collections.nCopies(arrayListDeleteIds.size(), "?")));
                Logger.error(TAG, "final user Delete Query-->" + query + " ids-->" + deleteIds);
                try {
                    // toArray gives an Object[] of the uid strings, the form execSQL takes for
                    // bind arguments.
                    mWritableDatabase.execSQL(query, arrayListDeleteIds.toArray());
                    listener.onResult(true);
                } catch (Exception se) {
                    se.printStackTrace();
                    listener.onResult(false);
                }
            } else {
                listener.onResult(false);
            }
        }
    }

    /**
     * Returns the connectionState of the first row whose chat_id equals the given number, or 0
     * when no row matches. The int is written into the SQL as a quoted literal, so 42 becomes
     * chat_id='42', which compares against the text stored in that column.
     */
    public int getConnectionState(int chatId) {
        Logger.info(TAG, "Query for connection state check=>>>>>>>" + "SELECT connectionState FROM " + TABLE_NAME + " WHERE chat_id='" + chatId + "';");
        int connectionstate = 0;
        Cursor cursor = mWritableDatabase.rawQuery("SELECT connectionState FROM " + TABLE_NAME + " WHERE chat_id='" + chatId + "';", null);
        // Only the first matching row is read, even though chat_id may repeat. The cursor is
        // closed on both branches.
        if (cursor.moveToFirst()) {
            Logger.info(TAG, "Connection state=>" + cursor.getInt(cursor.getColumnIndex(CONNECTION_STATE)));
            connectionstate = cursor.getInt(cursor.getColumnIndex(CONNECTION_STATE));
            cursor.close();
        } else {
            cursor.close();
        }

        return connectionstate;
    }

    /**
     * Returns profile_pic from the first row with the given chat id, or "" when none matches. The
     * chat id is quoted the same way as in getConnectionState.
     */
    public String getProfilePic(int chatID) {
        Logger.info(TAG, "Query for profile url=>>>>>>>" + "SELECT profile_pic FROM " + TABLE_NAME + " WHERE chat_id='" + chatID + "';");
        String profileUrl = "";
        Cursor cursor = mWritableDatabase.rawQuery("SELECT profile_pic FROM " + TABLE_NAME + " WHERE chat_id='" + chatID + "';", null);
        if (cursor.moveToFirst()) {
            profileUrl = cursor.getString(cursor.getColumnIndex("profile_pic"));
            cursor.close();
        } else {
            cursor.close();
        }
        return profileUrl;
    }

    /**
     * Batch insert without a callback. insert(BaseModel, DBQueryListener) accepts the null
     * listener because it checks before each call.
     */
    @Override
    public void insert(BaseModel model) {
        insert(model, null);
    }

    @Override
    public void update(BaseModel model, String id, DBQueryListener listener) {
        // Implement when necessary
    }

    @Override
    public void update(BaseModel model, String id) {
        update(model, id, null);
    }

    @Override
    public void delete(String id, DBQueryListener listener) {
        // Implement when necessary
    }

    @Override
    public void delete(String id) {
        delete(id, null);

    }

    /**
     * Looks up a user by chat id. chat_id is not UNIQUE, so with several matches the loop rebuilds
     * the object on each row and the last row returned wins. null is returned when nothing
     * matches. Unlike the other readers, this one decodes the text fields before copying the
     * numeric ones. A decode failure other than UnsupportedEncodingException therefore returns an
     * object whose numeric fields are unset.
     */
    public CacheUserUpdatedData getUserinfoByChat(String chat_id) {
        Cursor tCursor = null;
        CacheUserUpdatedData cacheUserUpdatedData = null;
        try {
            String Query = "Select * from " + TABLE_NAME + " where " + CHAT_ID + "= ?";
            // A null chat_id is bound as the text "null" by String.valueOf, so it searches for
            // that literal instead of failing.
            tCursor = mWritableDatabase.rawQuery(Query, new String[]{String.valueOf(chat_id)});
            if (tCursor.moveToFirst()) {
                do {
                    cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));
                } while (tCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return cacheUserUpdatedData;
    }

    /**
     * Looks up a user by uid, just as getInviteData does. At most one row matches because uid is
     * UNIQUE, and null means the uid is not cached. Numeric and plain fields are copied before
     * decoding, so they are already set on the returned object even when a decode fails.
     */
    public CacheUserUpdatedData getUserinfoByUuid(String uid) {
        Cursor tCursor = null;
        CacheUserUpdatedData cacheUserUpdatedData = null;
        try {
            String Query = "Select * from " + TABLE_NAME + " where " + UID + "= ?";
            tCursor = mWritableDatabase.rawQuery(Query, new String[]{String.valueOf(uid)});
            if (tCursor.moveToFirst()) {
                do {
                    cacheUserUpdatedData = new CacheUserUpdatedData();
                    int id = tCursor.getInt(tCursor.getColumnIndex("_id"));
                    cacheUserUpdatedData.setPrimaryKey(id);

                    String uID = tCursor.getString(tCursor.getColumnIndex(UID));
                    cacheUserUpdatedData.setUid(uID);

                    cacheUserUpdatedData.setQuickbloxLogin(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_LOGIN)));
                    cacheUserUpdatedData.setQuickbloxPassword(tCursor.getString(tCursor.getColumnIndex(QUICKBLOX_PASSWORD)));
                    cacheUserUpdatedData.setChatId(tCursor.getString(tCursor.getColumnIndex(CHAT_ID)));
                    cacheUserUpdatedData.setProfilePic(tCursor.getString(tCursor.getColumnIndex(PROFILE_PIC)));
                    cacheUserUpdatedData.setValidUntil(tCursor.getString(tCursor.getColumnIndex(VALID_UNTIL)));

                    cacheUserUpdatedData.setPathfinderUid(tCursor.getString(tCursor.getColumnIndex(PATHFINDER_UID)));
                    cacheUserUpdatedData.setConnectionState(tCursor.getInt(tCursor.getColumnIndex(CONNECTION_STATE)));
                    cacheUserUpdatedData.setIsSuggested(tCursor.getInt(tCursor.getColumnIndex(IS_SUGGESTED)));
                    cacheUserUpdatedData.setFlightCheckin(tCursor.getInt(tCursor.getColumnIndex(FLIGHT_CHECKIN)));
                    cacheUserUpdatedData.setUniqueNumber(tCursor.getString(tCursor.getColumnIndex(UNIQUE_NUMBER)));
                    cacheUserUpdatedData.setPrintCode(tCursor.getString(tCursor.getColumnIndex(PRINT_CODE)));
                    cacheUserUpdatedData.setType(tCursor.getString(tCursor.getColumnIndex(TYPE)));
                    cacheUserUpdatedData.setStatusIcon(tCursor.getString(tCursor.getColumnIndex(STATUS_ICON)));
                    cacheUserUpdatedData.setStatusId(tCursor.getInt(tCursor.getColumnIndex(STATUS_ID)));
                    cacheUserUpdatedData.setStatusLimit(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT)));
                    cacheUserUpdatedData.setStatusLimitId(tCursor.getInt(tCursor.getColumnIndex(STATUS_LIMIT_ID)));
                    cacheUserUpdatedData.setUpdated(tCursor.getInt(tCursor.getColumnIndex(UPDATED)));
                    try {
                        cacheUserUpdatedData.setBio(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(BIO)), UTF));
                        cacheUserUpdatedData.setFirstName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(FIRST_NAME)), UTF));
                        cacheUserUpdatedData.setLastName(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(LAST_NAME)), UTF));
                        cacheUserUpdatedData.setPrefix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(PREFIX)), UTF));
                        cacheUserUpdatedData.setCompany(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(COMPANY)), UTF));
                        cacheUserUpdatedData.setJobTitle(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(JOB_TITLE)), UTF));
                        cacheUserUpdatedData.setToGive(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GIVE)), UTF));
                        cacheUserUpdatedData.setToGet(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(TO_GET)), UTF));
                        cacheUserUpdatedData.setSuffix(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(SUFFIX)), UTF));
                        cacheUserUpdatedData.setStatus(URLDecoder.decode(tCursor.getString(tCursor.getColumnIndex(STATUS)), UTF));
                    } catch (UnsupportedEncodingException ex) {
                        Logger.error(TAG, "Error while decoding", ex);
                    }
                } while (tCursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(tCursor);
        }
        return cacheUserUpdatedData;
    }
}
