/*
 * Creates the SQLite file with one table for each name in the buffer's table list, and offers
 * insert, query, delete and raw SQL on it. Each operation opens the database, does its work and
 * closes the helper before returning, so no connection is held between calls. Values go in as
 * strings and come back as lists of strings in cursor column order.
 */
package com.example.administrator.myappzeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The persistent store: an SQLite database with the buffer's three tables, every column but _id
 * as text.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cooLauncherDB.db";
    /**
     * Read in step with CooBufferDatabaseAdapter.tableList in onCreate, so entry i must describe
     * table i.
     */
    private static final String[][] columns = new String[][]{CooBufferDatabaseAdapter.column_CooLauncherLog,
            CooBufferDatabaseAdapter.column_CooGuardSystemParam, CooBufferDatabaseAdapter.column_CooLauncherForbbid};

    public DBAdapter(Context ctx){
        // The version is 1 and onUpgrade is empty, so raising the version would not change
        // existing tables.
        super(ctx, DATABASE_NAME, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < CooBufferDatabaseAdapter.tableList.length; i++) {
            String sql = "create table " + CooBufferDatabaseAdapter.tableList[i] + " (_id integer primary key autoincrement";
            // Starts at index 1, so entry 0 of each column list gets no text column; the integer
            // _id key is always the first column.
            for (int k = 1; k < columns[i].length; k++) {
                sql += ", " + columns[i][k] + " text";
            }
            db.execSQL(sql + ")");
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public long[] addData(String tablename, List<Map<String, Object>> prms){
        long[] id = new long[prms.size()];
        SQLiteDatabase db = getWritableDatabase();
        for (int j = 0; j < prms.size(); j++) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Object> entry : prms.get(j).entrySet()) {
                // Non-null values are stored through toString, so 5 and "5" are saved alike.
                values.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
            // insert returns the new row id, or -1 if the row could not be inserted.
            id[j] = db.insert(tablename, null, values);
        }
        close();
        return id;
    }
    public List<List<String>> getAllData(
            String tablename,String[] columnlist,String argnamelist,String[] argvaluelist,String orderby,String limit){
        List<List<String>> returnTable = new ArrayList<List<String>>();
        Cursor cursor = getReadableDatabase().query(tablename, columnlist, argnamelist, argvaluelist, null, null, orderby, limit);
        while (cursor.moveToNext()) {
            List<String> r = new ArrayList<String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                r.add(cursor.getString(j));
            }
            returnTable.add(r);
        }
        cursor.close();
        close();
        return returnTable;
    }
    public String deleteData(String tablename, String argnamelist, String[] argvaluelist){
        getWritableDatabase().delete(tablename, argnamelist, argvaluelist);
        close();
        return "1";
    }
    public String excuteSql(String sql){
        getWritableDatabase().execSQL(sql);
        close();
        return "1";
    }
}
