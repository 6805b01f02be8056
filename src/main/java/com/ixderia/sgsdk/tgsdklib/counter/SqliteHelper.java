/*
 * Opens the counter database file at schema version 1 for CounterQueue. Both open-helper callbacks
 * are empty, so this class never creates or changes a table.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens CounterQueue's database file; CounterQueue creates its table itself.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "tgsdk_counter.db";

    public SqliteHelper(Context context) {
        // No cursor factory and version 1; a higher version would make SQLiteOpenHelper call the
        // empty onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
