/*
 * Exposes the downloads_video table through a content provider whose UriMatcher tells the whole
 * table apart from single rows addressed by id. Each operation maps the URI to a match code and
 * folds an id from the last path segment into the SQL selection. It then opens the shared
 * connection from DatabaseManager, runs the call and closes the connection again. Changes are
 * announced through ContentResolver notifications, and updates by video id also send a broadcast.
 * Every method relies on the DatabaseManager initialization done in onCreate.
 */
package com.lordera.tv.db

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log

class ContentProvider : android.content.ContentProvider(), ContentConstant {

    companion object {
        private const val TAG = "MY_TAG_LOG"

        // UriMatcher
        const val URI_VIDEO = 1
        const val URI_VIDEO_ID = 2
        const val URI_DOWNLOAD_MANAGER_ID = 3

        private val uriMatcher: UriMatcher

        /**
         * Each "#" matches one numeric path segment, which later becomes the id in the selection;
         * paths outside these three patterns resolve to NO_MATCH.
         */
        init {
            uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            uriMatcher.addURI("com.welrivia.fourth.dimension", "downloads/video", URI_VIDEO)
            uriMatcher.addURI("com.welrivia.fourth.dimension", "downloads/video/#", URI_VIDEO_ID)
            uriMatcher.addURI(
                "com.welrivia.fourth.dimension", "downloads/video/completed/#",
                URI_DOWNLOAD_MANAGER_ID
            )
        }
    }

    /**
     * initializeInstance keeps only the first helper it receives, so later calls leave the
     * existing manager in place.
     */
    override fun onCreate(): Boolean {
        Log.d(TAG, "onCreate: Provider")
        DatabaseManager.initializeInstance(SQLiteHelper(context))
        return true
    }

    /**
     * Supports only the table and single-video codes; URI_DOWNLOAD_MANAGER_ID falls to the else
     * branch and throws.
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        var selection: String? = selection
        var sortOrder: String? = sortOrder
        Log.d(TAG, "query, $uri")
        when (uriMatcher.match(uri)) {
            ContentProvider.URI_VIDEO -> {
                Log.d(TAG, "URI_VIDEO")
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "created_at ASC"
                }
            }
            ContentProvider.URI_VIDEO_ID -> {
                val id = uri.lastPathSegment
                Log.d(TAG, "URI_VIDEO_ID, " + id)
                // Caller selection "status = 1" with a URI ending in 7 becomes "(status = 1) AND
                // video_id = 7"; the parentheses keep an OR in the caller's clause from escaping
                // the id filter.
                selection = if (TextUtils.isEmpty(selection)) {
                    "video_id = " + id
                } else {
                    "($selection) AND video_id = " + id
                }
            }
            else -> throw IllegalArgumentException("Wrong URI: $uri")
        }
        Log.d(TAG, "query: open database!!!!!!!!!!!!!!!")
        var cursor: Cursor? = null
        val db = DatabaseManager.getInstance().openDatabase()
        if (db != null) {
            cursor = db.query("downloads_video", projection, selection, selectionArgs,
                null, null, sortOrder)
        }
        // Runs the query now, while the connection is still open.
        cursor?.count
        // Observers are registered on CONTACT_CONTENT_URI rather than on the requested URI.
        cursor?.setNotificationUri(context!!.contentResolver, ContentConstant
            .CONTACT_CONTENT_URI)
        Log.d(TAG, "query: before close database!!!!!!!!!!!!!!!")
        // Decrements the shared counter; the connection closes only once every open call has been
        // matched by a close.
        DatabaseManager.getInstance().closeDatabase()
        Log.d(TAG, "query: close database!!!!!!!!!!!!!!!")
        return cursor
    }

    /**
     * Both single-row codes share the item type; unmatched URIs get null instead of an exception.
     */
    override fun getType(uri: Uri): String? {
        Log.d(TAG, "getType, $uri")
        return when (uriMatcher.match(uri)) {
            ContentProvider.URI_VIDEO -> "vnd.android.cursor.dir/vnd.com.welrivia.fourth.dimension.downloads/video"
            ContentProvider.URI_VIDEO_ID, ContentProvider.URI_DOWNLOAD_MANAGER_ID -> "vnd.android.cursor.item/vnd.com.welrivia.fourth.dimension.downloads/video"
            else -> null
        }
    }

    /**
     * Accepts only the table URI; the new row id is appended to CONTACT_CONTENT_URI, not to the
     * incoming URI, and listeners are notified about that new URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Log.d(TAG, "insert, $uri")
        if (uriMatcher.match(uri) != URI_VIDEO)
            throw IllegalArgumentException("Wrong URI: $uri")


        val db = DatabaseManager.getInstance().openDatabase()
        val rowID: Long? = db?.insert("downloads_video", null, values)
        val newUri = ContentUris.withAppendedId(ContentConstant.CONTACT_CONTENT_URI, rowID!!)
        context!!.contentResolver.notifyChange(newUri, null)
        DatabaseManager.getInstance().closeDatabase()
        return newUri
    }

    /**
     * For the table URI the caller's selection is used as is, so a null selection removes every
     * row.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out
    String>?): Int {
        var selection: String? = selection
        Log.d(TAG, "delete, " + uri)
        when (uriMatcher.match(uri)) {
            URI_VIDEO -> Log.d(TAG, "URI_VIDEO")
            ContentProvider.URI_VIDEO_ID -> {
                val id = uri.lastPathSegment
                Log.d(TAG, "URI_VIDEO_ID, $id")
                if (TextUtils.isEmpty(selection))
                    selection = "video_id = " + id
                else
                    selection = "($selection) AND video_id = " + id
            }
            else -> throw IllegalArgumentException("Wrong URI: $uri")
        }
        var deletedRows: Int? = null
        val db = DatabaseManager.getInstance().openDatabase()
        if (db != null) {
            deletedRows = db.delete("downloads_video", selection, selectionArgs)
        }
        DatabaseManager.getInstance().closeDatabase()
        context!!.contentResolver.notifyChange(uri, null)
        // Zero when no database was returned.
        return deletedRows ?: 0
    }

    /**
     * URI_DOWNLOAD_MANAGER_ID filters on reference_video instead of video_id; the id is combined
     * with any caller selection the same way as in query.
     */
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        var selection: String? = selection
        Log.d(TAG, "update, $uri")
        when (uriMatcher.match(uri)) {
            URI_VIDEO -> Log.d(TAG, "URI_VIDEO")
            ContentProvider.URI_DOWNLOAD_MANAGER_ID -> {
                val id = uri.lastPathSegment
                Log.d(TAG, "URI_DOWNLOAD_MANAGER_ID, $id")
                if (TextUtils.isEmpty(selection))
                    selection = "reference_video = " + id
                else
                    selection = "($selection) AND reference_video = " + id
            }
            ContentProvider.URI_VIDEO_ID -> {
                val id = uri.lastPathSegment
                Log.d(TAG, "URI_VIDEO_ID, $id")
                if (TextUtils.isEmpty(selection))
                    selection = "video_id = " + id
                else
                    selection = "($selection) AND video_id = " + id
            }
            else -> throw IllegalArgumentException("Wrong URI: $uri")
        }
        var updatedRows: Int? = null
        val db = DatabaseManager.getInstance().openDatabase()
        if (db != null) {
            updatedRows = db.update("downloads_video", values, selection,
                selectionArgs)
        }
        DatabaseManager.getInstance().closeDatabase()
        // Only single-video updates announce the change by broadcast, and they do so after the
        // connection is released.
        if (uriMatcher.match(uri) == URI_VIDEO_ID) {
            val intent = Intent()
            intent.action = "com.welrivia.fourth.dimension.changes_in_database"
            context!!.sendBroadcast(intent)
        }
        context!!.contentResolver.notifyChange(uri, null)
        return updatedRows ?: 0
    }
}
