/*
 * Shares one read-write SQLiteDatabase for a file in the app's database folder by counting opens.
 * open reopens the database if it is closed and increments the count. close decrements the count
 * and closes the database when it returns to zero.
 */
package com.drariria.ffrkwiki.controller.database;

import android.database.sqlite.SQLiteDatabase;

import com.drariria.ffrkwiki.FFRKApplication;

public class FFRKDatabaseConnection {
    private static final String TAG = "DbConnection";

    private SQLiteDatabase db;
    private String mDbName;
    private int mRefCount;
    private Object mLock = new Object();

    public FFRKDatabaseConnection(String dbName) {
        synchronized (mLock) {
            if (db == null || !db.isOpen()) {
                mDbName = dbName;
                mRefCount = 0;
            }
        }
    }

    public synchronized SQLiteDatabase open() {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(FFRKApplication.getInstance().getDatabasePath(mDbName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        mRefCount++;
        return db;
    }

    /**
     * Example: two opens and then one close leave the database open; the second close brings the
     * count to zero and closes it.
     */
    public synchronized void close() {
        mRefCount--;
        if (db != null) {
            if (mRefCount == 0) {
                db.close();
            }
        }
    }
}
