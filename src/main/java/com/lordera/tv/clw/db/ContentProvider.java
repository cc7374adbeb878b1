/*
 * Serves the downloads_audio table through a content provider that matches three Uri shapes: the
 * whole collection, one audio by audio_id, and rows by download-manager reference. onCreate sets
 * up the shared DatabaseManager. Each query, insert, delete and update borrows the connection with
 * openDatabase and hands it back with closeDatabase, so the counted connection closes once no call
 * holds it. An id Uri becomes an extra WHERE term ANDed onto any selection the caller passes.
 * Writes notify the content resolver, and single-audio updates also send the INTENT_ACTION
 * broadcast.
 */
package com.lordera.tv.clw.db;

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
     * Codes the matcher returns. URI_DOWNLOAD_MANAGER_ID is accepted only by update and getType;
     * query and delete throw on it.
     */
    static final int URI_AUDIO = 1;
    static final int URI_AUDIO_ID = 2;
    static final int URI_DOWNLOAD_MANAGER_ID = 3;

    private static final UriMatcher uriMatcher;

    static {

        // NO_MATCH is returned for any Uri not registered below. That sends each method to its
        // IllegalArgumentException branch, except getType, which returns null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(AUTHORITY, CONTACT_PATH, URI_AUDIO);
        // "#" matches only a numeric segment, so ".../audio/completed/7" cannot be read as an
        // audio id and falls to the next pattern.
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/#", URI_AUDIO_ID);
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/completed/#", URI_DOWNLOAD_MANAGER_ID);

    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate: Provider");
        // Only the first call creates the manager; later calls keep the existing helper. Returning
        // true reports the provider as loaded.
        DatabaseManager.initializeInstance(new SQLiteHelper(getContext()));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Log.d(TAG, "query, " + uri.toString());
        // The collection Uri passes the caller's selection through unchanged, including a null one
        // that selects every row.
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;
            case URI_AUDIO_ID:
                String id = uri.getLastPathSegment();
                Log.d(TAG, "URI_VIDEO_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    // The id filters audio_id, not _id. Example: selection "is_free = 1" on
                    // ".../audio/5" becomes "(is_free = 1) AND audio_id = 5".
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
        // No group-by or having. Projection, selection arguments and sort order come straight from
        // the caller, and a null projection returns all columns.
        Cursor cursor = db.query(TABLE_DOWNLOADS_AUDIO, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Runs the query now, while the connection is still open.
        cursor.getCount();

        // The cursor is told of changes to this Uri and to any child of it, such as the single-row
        // Uris that insert notifies.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTACT_CONTENT_URI);

        Log.d(TAG, "query: before close database!!!!!!!!!!!!!!!");

        // Releases this call's hold. If no other call holds the connection, the database closes
        // before the cursor is returned; its rows were read by the getCount above.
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
        // A Uri that matches no pattern has no type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(TAG, "insert, " + uri.toString());
        // Inserts go only to the collection Uri; an id Uri throws.
        if (uriMatcher.match(uri) != URI_AUDIO)
            throw new IllegalArgumentException("Wrong URI: " + uri);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        long rowID = db.insert(TABLE_DOWNLOADS_AUDIO, null, values);

        Uri resultUri = ContentUris.withAppendedId(CONTACT_CONTENT_URI, rowID);
        // Cursors from query watch the parent Uri, so notifying this child Uri reaches them.
        getContext().getContentResolver().notifyChange(resultUri, null);

        DatabaseManager.getInstance().closeDatabase();

        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(TAG, "delete, " + uri.toString());
        // Builds the selection the same way query does. On the collection Uri an empty selection
        // removes every row, because SQLiteDatabase.delete with a null where clause deletes all
        // rows.
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;
            case URI_AUDIO_ID:
                String id = uri.getLastPathSegment();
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

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int cnt = db.delete(TABLE_DOWNLOADS_AUDIO, selection, selectionArgs);

        DatabaseManager.getInstance().closeDatabase();

        // Notifies on the Uri as it was passed, after the connection is released.
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(TAG, "update, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case URI_AUDIO:
                Log.d(TAG, "URI_VIDEO");
                break;
            case URI_AUDIO_ID:
                String id = uri.getLastPathSegment();
                Log.d(TAG, "URI_VIDEO_ID, " + id);
                if (TextUtils.isEmpty(selection)) {
                    selection = DOWNLOADS_AUDIO_ID + " = " + id;
                } else {
                    selection = "(" + selection + ") AND " + DOWNLOADS_AUDIO_ID + " = " + id;
                }
                break;
            // Filters on reference_audio instead, e.g. ".../completed/42" with no selection
            // becomes "reference_audio = 42".
            case URI_DOWNLOAD_MANAGER_ID:
                // id was declared in the URI_AUDIO_ID case; all cases of a switch share one scope,
                // so it is reassigned here.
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

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // cnt counts the rows the selection matched, each of which receives the new values.
        int cnt = db.update(TABLE_DOWNLOADS_AUDIO, values, selection, selectionArgs);

        // Only single-audio updates send this broadcast, and it goes out after the update
        // runs.
        if (uriMatcher.match(uri) == URI_AUDIO_ID) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION);
            getContext().sendBroadcast(intent);
        }

        DatabaseManager.getInstance().closeDatabase();

        // Observers are notified after the connection is released, whichever Uri shape was used.
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }
}
