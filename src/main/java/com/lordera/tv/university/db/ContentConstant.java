/*
 * Shared constants for the audio downloads content provider and the app's SQLite tables: the
 * authority, URIs, MIME types, table and column names, and CREATE TABLE statements.
 */
package com.lordera.tv.university.db;

import android.net.Uri;

/**
 * ContentProvider implements this interface so it can use these names without a prefix.
 */
public interface  ContentConstant {
    String TAG = "MY_TAG_LOG";
    /**
     * Action of the broadcast that ContentProvider.update sends after an update addressed by audio
     * id.
     */
    String INTENT_ACTION ="com.welrivia.tv.university.changes_in_database";
    String AUTHORITY = "com.welrivia.tv.university";
    String CONTACT_PATH = "downloads/audio";
    /**
     * Resolves to "vnd.android.cursor.dir/vnd.com.welrivia.tv.university.downloads/audio"; the item
     * type differs only in the "item" prefix.
     */
    String CONTACT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd" + "." + AUTHORITY + "." + CONTACT_PATH;
    String CONTACT_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd" + "." + AUTHORITY + "." + CONTACT_PATH;
    Uri CONTACT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTACT_PATH);
    /**
     * Alias of CONTACT_CONTENT_URI. Downloader.download inserts new download rows here.
     */
    Uri AUDIO_URI = CONTACT_CONTENT_URI;
    /**
     * Written in the same completed/# form that the provider registers for lookups by
     * DownloadManager reference.
     */
    Uri AUDIO_DOWNLOADED_URI = Uri.parse("content://" + AUTHORITY + "/downloads/audio/completed/#");

    String TABLE_DOWNLOADS_AUDIO = "downloads_audio";
    String DOWNLOADS_AUDIO_ID = "audio_id";
    String DOWNLOADS_AUDIO_NAME = "audio_name";
    String DOWNLOADS_AUDIO_DURATION = "audio_duration";
    String DOWNLOADS_IS_FREE = "is_free";
    String DOWNLOADS_IS_DOWNLOADED = "is_downloaded";
    /**
     * Holds the id returned by DownloadManager.enqueue, which the completed/# update path matches
     * on.
     */
    String DOWNLOADS_DOWNLOADED_MANAGER_ID = "reference_audio";
    String DOWNLOADS_GROUP_ID = "group_id";

    /**
     * Name of the autoincrement primary key in the tables created below.
     */
    String DEFAULT_ID  = "_id";

    String CREATE_VIEWED_VIDEOS_TABLE = "CREATE TABLE IF NOT EXISTS VIEWED_VIDEOS (\n" +
            "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
            "VIDEO_ID Integer NOT NULL,\n" +
            "LAST_POSITION Integer NOT NULL);";
    String VIEWED_VIDEOS = "VIEWED_VIDEOS";
    String LAST_POSITION = "LAST_POSITION";
    String VIDEO_ID = "VIDEO_ID";

    /**
     * New phrase rows start with updated, is_favourite and counter at 0. The two dates are stored
     * as text.
     */
    String CREATE_PHRASES_TABLE = "CREATE TABLE IF NOT EXISTS phrases (\n" +
            "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
            "phrase_id Integer NOT NULL,\n" +
            "created_at Text NOT NULL,\n" +
            "updated_at Text NOT NULL,\n" +
            "text Text NOT NULL,\n" +
            "updated Integer DEFAULT 0,\n" +
            "is_favourite Integer DEFAULT 0,\n" +
            "counter Integer DEFAULT 0);";
    String PHRASES = "phrases";
    String PHRASES_ID = "phrase_id";
    String CREATED_AT = "created_at";
    String UPDATED_AT = "updated_at";
    String TEXT = "text";
    String UPDATED = "updated";
    String IS_FAVOURITE = "is_favourite";
    String COUNTER = "counter";

    String CREATE_DOWNLOADED_IMAGES_TABLE = "CREATE TABLE IF NOT EXISTS downloaded_images (\n" +
            "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
            "image_id Integer NOT NULL,\n" +
            "downloaded Integer NOT NULL);";
    /**
     * prev_file and title may be null, and modified_at is a floating-point column.
     */
    String CREATE_MOTIVATION_IMAGE_TABLE = "CREATE TABLE IF NOT EXISTS motivation_images (\n" +
            "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
            "image_id Integer NOT NULL,\n" +
            "modified_at Real NOT NULL,\n" +
            "file Text NOT NULL,\n" +
            "prev_file Text,\n" +
            "is_visible Integer NOT NULL,\n"+
            "title Text);";

    String DOWNLOADED_IMAGES = "downloaded_images";
    /**
     * IMAGES_ID and IMAGE_ID name the same image_id column, which both image tables use.
     */
    String IMAGES_ID = "image_id";
    String DOWNLOADED = "downloaded";

    String MOTIVATION_IMAGES = "motivation_images";
    String IMAGE_ID = "image_id";
    String MODIFIED_AT = "modified_at";
    String IMAGE_FILE = "file";
    String PREV_FILE = "prev_file";
    String IS_VISIBLE = "is_visible";
    String TITLE = "title";
}
