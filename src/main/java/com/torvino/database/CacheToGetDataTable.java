/*
 * Mirrors a list of ToGetToGiveData entries in a SQLite table keyed by a unique text id, holding a
 * label, an updated number and a 0/1 selection flag. Both insert paths turn a
 * ToGetToGiveResponse's getData() list into one multi-row INSERT OR REPLACE, so each incoming id
 * replaces its stored row or adds a new one. The plain insert overwrites the flag;
 * insertWithPreviousValueCheck keeps the stored flag for unselected entries. getAllToGetData reads
 * every row back, while update, delete and the one-argument insert do nothing.
 */
package com.torvino.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.torvino.Response.ToGetToGiveData;
import com.torvino.Response.ToGetToGiveResponse;
import com.torvino.util.Logger;
import com.pelvarel.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CacheToGetDataTable extends IODBaseTable {

    private static final String TABLE_NAME = "cache_to_get_table";
    /**
     * The UNIQUE constraint on id is what makes INSERT OR REPLACE swap out an existing entry
     * instead of adding a second row for it.
     */
    private static final String TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " id VARCHAR2(50) UNIQUE, updated INTEGER, label VARCHAR2(50), is_selected INTEGER);";

    private static CacheToGetDataTable sObj;
    private final static String TAG = "CacheToGetDataTable";

    private static final String ID = "id";
    private static final String UPDATED = "updated";
    private static final String LABEL = "label";
    private static final String IS_SELECTED = "is_selected";

    private CacheToGetDataTable() {
        super(TABLE_NAME);
    }

    public static CacheToGetDataTable getInstance() {
        if (sObj == null) {
            sObj = new CacheToGetDataTable();
        }
        return sObj;
    }

    public static String getTableQuery(){
        return  TABLE_QUERY;
    }

    @Override
    protected ContentValues getContentValues(BaseModel model, boolean isNewRecord) {
        // Returns null; the insert methods here build SQL text directly and never use
        // ContentValues.
        return null;
    }

    @Override
    protected ArrayList<BaseModel> getAllData(String key, String[] selectionArgs) {
        return null;
    }

    /**
     * Exceptions are printed and the rows read so far are returned, so the list is never null but
     * may be partial or empty.
     */
    public ArrayList<ToGetToGiveData> getAllToGetData() {
        Cursor mCursor = null;
        ArrayList<ToGetToGiveData> mList = new ArrayList<>();
        try{
            String mQuery = "Select * from "+TABLE_NAME;
            mCursor = mWritableDatabase.rawQuery(mQuery, null);
            if(mCursor.moveToFirst()){
                int count = 0;
                do {
                    count++;
                    ToGetToGiveData mModel = new ToGetToGiveData();
                    int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    mModel.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                    mModel.setLabel(mCursor.getString(mCursor.getColumnIndex("label")));
                    mModel.setUpdated(mCursor.getInt(mCursor.getColumnIndex(UPDATED)));
                    boolean boolValue = false;
                    // Only a stored 1 counts as selected; 0 or any other value maps to false.
                    if(mCursor.getInt(mCursor.getColumnIndex("is_selected")) == 1){
                        boolValue = true;
                    }
                    mModel.setIs_selected(boolValue);
                    mList.add(mModel);

                    Logger.error(TAG, "getAllToGetData-->"+_id+"=="+mModel.getId()+"=="+mModel.getLabel()+"=="+boolValue);
                }while(mCursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            closeCursor(mCursor);
        }
        return mList;
    }

    /**
     * Does nothing; writes go through the two-argument insert or insertWithPreviousValueCheck.
     */
    @Override
    public void insert(BaseModel model) {

    }

    @Override
    public void insert(BaseModel model, DBQueryListener queryListener) {

        ToGetToGiveResponse mToGetToGiveResponse = (ToGetToGiveResponse) model;
        if(mToGetToGiveResponse != null){
            // Worked example: for items a (label x, updated 5, selected) and b (label y, updated
            // 7, unselected) the text ends VALUES ((SELECT _id from cache_to_get_table where id =
            // 'a'), 'a','x','5','1'), ((SELECT _id from cache_to_get_table where id = 'b'),
            // 'b','y','7','0').
            StringBuffer query=  new StringBuffer();
            query.append("INSERT OR REPLACE INTO " +TABLE_NAME +" ('_id','id','label','updated','is_selected') " +" VALUES ");
            List<ToGetToGiveData> items =  mToGetToGiveResponse.getData();
                // An empty list leaves nothing after VALUES, so execSQL throws and the listener
                // receives false.
                final int size = items.size();
            for (int i = 0; i < size; i++) {
                ToGetToGiveData item = items.get(i);
                // sqlEscapeString wraps the value in single quotes and doubles any inside it, so
                // O'Neil becomes 'O''Neil' and cannot end the literal early.
                String escapedId = DatabaseUtils.sqlEscapeString(String.valueOf(item.getId()));
                String escapedLabel = DatabaseUtils.sqlEscapeString(String.valueOf(item.getLabel()));
                // For a stored id this returns its current _id, so the replacement row keeps the
                // same _id. For a new id it yields NULL, and NULL in an INTEGER PRIMARY KEY column
                // receives a freshly assigned key.
                String mSubQuery = "(SELECT _id from "+TABLE_NAME+" where id = "+escapedId+")";
                int istrue = 0;
                if(item.getIs_selected()){
                    istrue = 1;
                }else{
                    istrue = 0;
                }

                if ((size-1)== i) {
                    // updated and the flag go in as quoted text such as '5' and '1'. Because those
                    // columns are declared INTEGER, SQLite stores that numeric text as integers,
                    // matching the == 1 check in getAllToGetData.
                    query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"','"+istrue+"') ");
                } else {
                    query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"','"+istrue+"'), ");
                }
            }
            Logger.error(TAG, "final ToGet Query-->"+query.toString());
            try{
                mWritableDatabase.execSQL(query.toString());
                // The listener is called without a null check in both the success and failure
                // paths, so this method needs a non-null one.
                queryListener.onResult(true);
            }catch (Exception se){
                se.printStackTrace();
                queryListener.onResult(false);
            }
        }


    }

    // Entries that arrive unselected keep the selection already stored for them.
    public void insertWithPreviousValueCheck(BaseModel model, DBQueryListener queryListener) {
        ToGetToGiveResponse mToGetToGiveResponse = (ToGetToGiveResponse) model;
        if(mToGetToGiveResponse != null){
            StringBuffer query=  new StringBuffer();
            query.append("INSERT OR REPLACE INTO " +TABLE_NAME +" ('_id','id','label','updated','is_selected') " +" VALUES ");
            List<ToGetToGiveData> items =  mToGetToGiveResponse.getData();
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                ToGetToGiveData item = items.get(i);
                String escapedId = DatabaseUtils.sqlEscapeString(String.valueOf(item.getId()));
                String escapedLabel = DatabaseUtils.sqlEscapeString(String.valueOf(item.getLabel()));
                String mSubQuery = "(SELECT _id from " + TABLE_NAME + " where id = " + escapedId + ")";
                String is_selectedQuery = "";
                int istrue = 0;
                if(!item.getIs_selected()){
                    // An unselected item gets this subquery in place of a literal flag, so its
                    // replacement row copies the is_selected stored for that id. A new id has no
                    // stored row, so NULL is written.
                    is_selectedQuery = "(SELECT is_selected from "+TABLE_NAME+" where id = "+escapedId+")";
                }else if(item.getIs_selected()){
                    istrue = 1;
                }else{
                    istrue = 0;
                }
                if ((size-1)== i) {
                    if(item.getIs_selected()) {
                        query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"','"+istrue+"') ");
                    } else{
                        query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"',"+is_selectedQuery+") ");
                    }
                } else {
                    if(item.getIs_selected()) {
                        query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"','"+istrue+"'), ");
                    } else{
                        query.append("("+mSubQuery+", "+escapedId+","+escapedLabel+",'"+item.getUpdated()+"',"+is_selectedQuery+"), ");
                    }
                }
            }
            Logger.error(TAG, "final ToGet Query-->"+query.toString());
            try{
                mWritableDatabase.execSQL(query.toString());
                queryListener.onResult(true);
            }catch (Exception se){
                se.printStackTrace();
                queryListener.onResult(false);
            }
        }
    }

    @Override
    void update(BaseModel model, String uid) {

    }

    @Override
    void update(BaseModel model, String uid, DBQueryListener queryListener) {

    }

    /**
     * Does nothing, and no method in this class removes rows, so ids missing from later responses
     * remain in the table.
     */
    @Override
    void delete(String uid) {

    }

    @Override
    void delete(String uid, DBQueryListener queryListener) {

    }
}
