/*
 * Stores one chat profile (identity, chat login and password, names, chat id, picture, bio and an
 * updated value) in an SQLite table, taking it in from a PathFinderResponse and rebuilding one on
 * read. The class is a lazily created singleton, so every caller shares one instance and its
 * database handle. insert and update both flatten the response's Data through getContentValues and
 * report the outcome to an optional DBQueryListener. getPathFinderInfo reads every row but returns
 * only the last, while getProfilePic looks up a single picture by chat id.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvino.Response.pathfinder.Data;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PathFinderTable extends IODBaseTable {

    private static final String TAG = "PathfinderTable";
    private static final String TABLE_NAME = "pathfinder_table";
    /**
     * SQLite does not enforce the VARCHAR lengths, so longer values are stored whole. The updated
     * column is read back with Integer.valueOf, so it must hold decimal digits or be null.
     */
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "uid" + " VARCHAR(50) ," +
            "quickblox_login" + " VARCHAR(20), " +
            "quickblox_password" + " VARCHAR(20)," +
            "first_name" + " VARCHAR(20)," +
            "last_name" + " VARCHAR(20)," +
            "chat_id" + " VARCHAR(20)," +
            "profile_pic" + " VARCHAR(50)," +
            "bio" + " VARCHAR(100)," +
            "updated" + " VARCHAR(20)" +
            ");";

    /**
     * Column names shared by ContentValues and cursor lookups; each must match its column in
     * TABLE_QUERY, or getColumnIndex returns -1 and the read fails.
     */
    private static final String UID = "uid";
    private static final String QUICKBLOX_LOGIN = "quickblox_login";
    private static final String QUICKBLOX_PASSWORD = "quickblox_password";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String CHAT_ID = "chat_id";
    private static final String PROFILE_PIC = "profile_pic";
    private static final String BIO = "bio";
    private static final String UPDATED = "updated";

    private static PathFinderTable sObj = null;

    private PathFinderTable() {
        super(TABLE_NAME);
    }

    /**
     * Created on the first call and reused afterwards; the constructor is private, so this is the
     * only way to get an instance.
     */
    public static PathFinderTable getInstance() {
        if (sObj == null) {
            sObj = new PathFinderTable();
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
        // Any row id other than -1 is reported to the listener as success. With no listener, the
        // result is dropped.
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
        // update returns the number of rows changed, so true is reported only when the where
        // clause hit exactly one row. Two matches, say a duplicate uid, report false although both
        // rows were rewritten, and a null whereClause rewrites every row.
        long id = mWritableDatabase.update(TABLE_NAME, getContentValues(model, true), whereClause, null);
        if (dbQueryListener != null) {
            if (id == 1) {
                dbQueryListener.onResult(true);
            } else {
                dbQueryListener.onResult(false);
            }
        }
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
        // A model that is not a PathFinderResponse throws ClassCastException here, and a null
        // model yields null values. isCreate does not change the result.
        PathFinderResponse pathFinderResponse = (PathFinderResponse) model;
        ContentValues initialValues = null;
        if (pathFinderResponse != null) {
            initialValues = new ContentValues();
            // All nine columns are copied from getData(), which must be non-null.
            initialValues.put(UID, pathFinderResponse.getData().getUid());
            initialValues.put(QUICKBLOX_LOGIN, pathFinderResponse.getData().getQuickbloxLogin());
            initialValues.put(QUICKBLOX_PASSWORD, pathFinderResponse.getData().getQuickbloxPassword());
            initialValues.put(FIRST_NAME, pathFinderResponse.getData().getFirstName());
            initialValues.put(LAST_NAME, pathFinderResponse.getData().getLastName());
            initialValues.put(CHAT_ID, pathFinderResponse.getData().getChatId());
            initialValues.put(PROFILE_PIC, pathFinderResponse.getData().getProfilePic());
            initialValues.put(BIO, pathFinderResponse.getData().getBio());
            initialValues.put(UPDATED, pathFinderResponse.getData().getUpdated());

        }
        return initialValues;
    }


    public PathFinderResponse getPathFinderInfo() {
        PathFinderResponse pathFinderResponse = null;
        Cursor mCursor = null;
        try {
            String query = "Select * from " + TABLE_NAME + ";";
            mCursor = mWritableDatabase.rawQuery(query, null);
            // Every row is visited, but each pass builds a fresh response, so the last row wins.
            // An empty table returns null.
            if (mCursor.moveToFirst()) {
                do {

                    pathFinderResponse = new PathFinderResponse();
                    Data data = new Data();

                    String uid = mCursor.getString(mCursor.getColumnIndex(UID));
                    data.setUid(uid);

                    String quickbox_login = mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_LOGIN));
                    data.setQuickbloxLogin(quickbox_login);


                    String Quickbox_password = mCursor.getString(mCursor.getColumnIndex(QUICKBLOX_PASSWORD));
                    data.setQuickbloxPassword(Quickbox_password);


                    String first_name = mCursor.getString(mCursor.getColumnIndex(FIRST_NAME));
                    data.setFirstName(first_name);

                    String last_name = mCursor.getString(mCursor.getColumnIndex(LAST_NAME));
                    data.setLastName(last_name);

                    String Chat_id = mCursor.getString(mCursor.getColumnIndex(CHAT_ID));
                    data.setChatId(Chat_id);

                    String profile_pic = mCursor.getString(mCursor.getColumnIndex(PROFILE_PIC));
                    data.setProfilePic(profile_pic);

                    String bio = mCursor.getString(mCursor.getColumnIndex(BIO));
                    data.setBio(bio);

                    String update = mCursor.getString(mCursor.getColumnIndex(UPDATED));
                    // A null column leaves Data's default in place. A non-digit value makes
                    // Integer.valueOf throw; the catch logs it and returns the response already
                    // created for this row, without its Data set.
                    if (update != null) {
                        data.setUpdated(Integer.valueOf(update));
                    }

                    pathFinderResponse.setData(data);

                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error(TABLE_QUERY, "", e);
        } finally {
            closeCursor(mCursor);
        }

        return pathFinderResponse;
    }

    public String getProfilePic(int chatID) {
        String profile_url = "";
        // The int is quoted so it compares as text against chat_id; chatID 42 gives WHERE
        // chat_id='42'. Only the first matching row is read, and "" is returned when none matches.
        String select = "SELECT profile_pic FROM "+TABLE_NAME+" WHERE "+ CHAT_ID +"='"+chatID+"';";
        Logger.info(TAG, "Query for profile url=>>>>>>>"+select);
        Cursor cur = mWritableDatabase.rawQuery(select, null);

        if (cur.moveToFirst()) {
            profile_url= cur.getString(cur.getColumnIndex(PROFILE_PIC));
        }
        cur.close();


        return profile_url;

    }


}
