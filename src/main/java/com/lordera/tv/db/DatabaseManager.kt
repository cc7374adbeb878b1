package com.lordera.tv.db

import android.database.sqlite.SQLiteDatabase
import android.util.Log

/**
 * @desc This class manages database connection.
 */

class DatabaseManager {

    /**
     * @desc Counts open requests so the connection is shared.
     */
    private var mOpenCounter = 0

    /**
     * @desc The database.
     */
    private var database: SQLiteDatabase? = null

    /**
     * @desc Synchronize threads database access.
     */
    @Synchronized
    fun openDatabase(): SQLiteDatabase? {
        mOpenCounter++
        Log.d(TAG, "DATABASE: OPEN $mOpenCounter")
        if (mOpenCounter == 1) {
            try {
                database = helper!!.writableDatabase
            } catch (e: Exception) {
                mOpenCounter--
                throw e
            }
        }
        return database
    }

    /**
     * @desc Synchronize threads database access.
     */
    @Synchronized
    fun closeDatabase() {
        mOpenCounter--
        Log.d(TAG, "DATABASE: count down $mOpenCounter")
        if (mOpenCounter == 0) {
            Log.d(TAG, "DATABASE: CLOSE")
            database!!.close()
        }
    }

    companion object {

        /**
         * @desc This is instance of single connection.
         */
        private var instance: DatabaseManager? = null

        /**
         * @desc Helper for creating database and tables.
         */
        private var helper: SQLiteHelper? = null

        private const val TAG = "MY_TAG_LOG"

        /**
         * @desc Initialize instance of connection.
         */
        @JvmStatic
        @Synchronized
        fun initializeInstance(helper: SQLiteHelper) {
            Log.d(TAG, "DATABASE: initialize")
            if (instance == null) {
                instance = DatabaseManager()
                DatabaseManager.helper = helper
            }
        }

        /**
         * @desc Return instance of connection.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): DatabaseManager {
            Log.d(TAG, "DATABASE: getInstanceJSON")
            if (instance == null) {
                throw IllegalStateException(DatabaseManager::class.java.simpleName +
                        " is not initialized, call initializeInstance(..) method first.")
            }
            return instance!!
        }
    }
}
