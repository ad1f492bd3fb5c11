/*
 * Stores saved tip calculations in one SQLite table, each EzData as a row of twelve text columns
 * plus an integer id that SQLite assigns. SQLiteOpenHelper creates the table on first open. On a
 * version change it drops the table and creates it again, so saved rows are lost. Insert and
 * update both take their column values from toValues, so the two write the same columns. Reads
 * rebuild EzData objects in id order and put the row id back into each one.
 */
package com.eldanor.Sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The saved calculations: one table, a row for each EzData under an integer id. */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "eztips.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_EZDATA = "ezdata";
    private static final String KEY_ID = "id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value column is TEXT, so amounts and the up/down flag are kept as the exact
        // strings given. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + TABLE_EZDATA + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " noofpeople TEXT, checkamount TEXT, percentage TEXT, billamount TEXT, totalamount TEXT,"
                + " dividenoofpeople TEXT, perpersionup TEXT, perpersiondown TEXT, totalserveup TEXT,"
                + " totalservedown TEXT, isupselected TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, so whatever the old schema held, the new
        // table starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EZDATA);
        onCreate(db);
    }

    /** Returns the new row's id, or -1 when the insert fails. */
    public long addezdata(EzData ezdata) {
        return getWritableDatabase().insert(TABLE_EZDATA, null, toValues(ezdata));
    }

    /** Returns the number of rows changed. */
    public long UpdateRecord(EzData ezdata, String id) {
        // The id is bound as text, and the INTEGER primary key converts "3" to match row 3. When
        // no row has the id, the call returns 0 and writes nothing; it never inserts.
        return getWritableDatabase().update(TABLE_EZDATA, toValues(ezdata), KEY_ID + " = ?", new String[]{id});
    }

    /** A null id (nothing loaded) or an id of no row, such as "-1" after Clear, is not in the database. */
    public boolean CheckIsDataAlreadyInDBorNot(String id) {
        if (id == null) {
            return false;
        }
        // Only the id column is fetched, because the answer depends on the row count alone.
        Cursor cursor = getReadableDatabase().query(TABLE_EZDATA, new String[]{KEY_ID}, KEY_ID + " = ?",
                new String[]{id}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public ArrayList<EzData> getAllEzData() {
        ArrayList<EzData> list = new ArrayList<EzData>();
        // Ordering by id gives the order of insertion, so a list position here is the position
        // RetriveActivity later passes on.
        Cursor cursor = getReadableDatabase().query(TABLE_EZDATA, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            EzData ezdata = new EzData();
            // getColumnIndexOrThrow fails at once if a name here drifts from the CREATE TABLE
            // statement, instead of reading a wrong column.
            ezdata.setId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ID)));
            ezdata.setNoofpeople(cursor.getString(cursor.getColumnIndexOrThrow("noofpeople")));
            ezdata.setCheckamount(cursor.getString(cursor.getColumnIndexOrThrow("checkamount")));
            ezdata.setPercentage(cursor.getString(cursor.getColumnIndexOrThrow("percentage")));
            ezdata.setBillamount(cursor.getString(cursor.getColumnIndexOrThrow("billamount")));
            ezdata.setTotalamount(cursor.getString(cursor.getColumnIndexOrThrow("totalamount")));
            ezdata.setDividenoofpeople(cursor.getString(cursor.getColumnIndexOrThrow("dividenoofpeople")));
            ezdata.setPerpersionup(cursor.getString(cursor.getColumnIndexOrThrow("perpersionup")));
            ezdata.setPerpersiondown(cursor.getString(cursor.getColumnIndexOrThrow("perpersiondown")));
            ezdata.setTotalserveup(cursor.getString(cursor.getColumnIndexOrThrow("totalserveup")));
            ezdata.setTotalservedown(cursor.getString(cursor.getColumnIndexOrThrow("totalservedown")));
            ezdata.setIsupselected(cursor.getString(cursor.getColumnIndexOrThrow("isupselected")));
            ezdata.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
            list.add(ezdata);
        }
        cursor.close();
        return list;
    }

    /**
     * The id is left out, so insert lets SQLite pick one and update never rewrites the key. A null
     * getter value becomes an SQL NULL in its column.
     */
    private ContentValues toValues(EzData ezdata) {
        ContentValues values = new ContentValues();
        values.put("noofpeople", ezdata.getNoofpeople());
        values.put("checkamount", ezdata.getCheckamount());
        values.put("percentage", ezdata.getPercentage());
        values.put("billamount", ezdata.getBillamount());
        values.put("totalamount", ezdata.getTotalamount());
        values.put("dividenoofpeople", ezdata.getDividenoofpeople());
        values.put("perpersionup", ezdata.getPerpersionup());
        values.put("perpersiondown", ezdata.getPerpersiondown());
        values.put("totalserveup", ezdata.getTotalserveup());
        values.put("totalservedown", ezdata.getTotalservedown());
        values.put("isupselected", ezdata.getIsupselected());
        values.put("date", ezdata.getDate());
        return values;
    }
}
