/*
 * Keeps persistent counter requests in a SQLite table as a process-wide singleton, so they can be
 * read back later in the order they were added. initialize must run before getInstance returns
 * anything. The constructor reads the size limit, opens the table and counts its rows into count,
 * which enqueue and dequeue then keep in step with the table. enqueue stores a request as JSON,
 * first dropping the oldest row when the limit is reached, and dequeue reads and deletes the row
 * with the lowest id. If opening the database fails, dbHelper stays null and both methods do
 * nothing.
 */
package com.ixderia.sgsdk.tgsdklib.counter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.request.CounterRequest;

import org.json.JSONException;

public final class CounterQueue
{
    private static CounterQueue     instance = null;
    private               SqliteHelper    dbHelper     = null;
    private               SQLiteDatabase  database     = null;
    private               int             count        = 0;
    /**
     * Static, so each construction overwrites it; the constructor sets it to 100 unless the config
     * gives a number.
     */
    private static int maxQueueSize =  100;

    private CounterQueue(Context context)
    {
        // A missing, empty or non-numeric "counterLimit" falls back to 100; for example "50" gives
        // 50 and "abc" gives 100.
        String maxStr = TGSDK.getSDKConfig("counterLimit");
        if(maxStr!=null&&0<maxStr.length())
        {
            try {
                maxQueueSize = Integer.parseInt(maxStr);
            }catch (NumberFormatException e)
            {
                e.printStackTrace();
                maxQueueSize = 100;
            }
        }else {
            maxQueueSize = 100;
        }
        try {

            if (null == dbHelper)
            {
                dbHelper = new SqliteHelper(context);
                database = dbHelper.getWritableDatabase();
                database.execSQL("CREATE TABLE IF NOT EXISTS counter_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT);");
            }

            database.beginTransaction();
            // The row count comes from reading every row; count must match the table at startup
            // because enqueue checks only count against the limit.
            Cursor cursor = database.rawQuery("SELECT * FROM counter_queue", null);
            if (null != cursor)
            {
                count = cursor.getCount();
                cursor.close();
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            TGSDKUtil.debug("counter_queue count : " + count);

            // With the table empty, removing its SQLITE_SEQUENCE entry makes AUTOINCREMENT ids
            // start again from 1.
            if (0 == count)
            {
                database.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'counter_queue'");
            }
        }
        catch (SQLiteException e)
        {
            // A null dbHelper is what enqueue and dequeue check before touching the database, so a
            // failed open turns both into no-ops.
            dbHelper = null;
            database = null;
            count = 0;
        }
    }

    public static CounterQueue getInstance()
    {
        synchronized (CounterQueue.class)
        {
            // Returns null until initialize has been called.
            return instance;
        }
    }

    public static void initialize(Context context)
    {
        synchronized (CounterQueue.class)
        {
            if (null == instance)
            {
                instance = new CounterQueue(context);
            }
        }
    }

    public final void enqueue(CounterRequest r)
    {
        // Requests not marked persistent are never stored.
        if ((null != dbHelper) && r.persistent)
        {
            try
            {
                /*检查队列大小*/
                if(count>=maxQueueSize)
                {
                    //移除最早一条
                    dequeue();
                }
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("content", r.toJson());
                // The new row id is written back into the request.
                r.id = database.insert("counter_queue", null, values); // id
                database.setTransactionSuccessful();
                database.endTransaction();
                // With a limit of 100 and 100 rows, dequeue brings count to 99 and this insert
                // returns it to 100.
                count++;
            }
            catch (SQLiteException e)
            {
            }
        }
    }

    public final CounterRequest dequeue()
    {
        /*移除最旧的一条*/
        CounterRequest r = null;
        if (null != dbHelper)
        {
            Cursor cursor = null;
            try
            {
                database.beginTransaction();
                // Since AUTOINCREMENT ids only grow, the lowest id is the oldest stored row.
                cursor = database.rawQuery("SELECT * FROM counter_queue ORDER BY id ASC LIMIT ?", new String[] { "1" });
                database.setTransactionSuccessful();
                database.endTransaction();
                if ((null != cursor) && cursor.getCount() > 0)
                {
                    if (cursor.moveToNext())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        r = CounterRequest.fromJson(content);
                        // A restored request is marked persistent and carries its row id.
                        r.persistent = true;
                        r.id = id;
                        database.beginTransaction();
                        database.execSQL("DELETE FROM counter_queue WHERE id = " + String.valueOf(id));
                        database.setTransactionSuccessful();
                        database.endTransaction();
                        // This guard keeps count from going below zero.
                        if (count > 0)
                        {
                            count--;
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // A row whose content fails to parse is not deleted, and null is returned.
                e.printStackTrace();
            }
            finally
            {
                if (null != cursor)
                {
                    cursor.close();
                }
            }

        }
        return r;
    }
}
