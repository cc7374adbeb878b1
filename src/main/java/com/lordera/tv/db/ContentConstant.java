/*
 * Holds the string constants for the app's SQLite schema and its content provider. These are table
 * and column names, the CREATE TABLE and CREATE INDEX statements built from them, and the URIs and
 * MIME types for downloads/video. The Bible tables are split up: books belong to groups, names of
 * books and groups are stored once per language, verse positions sit in BIBLE_BOOK_TEXT, and each
 * translation's text for a position sits in BIBLE_TEXT_TRANSLATION. The statements concatenate
 * these names, so renaming a constant changes the generated schema.
 */
package com.lordera.tv.db;

import android.content.ContentResolver;
import android.net.Uri;

public interface ContentConstant {
    String FILE_NAME = "FILE_NAME";
    String NAME = "NAME";
    String DEFAULT_NAME = "DEFAULT_NAME";
    /**
     * The Bible tables use this as their key column, but their foreign keys spell "(_id)"
     * literally, so the two must stay equal.
     */
    String DEFAULT_ID = "_id";
    String LAST_MODIFICATION = "LAST_MODIFICATION";

    String TAG = "MY_TAG_LOG";
    String INTENT_ACTION = "com.welrivia.fourth.dimension.changes_in_database";

    /**
     * Column names for push_notification; CREATE_PUSH_NOTIFICATION_TABLE writes the same names as
     * literals instead of using these, so both must change together.
     */
    String PUSH_NOTIFICATION_ID = "id";
    String WINDOW_ID = "window_id";
    String LANG = "language";
    String NOTIFICATIONS_AMOUNT = "notifications_amount";

    /**
     * Column names for user_locations, repeated as literals in CREATE_USER_LOCATIONS_TABLE;
     * USER_LOCATION_ID has the same value "id" as PUSH_NOTIFICATION_ID.
     */
    String USER_LOCATION_ID = "id";
    String USER_ID = "user_id";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String CREATION_TIME = "creation_time";
    String TYPE = "type";

    //Bible tables

    String BIBLE_BOOK_GROUP = "BIBLE_BOOK_GROUP";

    // Books ---------------------------------------------
    String BIBLE_BOOK = "BIBLE_BOOK";

    String BIBLE_BOOK_GROUP_NAME = "BIBLE_BOOK_GROUP_NAME";

    String BIBLE_BOOK_NAME = "BIBLE_BOOK_NAME";

    String BIBLE_TRANSLATION = "BIBLE_TRANSLATION";

    String LANGUAGE = "LANGUAGE";


    // Books content ---------------------------------------------

    String BIBLE_BOOK_TEXT = "BIBLE_BOOK_TEXT";

    /**
     * These two and BIBLE_BOOK_TEXT_INDEX are index names, not tables; the CREATE INDEX statements
     * below use them.
     */
    String BIBLE_TEXT_INDEX_TRANSLATION =
            "BIBLE_TEXT_INDEX_TRANSLATION_ID";

    String BIBLE_BOOK_TEXT_INDEX = "BIBLE_BOOK_TEXT_INDEX";

    // ---------------------------------------------------------

    String BIBLE_TEXT_TRANSLATION = "BIBLE_TEXT_TRANSLATION";

    String BIBLE_TEXT_INDEX_BOOK_TEXT = "BIBLE_TEXT_INDEX_BOOK_TEXT_ID";

    String BOOK_GROUP_ID = "BOOK_GROUP_ID";

    String BOOK_ID = "BOOK_ID";

    String LANGUAGE_ID = "LANGUAGE_ID";

    String CHAPTER = "CHAPTER";

    String ROW = "ROW";

    String CODE = "CODE";

    String TRANSLATION_ID = "TRANSLATION_ID";

    String BOOK_TEXT_ID = "BOOK_TEXT_ID";

    String TEXT = "TEXT";

    //  table BOOKS;

    String CREATE_BIBLE_BOOK_TABLE = "CREATE TABLE " + BIBLE_BOOK + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            BOOK_GROUP_ID + " Integer NOT NULL,\n" +
            DEFAULT_NAME + " Varchar(64) NOT NULL,\n" +
            FILE_NAME + " Varchar(128),\n" +
            LAST_MODIFICATION + " TimeStamp,\n" +
            "FOREIGN KEY (BOOK_GROUP_ID) REFERENCES " + BIBLE_BOOK_GROUP + " (_id)" +
            ");";

    /**
     * One row per book and language, so a book named in three languages has three rows here.
     */
    String CREATE_BIBLE_BOOK_NAME_TABLE = "CREATE TABLE " + BIBLE_BOOK_NAME + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            BOOK_ID + " Integer NOT NULL,\n" +
            LANGUAGE_ID + " Integer NOT NULL,\n" +
            NAME + " Varchar(64) NOT NULL,\n" +
            "FOREIGN KEY (" + BOOK_ID + ") REFERENCES " + BIBLE_BOOK + " (_id),\n" +
            "FOREIGN KEY (" + LANGUAGE_ID + ") REFERENCES " + LANGUAGE + " (_id)" +
            ");";

    String CREATE_BIBLE_BOOK_GROUP_TABLE = "CREATE TABLE " + BIBLE_BOOK_GROUP + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            DEFAULT_NAME + " Varchar(64) NOT NULL" +
            ");";

    /**
     * Group names follow the same scheme as book names: one row per group and language.
     */
    String CREATE_BIBLE_BOOK_GROUP_NAME_TABLE = "CREATE TABLE " + BIBLE_BOOK_GROUP_NAME + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            BOOK_GROUP_ID + " Integer NOT NULL,\n" +
            LANGUAGE_ID + " Integer NOT NULL,\n" +
            NAME + " Varchar(64) NOT NULL,\n" +
            "FOREIGN KEY (" + BOOK_GROUP_ID + ") REFERENCES " + BIBLE_BOOK_GROUP + " (_id),\n" +
            "FOREIGN KEY (" + LANGUAGE_ID + ") REFERENCES " + LANGUAGE + " (_id)" +
            ");";

    /**
     * Stores only verse positions (book, chapter, row) under an auto-assigned _id; the text for
     * each position is stored per translation in BIBLE_TEXT_TRANSLATION.
     */
    String CREATE_BIBLE_BOOK_TEXT_TABLE = "CREATE TABLE " + BIBLE_BOOK_TEXT + " (\n" +
            "_id Integer PRIMARY KEY AUTOINCREMENT,\n" +
            BOOK_ID + " Integer NOT NULL,\n" +
            CHAPTER + " Integer NOT NULL,\n" +
            ROW + " Integer NOT NULL,\n" +
            "FOREIGN KEY (" + BOOK_ID + ") REFERENCES " + BIBLE_BOOK + " (_id)" +
            ");";

    String CREATE_LANGUAGE_TABLE = "CREATE TABLE " + LANGUAGE + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            NAME + " Integer NOT NULL,\n" +
            CODE + " Char(2) NOT NULL" +
            ");";

    String CREATE_BIBLE_TRANSLATION_TABLE = "CREATE TABLE " + BIBLE_TRANSLATION + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            LANGUAGE_ID + " Integer NOT NULL,\n" +
            NAME + " Varchar(64) NOT NULL,\n" +
            "FOREIGN KEY (" + LANGUAGE_ID + ") REFERENCES " + LANGUAGE + " (_id)" +
            ");";

    /**
     * Links one translation to one verse position and holds its text; SQLite does not enforce the
     * declared Varchar(2048) length as a limit.
     */
    String CREATE_BIBLE_TEXT_TRANSLATION_TABLE = "CREATE TABLE " + BIBLE_TEXT_TRANSLATION + " (\n" +
            DEFAULT_ID + " Integer PRIMARY KEY NOT NULL,\n" +
            TRANSLATION_ID + " Integer NOT NULL,\n" +
            BOOK_TEXT_ID + " Integer NOT NULL,\n" +
            TEXT + " Varchar(2048) NOT NULL,\n" +
            "FOREIGN KEY (" + TRANSLATION_ID + ") REFERENCES " + BIBLE_TRANSLATION + " (_id),\n" +
            "FOREIGN KEY (" + BOOK_TEXT_ID + ") REFERENCES " + BIBLE_BOOK_TEXT + " (_id)" +
            ");";

    String TABLE_USER_LOCATIONS = "user_locations";
    String TABLE_PUSH_NOTIFICATION = "push_notification";
    /**
     * The CHECK clauses make an insert with a negative user_id or type fail.
     */
    String CREATE_USER_LOCATIONS_TABLE = "create table user_locations (" +
            "id integer primary key autoincrement, " +
            "user_id integer not null CHECK(user_id>=0), " +
            "longitude real not null,latitude real not null,creation_time datetime not null, " +
            "type integer not null CHECK(type>=0) " +
            ");";

    /**
     * Because of UNIQUE(window_id, language) ON CONFLICT REPLACE, inserting a second row for the
     * same window and language deletes the old row and keeps the new one, so an insert works as an
     * update of the stored amount.
     */
    String CREATE_PUSH_NOTIFICATION_TABLE = "create table push_notification (" +
            "id integer primary key autoincrement, " +
            "window_id integer not null, " +
            "language CHAR(2) not null, " +
            "notifications_amount " +
            " integer not null, " +
            " UNIQUE(window_id, language) ON CONFLICT REPLACE " +
            ");";

    /**
     * Speeds up lookups of translation text by translation id.
     */
    String CREATE_BIBLE_TEXT_INDEX_ONE = "CREATE INDEX " + BIBLE_TEXT_INDEX_TRANSLATION + " ON " +
            BIBLE_TEXT_TRANSLATION + " (" + TRANSLATION_ID + ");";

    /**
     * Speeds up lookups of every translation's text for one verse position, as used when comparing
     * translations.
     */
    String CREATE_BIBLE_TEXT_INDEX_TWO = "CREATE INDEX " + BIBLE_TEXT_INDEX_BOOK_TEXT + " ON " +
            BIBLE_TEXT_TRANSLATION + " (" + BOOK_TEXT_ID + ");";

    /**
     * Composite index on (BOOK_ID, CHAPTER): it serves lookups by book, or by book and chapter,
     * but not by CHAPTER alone.
     */
    String CREATE_BIBLE_BOOK_TEXT_INDEX = "CREATE INDEX " + BIBLE_BOOK_TEXT_INDEX + " ON " +
            BIBLE_BOOK_TEXT + " (" + BOOK_ID + "," + CHAPTER + ");";

    // database and columns consts
    String AUTHORITY = "com.welrivia.fourth.dimension";
    String CONTACT_PATH = "downloads/video";
    Uri CONTACT_CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/" + CONTACT_PATH);
    /**
     * Yields "vnd.android.cursor.dir/vnd.com.welrivia.fourth.dimension.downloads/video". The item
     * type below differs only in its "vnd.android.cursor.item" prefix.
     */
    String CONTACT_CONTENT_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + CONTACT_PATH;
    String CONTACT_CONTENT_ITEM_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AUTHORITY + "." + CONTACT_PATH;
    String TABLE_DOWNLOADS_VIDEO = "downloads_video";
    String DOWNLOADS_ID = "_id";
    String DOWNLOADS_VIDEO_ID = "video_id";
    String DOWNLOADS_VIDEO_NAME = "video_name";
    String DOWNLOADS_IMAGE_PATH = "image_path";
    String DOWNLOADS_VIDEO_PATH = "video_path";
    String DOWNLOADS_GROUP_ID = "group_id";
    String DOWNLOADS_GROUP_NAME = "group_name";
    String DOWNLOADS_CREATED_AT = "created_at";
    String DOWNLOADS_DOWNLOADED_AT = "downloaded_at";
    String DOWNLOADS_IS_DOWNLOADED = "is_downloaded";
    String DOWNLOADS_IS_FREE = "is_free";
    String DOWNLOADS_VIDEO_DURATION = "video_duration";
    /**
     * The constant name and the column string differ ("reference_video"), so queries must use the
     * constant and not a guessed column name.
     */
    String DOWNLOADS_DOWNLOADED_MANAGER_ID = "reference_video";

    /**
     * Refers to the same Uri object as CONTACT_CONTENT_URI under a second name.
     */
    Uri VIDEO_URI = CONTACT_CONTENT_URI;
    Uri VIDEO_DOWNLOADED_URI = Uri.parse("content://" + AUTHORITY + "/"
            + CONTACT_PATH + "/completed/#");

    String VIEWED_VIDEOS = "VIEWED_VIDEOS";

    String VIDEO_ID = "VIDEO_ID";

    String LAST_POSITION = "LAST_POSITION";

    /**
     * IF NOT EXISTS makes this statement do nothing when the table already exists; the other
     * CREATE TABLE strings fail in that case.
     */
    String CREATE_VIEWED_VIDEOS_TABLE = "CREATE TABLE IF NOT EXISTS "
            + VIEWED_VIDEOS + " (\n"
            + "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
            VIDEO_ID + " Integer NOT NULL,\n" +
            LAST_POSITION + " Integer NOT NULL" +
            ");";
}
