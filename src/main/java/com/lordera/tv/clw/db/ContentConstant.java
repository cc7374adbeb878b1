/*
 * Shared constants for the local data layer: the provider's authority, path, MIME types and
 * content URIs, the table and column names, and the CREATE TABLE statements built from them.
 * ContentProvider implements this interface so it can use the names without qualifying them. Every
 * CREATE string uses IF NOT EXISTS, so running it against an existing database leaves that table
 * as it is.
 */
package com.lordera.tv.clw.db;

import android.net.Uri;

public interface ContentConstant {

    String TAG = "MY_TAG_LOG";
    /**
     * Action of the broadcast that ContentProvider.update sends after a single-audio update.
     */
    String INTENT_ACTION = "com.welrivia.tv.clw.changes_in_database";

    String AUTHORITY = "com.welrivia.tv.clw";

    /**
     * Path under AUTHORITY. The provider registers it bare, with "/#" for one audio id, and with
     * "/completed/#" for a download-manager reference.
     */
    String CONTACT_PATH = "downloads/audio";

    /**
     * getType returns this dir type for the bare path and the item type below for both id forms.
     */
    String CONTACT_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.welrivia.tv.clw.downloads/audio";

    String CONTACT_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.welrivia.tv.clw.downloads/audio";

    Uri CONTACT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTACT_PATH);

    Uri AUDIO_URI = ContentConstant.CONTACT_CONTENT_URI;

    /**
     * Built with the same "/completed/#" shape that the provider's matcher registers for
     * download-manager ids.
     */
    Uri AUDIO_DOWNLOADED_URI = Uri.parse("content://"
                    + AUTHORITY + "/" + CONTACT_PATH + "/completed/#");

    /**
     * Primary key column of every table created here, an autoincrement integer.
     */
    String DEFAULT_ID = "_id";

    String VIEWED_VIDEOS = "VIEWED_VIDEOS";
    String VIDEO_ID = "VIDEO_ID";
    String LAST_POSITION = "LAST_POSITION";

    /**
     * IMAGE_ID and IMAGES_ID hold the same column name, so downloaded_images and motivation_images
     * both key their images by image_id.
     */
    String IMAGE_ID = "image_id";
    String DOWNLOADED = "downloaded";

    String PHRASES = "phrases";
    String PHRASES_ID = "phrase_id";
    String MODIFIED_AT = "modified_at";
    String CREATED_AT = "created_at";
    String UPDATED_AT = "updated_at";
    String TEXT = "text";
    String IS_VISIBLE = "is_visible";
    String UPDATED = "updated";
    String IS_FAVOURITE = "is_favourite";
    String COUNTER = "counter";

    String DOWNLOADED_IMAGES = "downloaded_images";
    String IMAGES_ID = "image_id";

    String MOTIVATION_IMAGES = "motivation_images";
    String IMAGE_FILE = "file";
    String TITLE = "title";
    String PREV_FILE = "prev_file";

    String TABLE_DOWNLOADS_AUDIO = "downloads_audio";
    String DOWNLOADS_GROUP_ID = "group_id";
    String DOWNLOADS_AUDIO_ID = "audio_id";
    /**
     * Column holding a download-manager reference; the provider's "/completed/#" Uri filters on
     * it.
     */
    String DOWNLOADS_DOWNLOADED_MANAGER_ID = "reference_audio";
    String DOWNLOADS_AUDIO_NAME = "audio_name";
    String DOWNLOADS_AUDIO_DURATION = "audio_duration";
    String DOWNLOADS_IS_FREE = "is_free";
    String DOWNLOADS_IS_DOWNLOADED = "is_downloaded";

    String CREATE_VIEWED_VIDEOS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + VIEWED_VIDEOS + " (\n"
                    + DEFAULT_ID + " Integer PRIMARY KEY autoincrement NOT NULL,\n"
                    + VIDEO_ID + " Integer NOT NULL,\n"
                    + LAST_POSITION + " Integer NOT NULL);";


    /**
     * UPDATED, IS_FAVOURITE and COUNTER default to 0, so an insert may leave them out.
     */
    String CREATE_PHRASES_TABLE =
           "CREATE TABLE IF NOT EXISTS " + PHRASES + " (\n"
                    + DEFAULT_ID + " Integer PRIMARY KEY autoincrement NOT NULL,\n"
                    + PHRASES_ID + " Integer NOT NULL,\n"
                    + CREATED_AT + " Text NOT NULL,\n"
                    + UPDATED_AT + " Text NOT NULL,\n"
                    + TEXT + " Text NOT NULL,\n"
                    + UPDATED + " Integer DEFAULT 0,\n"
                    + IS_FAVOURITE + " Integer DEFAULT 0,\n"
                    + COUNTER + " Integer DEFAULT 0);";

    String CREATE_DOWNLOADED_IMAGES_TABLE =
            "CREATE TABLE IF NOT EXISTS " + DOWNLOADED_IMAGES + " (\n"
                    + DEFAULT_ID + " Integer PRIMARY KEY autoincrement NOT NULL,\n"
                    + IMAGES_ID + " Integer NOT NULL,\n"
                    + DOWNLOADED + " Integer NOT NULL);";

    /**
     * MODIFIED_AT is stored as Real, and PREV_FILE and TITLE are the only nullable columns.
     */
    String CREATE_MOTIVATION_IMAGE_TABLE =
          "CREATE TABLE IF NOT EXISTS " + MOTIVATION_IMAGES + " (\n"
                   + DEFAULT_ID + " Integer PRIMARY KEY autoincrement NOT NULL,\n"
                   + IMAGE_ID + " Integer NOT NULL,\n"
                   + MODIFIED_AT + " Real NOT NULL,\n"
                   + IMAGE_FILE + " Text NOT NULL,\n"
                   + PREV_FILE + " Text,\n"
                   + IS_VISIBLE + " Integer NOT NULL,\n"
                   + TITLE + " Text);";

}
