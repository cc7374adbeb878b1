/*
 * Keeps one local SQLite database for the app and wraps its reads and writes: records of
 * downloaded videos, unread notification counts per window and language, saved user locations,
 * playback positions of watched videos, and a Bible store split into languages, translations, book
 * groups, books, localized names, verse rows and verse texts. SQLiteOpenHelper calls onCreate for
 * a new file and onUpgrade when the stored version is below DATABASE_VERSION, and both must end at
 * the same schema. Data methods receive an already opened SQLiteDatabase from the caller rather
 * than opening one, and each method that runs a query closes its own cursor before returning. Many
 * Bible and notification queries filter by the app language read from App at call time, so their
 * results follow that setting. The Bible catalogue insert methods each empty their table and
 * reload it in full, while verse text is added per book by insertBookContent and removed per book
 * by deleteBook.
 */
package com.lordera.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordera.tv.App;
import com.lordera.tv.models.NotificationsInfo;
import com.lordera.tv.models.bible.Book;
import com.lordera.tv.models.bible.BookGroup;
import com.lordera.tv.models.bible.BookGroupName;
import com.lordera.tv.models.bible.BookName;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.models.bible.CompareTranslationModel;
import com.lordera.tv.models.bible.Language;
import com.lordera.tv.models.bible.SearchResult;
import com.lordera.tv.models.bible.Translation;
import com.lordera.tv.models.bible.downloadbook.DownloadBookItem;
import com.lordera.tv.models.bible.downloadbook.DownloadBookModel;
import com.lordera.tv.models.bible.downloadbook.DownloadBookTranslationItem;
import com.lordera.tv.models.bible.expandlistmodels.BookItem;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.college.UserLocation;
import com.lordera.tv.models.video.ViewedVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Instances are needed for onCreate, onUpgrade and the instance query methods; the static helpers
 * getContentValueFromShow, getVideoFromCursor, readTable, printTableInLog and
 * removeDownloadedVideo work only on the cursor or database passed to them.
 */
public class SQLiteHelper extends SQLiteOpenHelper implements ContentConstant {

    /**
     * File name of the database in the app's private database folder; changing it makes
     * SQLiteOpenHelper create a new empty file through onCreate and leaves the old file where it
     * is.
     */
    private static final String DATABASE_NAME = "database_tv_revival";
    /**
     * Schema version compared with the version stored in the file; raising it makes
     * SQLiteOpenHelper call onUpgrade with the old value, so each raise needs a matching
     * oldVersion branch there and the same change in onCreate.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * Statement run after the deletes in deleteLocations and deleteVideo to rebuild the file and
     * return freed pages; SQLite refuses VACUUM inside an open transaction, so those two methods
     * throw if the caller has begun one on db.
     */
    private static final String VACUUM = "VACUUM";

    /**
     * Only records name and version; the file is opened, created or upgraded lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once when the database file does not exist and builds the version 5 schema directly, so
     * onUpgrade never runs on a new install; any table added here must also be added in onUpgrade
     * for databases that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //downloaded videos table
        db.execSQL("create table downloads_video (_id integer primary key autoincrement, video_id integer not null, video_name text not null, video_duration integer, group_id integer not null, group_name text, created_at integer not null, is_downloaded integer, is_free integer, reference_video integer, downloaded_at integer, image_path text, video_path text );");

        //table to store notifications amount per window
        db.execSQL("create table push_notification (id integer primary key autoincrement, window_id integer not null, " +
                "language CHAR(2) not null, " +
                "notifications_amount  integer not null,  " +
                "UNIQUE(window_id, language) ON CONFLICT REPLACE " +
                ");");

        // The CHECK clauses make SQLite reject a negative user_id or type, which db.insert in
        // insertLocation reports by returning -1; creation_time receives the text produced by
        // getDateTime.
        db.execSQL("create table user_locations (id integer primary key autoincrement, " +
                "user_id integer not null CHECK(user_id>=0), " +
                "longitude real not null," +
                "latitude real not null," +
                "creation_time datetime not null, " +
                "type integer not null CHECK(type>=0) );");

        // _id is taken from the Book objects passed to insertBibleBooks rather than generated; the
        // foreign key names BIBLE_BOOK_GROUP, created below, which SQLite accepts because it
        // resolves foreign keys only when enforcing them.
        db.execSQL("CREATE TABLE BIBLE_BOOK (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "BOOK_GROUP_ID Integer NOT NULL,\n" +
                "DEFAULT_NAME Varchar(64) NOT NULL,\n" +
                "FILE_NAME Varchar(128),\n" +
                "LAST_MODIFICATION TimeStamp,\n" +
                "FOREIGN KEY (BOOK_GROUP_ID) REFERENCES BIBLE_BOOK_GROUP (_id));");

        // A group row holds only a default name; the names shown to users come from
        // BIBLE_BOOK_GROUP_NAME, joined by getBookGroups and getParentBookNameById.
        db.execSQL("CREATE TABLE BIBLE_BOOK_GROUP (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "DEFAULT_NAME Varchar(64) NOT NULL);");

        // One row per group and language; lookups reach the language through LANGUAGE and match it
        // by CODE, not by LANGUAGE_ID directly.
        db.execSQL("CREATE TABLE BIBLE_BOOK_GROUP_NAME (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "BOOK_GROUP_ID Integer NOT NULL,\n" +
                "LANGUAGE_ID Integer NOT NULL,\n" +
                "NAME Varchar(64) NOT NULL,\n" +
                "FOREIGN KEY (BOOK_GROUP_ID) REFERENCES BIBLE_BOOK_GROUP (_id),\n" +
                "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

        // One row per book and language; getBooks, getChildBookNameById and searchByString pick
        // the row of the wanted language through LANGUAGE.
        db.execSQL("CREATE TABLE BIBLE_BOOK_NAME (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "BOOK_ID Integer NOT NULL,\n" +
                "LANGUAGE_ID Integer NOT NULL,\n" +
                "NAME Varchar(64) NOT NULL,\n" +
                "FOREIGN KEY (BOOK_ID) REFERENCES BIBLE_BOOK (_id),\n" +
                "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

        // One row per verse position (book, chapter, row); insertBookContent sets _id from the
        // downloaded item id despite AUTOINCREMENT, and every translation of that verse in
        // BIBLE_TEXT_TRANSLATION points at this one row.
        db.execSQL("CREATE TABLE BIBLE_BOOK_TEXT (\n" +
                "_id Integer PRIMARY KEY AUTOINCREMENT,\n" +
                "BOOK_ID Integer NOT NULL,\n" +
                "CHAPTER Integer NOT NULL,\n" +
                "ROW Integer NOT NULL,\n" +
                "FOREIGN KEY (BOOK_ID) REFERENCES BIBLE_BOOK (_id));");

        // Serves the BOOK_ID and CHAPTER filters of getChaptersList and getChapterContent, and the
        // BOOK_ID filter in the subquery of deleteBook.
        db.execSQL("CREATE INDEX BIBLE_BOOK_TEXT_INDEX ON BIBLE_BOOK_TEXT (BOOK_ID,CHAPTER);");

        // insertBookContent leaves _id out, so SQLite assigns it as the rowid; TEXT holds one
        // verse in one translation and cannot be null.
        db.execSQL("CREATE TABLE BIBLE_TEXT_TRANSLATION (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "TRANSLATION_ID Integer NOT NULL,\n" +
                "BOOK_TEXT_ID Integer NOT NULL,\n" +
                "TEXT Varchar(2048) NOT NULL,\n" +
                "FOREIGN KEY (TRANSLATION_ID) REFERENCES BIBLE_TRANSLATION (_id),\n" +
                "FOREIGN KEY (BOOK_TEXT_ID) REFERENCES BIBLE_BOOK_TEXT (_id));");

        // Indexes the translation filter of getChapterContent; the index after it speeds the join
        // from verse rows to their texts and the IN lookup in deleteBook.
        db.execSQL("CREATE INDEX BIBLE_TEXT_INDEX_TRANSLATION_ID ON BIBLE_TEXT_TRANSLATION (TRANSLATION_ID);");

        db.execSQL("CREATE INDEX BIBLE_TEXT_INDEX_BOOK_TEXT_ID ON BIBLE_TEXT_TRANSLATION (BOOK_TEXT_ID);");

        // LANGUAGE_ID ties a translation to a language so getTranslations and searchByString can
        // keep only those of the app language.
        db.execSQL("CREATE TABLE BIBLE_TRANSLATION (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "LANGUAGE_ID Integer NOT NULL,\n" +
                "NAME Varchar(64) NOT NULL,\n" +
                "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

        // NAME is declared Integer, yet insertLanguages writes display names; under SQLite type
        // affinity a value that does not look like a number is kept as text, so getString reads it
        // back unchanged. CODE is compared with the upper-cased app language.
        db.execSQL("CREATE TABLE LANGUAGE (\n" +
                "_id Integer PRIMARY KEY NOT NULL,\n" +
                "NAME Integer NOT NULL,\n" +
                "CODE Char(2) NOT NULL);");

        // Holds the last playback position per video; VIDEO_ID carries no unique constraint, so
        // one row per video holds only if callers use updateVideo once a row exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS VIEWED_VIDEOS (\n" +
                "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
                "VIDEO_ID Integer NOT NULL,\n" +
                "LAST_POSITION Integer NOT NULL);");
    }

    /**
     * Steps are cumulative checks on oldVersion, each adding what a later version has: from 1 all
     * four blocks run, from 3 only the VIEWED_VIDEOS and clearing blocks, from 4 only the
     * clearing. newVersion is not read, so a later version needs its own oldVersion < N block.
     */
    @SuppressWarnings("Convert2streamapi")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 creates push_notification; any other old version skips
        // this block.
        if(oldVersion == 1){
            db.execSQL("create table push_notification (id integer primary key autoincrement, window_id integer not null, " +
                    "language CHAR(2) not null, " +
                    "notifications_amount  integer not null,  " +
                    "UNIQUE(window_id, language) ON CONFLICT REPLACE " +
                    ");");
        }

        // Creates the location table and the whole Bible schema with the same statements as
        // onCreate; plain CREATE TABLE fails on a table that already exists, so this guard has to
        // match exactly the versions that lack these tables.
        if(oldVersion < 3){
            db.execSQL("create table user_locations (id integer primary key autoincrement, " +
                    "user_id integer not null CHECK(user_id>=0), " +
                    "longitude real not null," +
                    "latitude real not null," +
                    "creation_time datetime not null, " +
                    "type integer not null CHECK(type>=0) );");

            db.execSQL("CREATE TABLE BIBLE_BOOK (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "BOOK_GROUP_ID Integer NOT NULL,\n" +
                    "DEFAULT_NAME Varchar(64) NOT NULL,\n" +
                    "FILE_NAME Varchar(128),\n" +
                    "LAST_MODIFICATION TimeStamp,\n" +
                    "FOREIGN KEY (BOOK_GROUP_ID) REFERENCES BIBLE_BOOK_GROUP (_id));");

            db.execSQL("CREATE TABLE BIBLE_BOOK_GROUP (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "DEFAULT_NAME Varchar(64) NOT NULL);");

            db.execSQL("CREATE TABLE BIBLE_BOOK_GROUP_NAME (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "BOOK_GROUP_ID Integer NOT NULL,\n" +
                    "LANGUAGE_ID Integer NOT NULL,\n" +
                    "NAME Varchar(64) NOT NULL,\n" +
                    "FOREIGN KEY (BOOK_GROUP_ID) REFERENCES BIBLE_BOOK_GROUP (_id),\n" +
                    "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

            db.execSQL("CREATE TABLE BIBLE_BOOK_NAME (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "BOOK_ID Integer NOT NULL,\n" +
                    "LANGUAGE_ID Integer NOT NULL,\n" +
                    "NAME Varchar(64) NOT NULL,\n" +
                    "FOREIGN KEY (BOOK_ID) REFERENCES BIBLE_BOOK (_id),\n" +
                    "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

            db.execSQL("CREATE TABLE BIBLE_BOOK_TEXT (\n" +
                    "_id Integer PRIMARY KEY AUTOINCREMENT,\n" +
                    "BOOK_ID Integer NOT NULL,\n" +
                    "CHAPTER Integer NOT NULL,\n" +
                    "ROW Integer NOT NULL,\n" +
                    "FOREIGN KEY (BOOK_ID) REFERENCES BIBLE_BOOK (_id));");

            db.execSQL("CREATE INDEX BIBLE_BOOK_TEXT_INDEX ON BIBLE_BOOK_TEXT (BOOK_ID,CHAPTER);");

            db.execSQL("CREATE TABLE BIBLE_TEXT_TRANSLATION (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "TRANSLATION_ID Integer NOT NULL,\n" +
                    "BOOK_TEXT_ID Integer NOT NULL,\n" +
                    "TEXT Varchar(2048) NOT NULL,\n" +
                    "FOREIGN KEY (TRANSLATION_ID) REFERENCES BIBLE_TRANSLATION (_id),\n" +
                    "FOREIGN KEY (BOOK_TEXT_ID) REFERENCES BIBLE_BOOK_TEXT (_id));");

            db.execSQL("CREATE INDEX BIBLE_TEXT_INDEX_TRANSLATION_ID ON BIBLE_TEXT_TRANSLATION (TRANSLATION_ID);");

            db.execSQL("CREATE INDEX BIBLE_TEXT_INDEX_BOOK_TEXT_ID ON BIBLE_TEXT_TRANSLATION (BOOK_TEXT_ID);");

            db.execSQL("CREATE TABLE BIBLE_TRANSLATION (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "LANGUAGE_ID Integer NOT NULL,\n" +
                    "NAME Varchar(64) NOT NULL,\n" +
                    "FOREIGN KEY (LANGUAGE_ID) REFERENCES LANGUAGE (_id));");

            db.execSQL("CREATE TABLE LANGUAGE (\n" +
                    "_id Integer PRIMARY KEY NOT NULL,\n" +
                    "NAME Integer NOT NULL,\n" +
                    "CODE Char(2) NOT NULL);");
        }

        // IF NOT EXISTS lets this step run without error even when the table is already there.
        if(oldVersion < 4){
            db.execSQL("CREATE TABLE IF NOT EXISTS VIEWED_VIDEOS (\n" +
                    "_id Integer PRIMARY KEY autoincrement NOT NULL,\n" +
                    "VIDEO_ID Integer NOT NULL,\n" +
                    "LAST_POSITION Integer NOT NULL);");
        }

        // Empties the download records but keeps the table; the statement touches rows only, not
        // any files on storage.
        if(oldVersion < 5){
            db.execSQL("DELETE FROM downloads_video");//clear downloads videos
        }
    }

    /**
     * Builds a downloads_video row for a video and its downloaded_file_reference, the value stored
     * in reference_video and read back by getVideoFromCursor as the download manager id.
     * is_downloaded starts at 0 and both paths start as null, so they have to be written later;
     * downloaded_at receives the show's creation time, not the current time.
     */
    public static ContentValues getContentValueFromShow(GroupItem show, long downloaded_file_reference){

        ContentValues values = new ContentValues();
        values.put("video_id", show.getId());
        values.put("video_name", show.getTitle());
        values.put("group_name", show.getGroupName());
        values.put("video_duration", show.getDuration());
        values.put("group_id", show.getGroupId());
        values.put("created_at", show.getCreatedAt());
        // ContentValues stores the Boolean as 1 or 0, which getVideoFromCursor turns back into a
        // boolean by comparing with 1.
        values.put("is_free", show.isFree());
        values.put("is_downloaded", 0);
        values.put("reference_video", downloaded_file_reference);
        values.put("downloaded_at", show.getCreatedAt());

        values.putNull("image_path");
        values.putNull("video_path");

        return values;
    }

    /**
     * Maps the row the cursor is on to a GroupItem; the cursor must already be positioned on a row
     * and carry every column read here, as a SELECT * on downloads_video does. created_at and
     * downloaded_at are not copied back.
     */
    public static GroupItem getVideoFromCursor(Cursor cursor){
        GroupItem video = new GroupItem();
        video.setId(cursor.getInt(cursor.getColumnIndex("video_id")));
        video.setTitle(cursor.getString(cursor.getColumnIndex("video_name")));
        video.setDuration(cursor.getInt(cursor.getColumnIndex("video_duration")));
        video.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
        video.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
        video.setFree(cursor.getInt(cursor.getColumnIndex("is_free")) == 1);
        // is_downloaded is passed through as an int, so values other than 0 and 1 reach GroupItem
        // unchanged.
        video.setDownloaded(cursor.getInt(cursor.getColumnIndex("is_downloaded")));
        video.setDownload_manager_id(cursor.getLong(cursor.getColumnIndex("reference_video")));
        video.setLocal_preview_image_path(cursor.getString(cursor.getColumnIndex("image_path")));
        video.setLocal_video_path(cursor.getString(cursor.getColumnIndex("video_path")));

        return video;
    }

    /**
     * Debug helper that dumps every downloads_video row to the log through printTableInLog and
     * closes the cursor afterwards.
     */
    public static void readTable(SQLiteDatabase db){
        Log.d("MY_TAG_LOG", "read data");
        Cursor cx = db.rawQuery("SELECT * FROM downloads_video", null);
        printTableInLog(cx);
        cx.close();
    }

    /**
     * Maps group_id to group_name for every group with at least one download row; an empty table
     * gives an empty map. DISTINCT works on the pair, so if one group_id was saved under two names
     * both rows come back and the one read last stays in the map.
     */
    public HashMap<Integer,String> getAllDownloadedGroups(SQLiteDatabase db){
        HashMap<Integer,String> groups = new HashMap<>();
        Cursor cursor = db.rawQuery(String.format("SELECT DISTINCT %s,%s FROM downloads_video","group_id","group_name"),null);
        if (cursor.moveToFirst()) {
            do {
                groups.put(cursor.getInt(cursor.getColumnIndex("group_id")),cursor.getString(cursor.getColumnIndex("group_name")));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }

    /**
     * Logs each row of a downloads_video cursor as tab-separated columns; it moves the cursor but
     * leaves closing to the caller, and for an empty cursor logs only the header line.
     */
    public static void printTableInLog(Cursor cursor){
        Log.d("MY_TAG_LOG", "printTableInLog: ");
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getString(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("video_id"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("group_id"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("created_at"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("is_downloaded"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("reference_video"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("downloaded_at"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("image_path"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("video_path"))+
                        " \t "
                );
            }while(cursor.moveToNext());
        }
    }

    /**
     * Deletes by video_id, not by the _id key, so every row saved for one video goes at once;
     * files on storage are not touched here.
     */
    public static void removeDownloadedVideo(SQLiteDatabase db,int id){
        db.execSQL("DELETE FROM downloads_video where video_id="+id);//delete by video id
    }

    /**
     * Returns 0 when no row exists for the window in the current app language.
     */
    public int getAmountOfNotificationsForWindow(int id_for_window, SQLiteDatabase db){
        // window_id is an int joined into the SQL text, while the language goes through the ?
        // placeholder; LIMIT 1 loses nothing because UNIQUE(window_id, language) allows one row
        // per pair.
        String sql ="SELECT notifications_amount FROM push_notification WHERE window_id = " +id_for_window+" AND language = ? LIMIT 1;";
        Cursor cursor = db.rawQuery(sql,new String[]{App.getInstance().getAppLanguage().toString()});
        int amount = 0;
        if (cursor.moveToFirst()) {
            amount = cursor.getInt(cursor.getColumnIndex("notifications_amount"));
        }
        cursor.close();
        return amount;
    }

    /**
     * Works as an upsert: the table's UNIQUE(window_id, language) ON CONFLICT REPLACE makes a
     * second insert for the same window and language delete the old row and write the new one,
     * e.g. storing 3 and then 5 for window 7 leaves one row holding 5.
     */
    public void insertAmountOfNotificationsForWindow(int window_id, int amount_of_notification, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("window_id",window_id);
        values.put("language", App.getInstance().getAppLanguage().toString());
        values.put("notifications_amount",amount_of_notification);
        db.insert("push_notification",null,values);
    }

    /**
     * Lists window and count pairs for the current app language only; the language's toString() is
     * placed in quotes inside the SQL, the same form insertAmountOfNotificationsForWindow stores.
     */
    public List<NotificationsInfo> getAllNotifications(SQLiteDatabase db){
       String query = "SELECT window_id, notifications_amount" +
               " FROM push_notification WHERE language = '" + App.getInstance().getAppLanguage() + "'";
        Cursor cursor = db.rawQuery(query,null);
        List<NotificationsInfo> info = new ArrayList<>();
        // The first row is read before the loop and each later row inside it, so an empty result
        // gives an empty list.
        if (cursor.moveToFirst()) {
            info.add(new NotificationsInfo(cursor.getInt(cursor.getColumnIndex("window_id")),cursor.getInt(cursor.getColumnIndex("notifications_amount"))));
            while(cursor.moveToNext()){
                info.add(new NotificationsInfo(cursor.getInt(cursor.getColumnIndex("window_id")),cursor.getInt(cursor.getColumnIndex("notifications_amount"))));
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Deletes only this window's row in the current language; counts saved for the same window
     * under other languages remain.
     */
    public void deleteNotifications(int win_id, SQLiteDatabase db){
        db.delete("push_notification","window_id="+win_id + " AND language = '" +App.getInstance().getAppLanguage() + "'",null);
    }

    /**
     * Replaces the whole LANGUAGE table. Display names are taken by position from the fixed
     * three-name array, not from the Language objects, so the list order must match it; a fourth
     * entry would index past the array and throw ArrayIndexOutOfBoundsException after three rows
     * are written.
     */
    public void insertLanguages(List<Language> languages, SQLiteDatabase db) {
        // Deleting first makes every call a full replace; if the loop throws, the table stays
        // partly filled unless the caller wraps the call in a transaction.
        db.delete("LANGUAGE", null, null);

        String[] languagesNames = {"Русский", "English", "Deutsch"};
        int counter = 0;
        for (Language language : languages) {
            ContentValues values = new ContentValues();
            values.put("_id", language.getId());
            values.put("CODE", language.getCode());
            values.put("NAME", languagesNames[counter]);
            db.insert("LANGUAGE", null, values);
            counter++;
        }
    }

    /**
     * Replaces every translation row with ids from the given objects; a repeated id makes
     * db.insert return -1 for the later entry, and the loop carries on with the rest.
     */
    public void insertTranslations(List<Translation> translations, SQLiteDatabase db) {
        db.delete("BIBLE_TRANSLATION", null, null);

        for (Translation translation : translations) {
            ContentValues values = new ContentValues();
            values.put("_id", translation.getId());
            values.put("LANGUAGE_ID", translation.getLanguageId());
            values.put("NAME", translation.getName());
            db.insert("BIBLE_TRANSLATION", null, values);
        }
    }

    /**
     * Replaces all localized group names; each entry needs its BOOK_GROUP_ID and LANGUAGE_ID to
     * match rows in BIBLE_BOOK_GROUP and LANGUAGE for the joins in getBookGroups to find it.
     */
    public void insertBookGroupNames(List<BookGroupName> bookGroupNames, SQLiteDatabase db) {
        db.delete("BIBLE_BOOK_GROUP_NAME", null, null);

        for (BookGroupName bookGroupName : bookGroupNames) {
            ContentValues values = new ContentValues();
            values.put("_id", bookGroupName.getId());
            values.put("BOOK_GROUP_ID", bookGroupName.getBookGroupId());
            values.put("LANGUAGE_ID", bookGroupName.getLanguageId());
            values.put("NAME", bookGroupName.getName());
            db.insert("BIBLE_BOOK_GROUP_NAME", null, values);
        }
    }

    /**
     * Replaces the book catalogue only; verse rows in BIBLE_BOOK_TEXT and BIBLE_TEXT_TRANSLATION
     * are left alone, so text of a book that drops out of the list stays until deleteBook removes
     * it. LAST_MODIFICATION is stored as given.
     */
    public void insertBibleBooks(List<Book> books, SQLiteDatabase db) {
        db.delete("BIBLE_BOOK", null, null);

        for (Book book : books) {
            ContentValues values = new ContentValues();
            values.put("_id", book.getId());
            values.put("BOOK_GROUP_ID", book.getBookGroupId());
            values.put("FILE_NAME", book.getFileName());
            values.put("DEFAULT_NAME", book.getDefaultName());
            values.put("LAST_MODIFICATION", book.getLastModification());
            db.insert("BIBLE_BOOK", null, values);
        }
    }

    /**
     * Removes a book's verse texts and verse rows but keeps its BIBLE_BOOK and name rows, so the
     * book still appears in getBooks. The translation delete has to run first: it finds its rows
     * through the subquery on BIBLE_BOOK_TEXT, and once those rows are gone the subquery would be
     * empty and the texts would stay behind.
     */
    public void deleteBook(int bookId, SQLiteDatabase db) {
        String deleteFromTextTranslation = String.format("DELETE FROM BIBLE_TEXT_TRANSLATION\n" +
                "WHERE BOOK_TEXT_ID in (\n" +
                "      SELECT _id \n" +
                "      FROM BIBLE_BOOK_TEXT b\n" +
                "      WHERE b.BOOK_ID = %d)", bookId);
        String deleteFromBookText = String.format("DELETE FROM BIBLE_BOOK_TEXT\n" +
                "WHERE BOOK_ID = %d", bookId);

        db.execSQL(deleteFromTextTranslation);
        db.execSQL(deleteFromBookText);
    }

    /**
     * Returns every BIBLE_BOOK row, whether or not any verse text for it is stored; the Book
     * constructor order is group id, file name, default name, id, last modification, as in
     * getBookToDownload.
     */
    public List<Book> getDownloadedBooks(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK", null);
        List<Book> downloadedBooks = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                downloadedBooks.add(new Book(
                        cursor.getInt(cursor.getColumnIndex("BOOK_GROUP_ID")),
                        cursor.getString(cursor.getColumnIndex("FILE_NAME")),
                        cursor.getString(cursor.getColumnIndex("DEFAULT_NAME")),
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("LAST_MODIFICATION"))
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return downloadedBooks;
    }

    /**
     * Replaces all localized book names; getBooks and searchByString only show a book in a
     * language that has a row here.
     */
    public void insertBookNames(List<BookName> bookNames, SQLiteDatabase db) {
        db.delete("BIBLE_BOOK_NAME", null, null);

        for (BookName bookName : bookNames) {
            ContentValues values = new ContentValues();
            values.put("_id", bookName.getId());
            values.put("BOOK_ID", bookName.getBookId());
            values.put("LANGUAGE_ID", bookName.getLanguageId());
            values.put("NAME", bookName.getName());
            db.insert("BIBLE_BOOK_NAME", null, values);
        }
    }

    /**
     * Replaces the group list; groups missing from the new list also vanish from getBookGroups
     * even when their names remain in BIBLE_BOOK_GROUP_NAME.
     */
    public void insertBookGroups(List<BookGroup> bookGroups, SQLiteDatabase db) {
        db.delete("BIBLE_BOOK_GROUP", null, null);

        for (BookGroup bookGroup : bookGroups) {
            ContentValues values = new ContentValues();
            values.put("_id", bookGroup.getId());
            values.put("DEFAULT_NAME", bookGroup.getDefaultName());
            db.insert("BIBLE_BOOK_GROUP", null, values);
        }
    }

    /**
     * Writes one BIBLE_BOOK_TEXT row per item, using the item's own id as _id, then one
     * BIBLE_TEXT_TRANSLATION row per translation pointing back at that id. Nothing is deleted
     * first: an item id already present makes the verse insert return -1 while its translations
     * are still added, so deleteBook for the same book beforehand removes both kinds of row.
     */
    public void insertBookContent(DownloadBookModel bookModel, SQLiteDatabase db) {
        for (DownloadBookItem item : bookModel.getDownloadBookItemList()) {
            ContentValues values = new ContentValues();
            values.put("_id", item.getId());
            values.put("BOOK_ID", bookModel.getId());
            values.put("CHAPTER", item.getChapter());
            values.put("ROW", item.getRow());
            // The verse row goes in before its translations so each BOOK_TEXT_ID names an existing
            // _id; SQLite does not enforce foreign keys by default, but this order keeps the data
            // valid if enforcement is turned on.
            db.insert("BIBLE_BOOK_TEXT", null, values);

            for (DownloadBookTranslationItem translationItem : item.getTranslationItems()) {
                ContentValues valuesTranslationItem = new ContentValues();
                valuesTranslationItem.put("TRANSLATION_ID", translationItem.getTranslationId());
                valuesTranslationItem.put("BOOK_TEXT_ID", item.getId());
                valuesTranslationItem.put("TEXT", translationItem.getText());
                db.insert("BIBLE_TEXT_TRANSLATION", null, valuesTranslationItem);
            }
        }
    }

    /**
     * Returns each book group with its name in the app language, e.g. a language whose toString()
     * is ru is matched as CODE "RU". The CODE test in WHERE drops rows where the LEFT JOINs found
     * nothing, so a group with no name in that language is left out rather than shown with a null
     * name.
     */
    public List<BookItem> getBookGroups(SQLiteDatabase db) {
        String query = "SELECT bg._id, n.NAME \n" +
                "FROM BIBLE_BOOK_GROUP bg\n" +
                "LEFT JOIN BIBLE_BOOK_GROUP_NAME n ON bg._id = n.BOOK_GROUP_ID\n" +
                "LEFT JOIN LANGUAGE l ON n.LANGUAGE_ID = l._id\n" +
                "WHERE CODE = " + "\"" +App.getInstance().getAppLanguage().toString().toUpperCase() + "\"";
        Cursor cursor = db.rawQuery(query, null);
        List<BookItem> bookItems = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                bookItems.add(new BookItem(
                        cursor.getString(cursor.getColumnIndex("NAME")),
                        cursor.getInt(cursor.getColumnIndex("_id"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookItems;
    }

    /**
     * Looks up a book's name in the app language; if several rows match the loop keeps the last
     * one, and with none it returns an empty string rather than null.
     */
    public String getChildBookNameById(int id, SQLiteDatabase db) {
        String query = String.format("SELECT b.NAME FROM BIBLE_BOOK_NAME b \n" +
                "LEFT JOIN LANGUAGE l on b.LANGUAGE_ID = l._id\n" +
                "WHERE b.BOOK_ID = %d and l.CODE = \"%s\"", id, App.getInstance().getAppLanguage().toString().toUpperCase());

        Cursor cursor = db.rawQuery(query, null);
        String bookName = "";
        if (cursor.moveToFirst()) {
            do {
                bookName = cursor.getString(cursor.getColumnIndex("NAME"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookName;
    }

    /**
     * Same lookup for a book group, so id is a BIBLE_BOOK_GROUP _id, not a book id; the result is
     * the last matching name or an empty string.
     */
    public String getParentBookNameById(int id, SQLiteDatabase db) {
        String query = String.format("SELECT bg._id, n.NAME \n" +
                "FROM BIBLE_BOOK_GROUP bg\n" +
                "LEFT JOIN BIBLE_BOOK_GROUP_NAME n ON bg._id = n.BOOK_GROUP_ID\n" +
                "LEFT JOIN LANGUAGE l ON n.LANGUAGE_ID = l._id\n" +
                "WHERE CODE = \"%s\" AND bg._id = %d", App.getInstance().getAppLanguage().toString().toUpperCase(), id);

        Cursor cursor = db.rawQuery(query, null);
        String bookName = "";
        if (cursor.moveToFirst()) {
            do {
                bookName = cursor.getString(cursor.getColumnIndex("NAME"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookName;
    }

    /**
     * Needs no language filter because _id is the primary key of BIBLE_TRANSLATION; an unknown id
     * gives an empty string.
     */
    public String getTranslationNameById(int id, SQLiteDatabase db) {
        String query = String.format("SELECT bt.NAME \n" +
                "FROM BIBLE_TRANSLATION bt\n" +
                "WHERE bt._id = %d", id);

        Cursor cursor = db.rawQuery(query, null);
        String translationName = "";
        if (cursor.moveToFirst()) {
            do {
                translationName = cursor.getString(cursor.getColumnIndex("NAME"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return translationName;
    }

    /**
     * Lists the books of one group with names in the app language; as in getBookGroups the CODE
     * test makes the LEFT JOINs act as inner joins, so a book without a name in that language is
     * left out. There is no ORDER BY, so the order is not fixed by the query.
     */
    public List<BookItem> getBooks(SQLiteDatabase db, int groupId) {
        String q1 = String.format("SELECT b._id,  n.NAME\n" +
                "    FROM BIBLE_BOOK b\n" +
                "    LEFT JOIN BIBLE_BOOK_NAME n ON b._id = n.BOOK_ID\n" +
                "    LEFT JOIN LANGUAGE l ON n.LANGUAGE_ID = l._id\n" +
                "    WHERE b.BOOK_GROUP_ID = %d and l.CODE = \"%s\"", groupId, App.getInstance().getAppLanguage().toString().toUpperCase());

        Cursor cursor = db.rawQuery(q1, null);
        List<BookItem> books = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                books.add(new BookItem(cursor.getString(cursor.getColumnIndex("NAME")), cursor.getInt(cursor.getColumnIndex("_id"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return books;
    }

    /**
     * Returns only translations whose language CODE equals the upper-cased app language; CODE is
     * selected but not passed into Translation.
     */
    public List<Translation> getTranslations(SQLiteDatabase db) {
        String query = String.format("SELECT t._id, t.LANGUAGE_ID, l.CODE, t.NAME\n" +
                "FROM BIBLE_TRANSLATION t\n" +
                "LEFT JOIN LANGUAGE l ON t.LANGUAGE_ID = l._id\n" +
                "WHERE l.CODE = \"%s\"", App.getInstance().getAppLanguage().toString().toUpperCase());

        Cursor cursor = db.rawQuery(query, null);
        List<Translation> translations = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                translations.add(new Translation(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("LANGUAGE_ID")),
                        cursor.getString(cursor.getColumnIndex("NAME"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return translations;
    }

    /**
     * Derives chapters from stored verse rows, so the list is empty for a book whose text was
     * never inserted or was removed by deleteBook; DISTINCT gives each chapter once, and without
     * ORDER BY the order is not fixed by the query.
     */
    public List<Integer> getChaptersList(SQLiteDatabase db, int bookId) {
        String q1 = String.format("SELECT distinct b.CHAPTER FROM BIBLE_BOOK_TEXT b\n" +
                "WHERE b.BOOK_ID = %d", bookId);
        Cursor cursor = db.rawQuery(q1, null);
        List<Integer> chapterList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                chapterList.add(cursor.getInt(cursor.getColumnIndex("CHAPTER")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chapterList;
    }

    /**
     * The LEFT JOIN with BIBLE_BOOK_NAME repeats the same book once per name row; the loop
     * rebuilds book with identical values each time, so the result is that book, or null when the
     * id is not in BIBLE_BOOK.
     */
    public Book getBookToDownload(int bookId, SQLiteDatabase db) {
        String query = String.format("SELECT b._id, b.BOOK_GROUP_ID, b.FILE_NAME, b.DEFAULT_NAME, b.LAST_MODIFICATION\n" +
                " FROM BIBLE_BOOK b \n" +
                " LEFT JOIN BIBLE_BOOK_NAME n ON b._id = n.BOOK_ID\n" +
                " WHERE b._id = %d", bookId);
        Cursor cursor = db.rawQuery(query, null);
        Book book = null;
        if (cursor.moveToFirst()) {
            do {
                book = new Book(cursor.getInt(cursor.getColumnIndex("BOOK_GROUP_ID")),
                        cursor.getString(cursor.getColumnIndex("FILE_NAME")),
                        cursor.getString(cursor.getColumnIndex("DEFAULT_NAME")),
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("LAST_MODIFICATION")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return book;
    }

    /**
     * Returns the verses of one chapter in one translation. Testing tt.TRANSLATION_ID in WHERE
     * removes verse rows lacking that translation, so no null text arrives from the LEFT JOIN;
     * there is no ORDER BY.
     */
    public List<Chapter> getChapterContent(int bookId, int translationId, int chapterId, SQLiteDatabase db) {
        String query = String.format("SELECT bt._id, bt.BOOK_ID, bt.CHAPTER, bt.ROW, tt.TRANSLATION_ID, tt.TEXT \n" +
                "FROM BIBLE_BOOK_TEXT bt\n" +
                "LEFT JOIN BIBLE_TEXT_TRANSLATION tt ON bt._id = tt.BOOK_TEXT_ID\n" +
                "WHERE bt.BOOK_ID = %d and tt.TRANSLATION_ID = %d and bt.CHAPTER = %d", bookId, translationId, chapterId);

        Cursor cursor = db.rawQuery(query, null);
        List<Chapter> chapterContent = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Chapter chapter = new Chapter(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("BOOK_ID")),
                        cursor.getInt(cursor.getColumnIndex("CHAPTER")),
                        cursor.getInt(cursor.getColumnIndex("ROW")),
                        cursor.getInt(cursor.getColumnIndex("TRANSLATION_ID")),
                        cursor.getString(cursor.getColumnIndex("TEXT")));
                // Skipping empty texts can leave gaps in the row numbers, e.g. rows 1, 2 and 4
                // when row 3 is blank in this translation.
                if (!chapter.getText().isEmpty()) {
                    chapterContent.add(chapter);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chapterContent;
    }

    /**
     * Finds verses in every translation of the app language whose text contains searchString,
     * sorted by book, chapter, row and translation. Book names are joined in the translation's own
     * language and BIBLE_BOOK is reached through that name row, so a verse whose book has no name
     * in that language comes back with null BOOK_NAME and BOOK_GROUP_ID columns.
     */
    public List<SearchResult> searchByString(String searchString, SQLiteDatabase db) {

        // the search pattern is bound as an argument so user text cannot alter the query
        String query = String.format("select btt._id, bbt.BOOK_ID, bb.BOOK_GROUP_ID, bn.NAME BOOK_NAME, bbt.CHAPTER, bbt.ROW, btt.TRANSLATION_ID, bt.NAME TRANSLATION_NAME, btt.text  \n" +
                "from BIBLE_BOOK_TEXT bbt\n" +
                "left join BIBLE_TEXT_TRANSLATION btt on bbt._id = btt.BOOK_TEXT_ID\n" +
                "left join BIBLE_TRANSLATION bt on bt._id = btt.TRANSLATION_ID \n" +
                "left join BIBLE_BOOK_NAME bn on bn.BOOK_ID = bbt.BOOK_ID \n" +
                "and bn.LANGUAGE_ID = bt.LANGUAGE_ID\n" +
                "left join BIBLE_BOOK bb on bb._id = bn.BOOK_ID\n" +
                "left join LANGUAGE l on l._id = bt.LANGUAGE_ID\n" +
                "where l.CODE like \"%s\" and btt.text like ?\n" +
                "ORDER BY bbt.BOOK_ID, bbt.CHAPTER, bbt.ROW, btt.TRANSLATION_ID", App.getInstance().getAppLanguage().toString().toUpperCase());

        // The pattern wraps the input in %, e.g. grace becomes %grace%; an empty string gives %%
        // and matches every text, % and _ typed by the user still act as LIKE wildcards, and
        // SQLite's LIKE ignores case only for ASCII letters.
        Cursor cursor = db.rawQuery(query, new String[]{"%".concat(searchString).concat("%")});
        List<SearchResult> searchResults = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                SearchResult searchResult = new SearchResult(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("BOOK_ID")),
                        cursor.getInt(cursor.getColumnIndex("BOOK_GROUP_ID")),
                        cursor.getString(cursor.getColumnIndex("BOOK_NAME")),
                        cursor.getInt(cursor.getColumnIndex("CHAPTER")),
                        cursor.getInt(cursor.getColumnIndex("ROW")),
                        cursor.getInt(cursor.getColumnIndex("TRANSLATION_ID")),
                        cursor.getString(cursor.getColumnIndex("TRANSLATION_NAME")),
                        cursor.getString(cursor.getColumnIndex("TEXT"))
                );
                // Drops empty texts; a verse without any translation text never gets here, since a
                // null text cannot satisfy the LIKE.
                if (!searchResult.getText().isEmpty()) {
                    searchResults.add(searchResult);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return searchResults;
    }

    /**
     * Collects one verse in every stored translation whatever the app language, labelling each
     * with LANGUAGE.NAME, the display names written by insertLanguages. A verse row with no texts
     * still yields one row of nulls from the LEFT JOINs.
     */
    public List<CompareTranslationModel> getComparedTranslations(int bookId, int chapter, int row, SQLiteDatabase db) {
        String query = String.format("select l.NAME LANGUAGE_NAME, bt.NAME TRANSLATION_NAME, btt.text  \n" +
                "from BIBLE_BOOK_TEXT bbt\n" +
                "left join BIBLE_TEXT_TRANSLATION btt on bbt._id = btt.BOOK_TEXT_ID\n" +
                "left join BIBLE_TRANSLATION bt on bt._id = btt.TRANSLATION_ID \n" +
                "left join LANGUAGE l on l._id = bt.LANGUAGE_ID\n" +
                "where \n" +
                "      bbt.BOOK_ID = %d and\n" +
                "      bbt.CHAPTER = %d and \n" +
                "      bbt.ROW = %d", bookId, chapter, row);

        Cursor cursor = db.rawQuery(query, null);
        List<CompareTranslationModel> comparedTranslations = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                comparedTranslations.add(new CompareTranslationModel(cursor.getString(cursor.getColumnIndex("LANGUAGE_NAME")),
                        cursor.getString(cursor.getColumnIndex("TRANSLATION_NAME")),
                        cursor.getString(cursor.getColumnIndex("TEXT"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return comparedTranslations;
    }

    /**
     * Debug dumps: this and each print method below log every row of one table under the same tag
     * and close their cursor; none of them changes data.
     */
    public void printBibleLanguages(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM LANGUAGE", null);
        Log.d("MY_TAG_LOG", "printTableInLog: ");
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("NAME"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("CODE"))+
                        " \t ");
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBibleBookText(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK_TEXT", null);
        Log.d("MY_TAG_LOG", "BIBLE_BOOK_TEXT" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("BOOK_ID"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("CHAPTER"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("ROW")));
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Logs the full text of every verse in every translation, so on a loaded database it writes a
     * very large amount to the log.
     */
    public void printBibleTextTranslation(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_TEXT_TRANSLATION", null);
        Log.d("MY_TAG_LOG", "BIBLE_TEXT_TRANSLATION" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("TRANSLATION_ID"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("BOOK_TEXT_ID"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("TEXT")));
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBibleTranslations(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_TRANSLATION", null);
        Log.d("MY_TAG_LOG", "BIBLE_TRANSLATION" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("LANGUAGE_ID"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("NAME"))+
                        " \t ");
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBookNames(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK_NAME", null);
        Log.d("MY_TAG_LOG", "BIBLE_BOOK_NAME" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("BOOK_ID"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("LANGUAGE_ID"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("NAME"))+
                        " \t ");
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBookGroupNames(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK_GROUP_NAME", null);
        Log.d("MY_TAG_LOG", "BIBLE_BOOK_GROUP_NAME" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("BOOK_GROUP_ID"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("LANGUAGE_ID"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("NAME"))+
                        " \t ");
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBooks(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK", null);
        Log.d("MY_TAG_LOG", "BIBLE_BOOK" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getInt(cursor.getColumnIndex("BOOK_GROUP_ID"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("DEFAULT_NAME"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("FILE_NAME")));
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    public void printBookGroups(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM BIBLE_BOOK_GROUP", null);
        Log.d("MY_TAG_LOG", "BIBLE_BOOK_GROUP" );
        if (cursor.moveToFirst()) {
            do{
                Log.d("MY_TAG_LOG", cursor.getInt(cursor.getColumnIndex("_id"))+
                        " \t "+
                        cursor.getString(cursor.getColumnIndex("DEFAULT_NAME"))+
                        " \t ");
            }while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Stamps the row with the current local time from getDateTime and returns the new row id, or
     * -1 when db.insert fails, for example when a CHECK rejects a negative userId or type.
     */
    public long insertLocation(int userId, UserLocation location, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("user_id",userId);
        values.put("longitude",location.getLongitude());
        values.put("latitude",location.getLatitude());
        values.put("creation_time", getDateTime());
        values.put("type",location.getType());
       return db.insert("user_locations",null, values);
    }

    /**
     * Formats the current time in the default time zone and locale with the pattern below, the
     * text that creation_time stores; no time zone is recorded with it.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    /**
     * Returns every point saved for one user, with creation_time kept as the stored text; the
     * first row is read before the loop and the rest inside it, so a user with no rows gives an
     * empty list.
     */
    public List<UserLocation> getLocationsFor(int user_id, SQLiteDatabase db){
        String query = "SELECT longitude, latitude, creation_time, type FROM user_locations WHERE user_id = "+user_id;
        Cursor cursor = db.rawQuery(query,null);
        List<UserLocation> userLocations = new ArrayList<>();
        if (cursor.moveToFirst()) {
            UserLocation coord = new UserLocation();
            coord.setReceivingDateTime(cursor.getString(cursor.getColumnIndex("creation_time")));
            coord.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
            coord.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
            coord.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userLocations.add(coord);
            while(cursor.moveToNext()){
                UserLocation items = new UserLocation();
                items.setReceivingDateTime(cursor.getString(cursor.getColumnIndex("creation_time")));
                items.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                items.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                items.setType(cursor.getInt(cursor.getColumnIndex("type")));
                userLocations.add(items);
            }

        }
        cursor.close();
        return userLocations;
    }

    /**
     * Moves every location row saved under user id 0 to user_id; rows of other users are
     * untouched, and passing 0 changes nothing.
     */
    public void updateUserId(int user_id, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("user_id",user_id);
        db.update("user_locations",values,"user_id=0",null);
    }

    /**
     * Deletes a user's points and then runs VACUUM, which rewrites the whole file, Bible text
     * included, so its cost grows with database size; it throws if a transaction is open on db.
     */
    public void deleteLocations(int user_id, SQLiteDatabase db){
        db.delete("user_locations","user_id="+user_id,null);
        db.execSQL(VACUUM);
    }

    /**
     * Adds a new row on every call; since VIDEO_ID is not unique, calling it twice for one video
     * leaves two rows, and getVideo then returns the one read last.
     */
    public void insertVideo(ViewedVideo video, SQLiteDatabase db){
        ContentValues values = new ContentValues();

        values.put("VIDEO_ID", video.getVideoId());
        values.put("LAST_POSITION", video.getLastPosition());

        db.insert("VIEWED_VIDEOS", null, values);
    }

    /**
     * Writes newLastPosition to every row with the video's VIDEO_ID; the position held in video is
     * not used, and nothing is inserted when no row exists yet.
     */
    public void updateVideo(ViewedVideo video, int newLastPosition, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("LAST_POSITION", newLastPosition);
        db.update("VIEWED_VIDEOS", values,"VIDEO_ID=" + video.getVideoId(), null);
    }

    /**
     * Removes all rows for the video id and then vacuums, with the same transaction limit as
     * deleteLocations.
     */
    public void deleteVideo(ViewedVideo video, SQLiteDatabase db) {
        db.delete("VIEWED_VIDEOS","VIDEO_ID=" + video.getVideoId(), null);
        db.execSQL(VACUUM);
    }

    /**
     * Returns null when the video has no saved position; with several rows for one id the loop
     * keeps the last one read.
     */
    public ViewedVideo getVideo(int videoId, SQLiteDatabase db){
        String sql = "SELECT * FROM VIEWED_VIDEOS WHERE VIEWED_VIDEOS.VIDEO_ID = "+videoId;
        Cursor cursor = db.rawQuery(sql,null);
        ViewedVideo viewedVideo = null;
        if (cursor.moveToFirst()) {
            do{
               viewedVideo = new ViewedVideo(
                        cursor.getInt(cursor.getColumnIndex("VIDEO_ID")),
                        cursor.getInt(cursor.getColumnIndex("LAST_POSITION"))
                );
            }while (cursor.moveToNext());
        }
        cursor.close();
        return viewedVideo;
    }
}
