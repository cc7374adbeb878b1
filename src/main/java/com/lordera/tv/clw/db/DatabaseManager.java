/*
 * Reference-counted holder of one writable SQLiteDatabase that callers such as the content
 * provider share. initializeInstance must run first, or getInstance throws IllegalStateException.
 * Each openDatabase needs exactly one matching closeDatabase: the database opens when the count
 * goes from 0 to 1 and closes when it returns to 0.
 */
package com.lordera.tv.clw.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseManager {

    private SQLiteDatabase database;
    private static DatabaseManager instance;
    private static final String TAG = "MY_TAG_LOG";
    private static SQLiteHelper helper;

    /**
     * Number of openDatabase calls not yet released, e.g. two opens and one close leave 1 and the
     * database still open.
     */
    private int mOpenCounter = 0;
    public static synchronized void initializeInstance(SQLiteHelper helperinstance) {
        Log.d(TAG, "DATABASE: initialize");
        if (instance == null) {
            instance = new DatabaseManager();
            helper = helperinstance;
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

    public synchronized SQLiteDatabase openDatabase() {
        if(mOpenCounter == 0) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        mOpenCounter++;
        Log.d(TAG, "DATABASE: OPEN " + mOpenCounter);
        return database;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        Log.d(TAG, "DATABASE: count down " + mOpenCounter);
        if(mOpenCounter == 0) {
            // Closing database
            Log.d(TAG, "DATABASE: CLOSE");
            database.close();

        }
    }

}
