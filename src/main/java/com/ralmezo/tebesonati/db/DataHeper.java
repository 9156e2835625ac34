/*
 * Opens the app's SQLite database, which ships prebuilt in assets, reads every poem into Quote
 * objects in id order, and writes the favourite flag back. When the file is missing, callers run
 * copyDatabase before the first read.
 */
package com.ralmezo.tebesonati.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmezo.tebesonati.db.entity.Quote;
import com.ralmezo.tebesonati.utils.WriteLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataHeper extends SQLiteOpenHelper {
    public static final String DBNAME = "data.sqlite";

    public DataHeper(Context context) {
        super(context, DBNAME, null, 1);
    }

    /**
     * Empty because the schema and rows come from the bundled file, not from code.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // copies the bundled database over the one the first getReadableDatabase() made
    public boolean copyDatabase(Context context) {
        // Closing first releases the helper's open handle on the file about to be overwritten.
        close();
        try {
            InputStream inputStream = context.getAssets().open(DBNAME);
            OutputStream outputStream = new FileOutputStream(context.getDatabasePath(DBNAME));
            byte[] buff = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.close();
            inputStream.close();
            WriteLog.d("DataHeper", "database copied");
            return true;
        } catch (Exception e) {
            WriteLog.d("DataHeper", "database not copied: " + e);
            return false;
        }
    }

    public List<Quote> getAllPoem() {
        List<Quote> list = new ArrayList<>();
        // Columns are read by position, so indices 0, 1 and 2 must stay in the order of this
        // SELECT.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, body, is_favourist FROM poem ORDER BY id", null);
        while (cursor.moveToNext()) {
            list.add(new Quote(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return list;
    }

    public void updateDB(boolean isFavourite, int id) {
        ContentValues values = new ContentValues();
        values.put("is_favourist", isFavourite ? 1 : 0);
        // Stores 1 or 0; an id with no matching row updates nothing.
        getWritableDatabase().update("poem", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
