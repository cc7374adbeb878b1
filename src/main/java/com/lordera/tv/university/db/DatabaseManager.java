/*
 * Reference-counted shared SQLite connection. One process-wide instance hands the same writable
 * database to every caller that opens it, and closes it when the last one gives it back.
 */
package com.lordera.tv.university.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager {

    private int mOpenCounter = 0;
    private static final String TAG = ContentConstant.TAG;
    private static DatabaseManager instance;
    private static SQLiteHelper helper;
    private SQLiteDatabase database;

    /**
     * Only the first call creates the instance and stores its helper; later calls change nothing.
     */
    public static synchronized void initializeInstance(SQLiteHelper helper) {
        Log.d(TAG, "DATABASE: initialize");
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        Log.d(TAG, "DATABASE: getInstanceJSON");
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Each call must be paired with one closeDatabase. Example: two opens give a count of 2; the
     * first close leaves the database open at 1, and the second closes it at 0.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter == 0) {
            database = helper.getWritableDatabase();
        }
        mOpenCounter++;
        Log.d(TAG, "DATABASE: OPEN " + mOpenCounter);
        return database;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        Log.d(TAG, "DATABASE: count down " + mOpenCounter);
        if (mOpenCounter == 0) {
            Log.d(TAG, "DATABASE: CLOSE");
            database.close();
        }
    }
}
