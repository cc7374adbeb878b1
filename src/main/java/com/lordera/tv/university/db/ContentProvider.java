/*
 * Exposes the downloads_audio table through a content provider in three forms: the whole
 * collection, one row by audio id, and, for updates only, one row by DownloadManager reference.
 * Each operation borrows the shared connection from DatabaseManager and gives it back before
 * returning. Every change is announced with notifyChange so cursors from query can refresh.
 * onCreate must run first, because it sets up the DatabaseManager singleton that the other methods
 * use.
 */
package com.lordera.tv.university.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ContentProvider extends android.content.ContentProvider implements ContentConstant {

    /**
     * Codes returned by UriMatcher. The audio id and completed cases each take a numeric last
     * segment.
     */
    static final int URI_AUDIO = 1;
    static final int URI_AUDIO_ID = 2;
    static final int URI_DOWNLOAD_MANAGER_ID = 3;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH, URI_AUDIO);
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/#", URI_AUDIO_ID);
        // Registered here but accepted only by getType and update; query and delete throw for it.
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/completed/#", URI_DOWNLOAD_MANAGER_ID);
    }

    /**
     * Runs before any other provider method. A later initializeInstance call with a different
     * helper is ignored.
     */
    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate: Provider");
        SQLiteHelper dbHelper = new SQLiteHelper(getContext());
        DatabaseManager.initializeInstance(dbHelper);
        return true;

    }

    /**
     * Accepts only the collection and by-audio-id URIs. The caller's selectionArgs are passed
     * through unchanged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(TAG, "query, " + uri.toString());
        String id;
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;
            case URI_AUDIO_ID:
                id = uri.getLastPathSegment();
                Log.d(TAG, "URI_VIDEO_ID, " + id);
                // The matcher's "#" accepts only digits, so the id put into SQL is numeric. A
                // caller's selection is kept and ANDed, e.g. "(is_downloaded = 1) AND audio_id =
                // 42".
                if (TextUtils.isEmpty(selection)) {
                    selection = DOWNLOADS_AUDIO_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + DOWNLOADS_AUDIO_ID + " = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        Log.d(TAG, "query: open database!!!!!!!!!!!!!!!");
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.query(TABLE_DOWNLOADS_AUDIO, projection, selection, selectionArgs, null,
                null, sortOrder);
        // Runs the query now, while the connection is still open.
        cursor.getCount();
        // Watching the collection URI lets this cursor see notifyChange calls for row URIs beneath
        // it, such as the ones insert produces.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTACT_CONTENT_URI);
        Log.d(TAG, "query: before close database!!!!!!!!!!!!!!!");
        // Gives back the borrowed connection. If no other caller holds it, the database closes
        // here.
        DatabaseManager.getInstance().closeDatabase();
        Log.d(TAG, "query: close database!!!!!!!!!!!!!!!");
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Log.d(TAG, "getType, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                return CONTACT_CONTENT_TYPE;
            case URI_AUDIO_ID:
            case URI_DOWNLOAD_MANAGER_ID:
                return CONTACT_CONTENT_ITEM_TYPE;
        }
        // Returns null for any URI the matcher does not recognise.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "insert, " + uri.toString());
        // Inserts go only to the collection URI; a row URI throws.
        if (uriMatcher.match(uri) != URI_AUDIO)
            throw new IllegalArgumentException("Wrong URI: " + uri);
        long rowID = DatabaseManager.getInstance().openDatabase().insert(TABLE_DOWNLOADS_AUDIO, null, values);
        // The appended number is the SQLite row id, so row 5 gives a URI ending in /5, while the
        // by-id paths filter on audio_id instead. SQLiteDatabase.insert returns -1 on failure, and
        // that value would end up in the URI.
        Uri resultUri = ContentUris.withAppendedId(CONTACT_CONTENT_URI, rowID);
        getContext().getContentResolver().notifyChange(resultUri, null);
        DatabaseManager.getInstance().closeDatabase();
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "delete, " + uri.toString());
        String id;
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;
            case URI_AUDIO_ID:
                id = uri.getLastPathSegment();
                Log.d(TAG, "URI_VIDEO_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    selection = DOWNLOADS_AUDIO_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + DOWNLOADS_AUDIO_ID + " = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // Returns the number of deleted rows. Observers are notified with the request URI even
        // when that number is zero.
        int cnt = DatabaseManager.getInstance().openDatabase().delete(TABLE_DOWNLOADS_AUDIO, selection, selectionArgs);
        DatabaseManager.getInstance().closeDatabase();
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Log.d(TAG, "update, " + uri.toString());
        String id;
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;

            case URI_AUDIO_ID:
                id = uri.getLastPathSegment();
                Log.d(TAG, "URI_VIDEO_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    selection = DOWNLOADS_AUDIO_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + DOWNLOADS_AUDIO_ID + " = " + id;
                }
                // Only updates by audio id send INTENT_ACTION, and the broadcast goes out after
                // the update runs.
                break;
            // Finds the row of a finished download by its DownloadManager id. For example, a URI
            // ending in /completed/1234 becomes the selection reference_audio = 1234.
            case URI_DOWNLOAD_MANAGER_ID:
                id = uri.getLastPathSegment();
                Log.d(TAG, "URI_DOWNLOAD_MANAGER_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    selection = DOWNLOADS_DOWNLOADED_MANAGER_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + DOWNLOADS_DOWNLOADED_MANAGER_ID + " = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        int cnt = DatabaseManager.getInstance().openDatabase().update(TABLE_DOWNLOADS_AUDIO, values, selection,
                selectionArgs);
        DatabaseManager.getInstance().closeDatabase();
        // Matches the URI again because the switch kept no record of which case ran.
        if (uriMatcher.match(uri) == URI_AUDIO_ID) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION);
            getContext().sendBroadcast(intent);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }
}
