/*
 * Keeps the app's local SQLite data: downloaded audio entries, saved video positions, phrases,
 * downloaded-image flags and motivation images. The helper builds the whole schema on a fresh
 * install and adds missing tables when an older version is opened. All other methods take an
 * already opened SQLiteDatabase from the caller and map rows to and from BaseMusicItem, Phrase and
 * Image objects. Rows are found and changed by the item ids (audio_id, phrase_id, image_id), not
 * by the autoincrement _id. getRandomPhrase and increaseCounter share the counter column, so
 * phrases rotate from least shown to most shown.
 */
package com.lordera.tv.university.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.Phrase;
import com.welrivia.player.models.BaseMusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper
 */

public class SQLiteHelper extends SQLiteOpenHelper implements ContentConstant {

    private static final String DATABASE_NAME = "database_university";
    /**
     * Bumping this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open, so a new value needs a matching case there.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String VACUUM = "VACUUM";

    public SQLiteHelper(Context context) {
        // A null factory gives the default cursor type; the file is only created or upgraded when
        // a database is first requested from this helper, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Maps the fields of a BaseMusicItem to ContentValues for the downloads_audio table
     */
    public static ContentValues getContentValueFromShow(BaseMusicItem audio, long downloadReference, int groupID) {
        // Builds one row for downloads_audio; the caller inserts it, and is_downloaded always
        // starts at 0 until another step marks the download done.
        ContentValues values = new ContentValues();

        values.put("audio_id", audio.getId());
        values.put("audio_name", audio.getName());
        values.put("audio_duration", audio.getDuration());

        // -1 stands for "no group" and is stored as group 1, because group_id is NOT NULL; for
        // example groupID -1 gives group_id 1, while groupID 5 stays 5.
        if (groupID != -1)
            values.put("group_id", groupID);
        else values.put("group_id", 1);

        // The boolean is stored as an integer, which getAudioFromCursor reads back as true only
        // when it equals 1.
        values.put("is_free", audio.isFree());
        values.put("is_downloaded", 0);
        values.put("reference_audio", downloadReference);

        return values;
    }

    /**
     * Get data from cursor and put it into a BaseMusicItem object
     */
    public static BaseMusicItem getAudioFromCursor(Cursor cursor) {
        BaseMusicItem audio = new BaseMusicItem();
        // Each lookup goes through getColumnIndex, so the cursor must come from a query that
        // selects these columns (such as SELECT *); a missing column gives index -1 and the getter
        // fails.
        audio.setId(cursor.getInt(cursor.getColumnIndex("audio_id")));
        audio.setName(cursor.getString(cursor.getColumnIndex("audio_name")));
        audio.setDuration(cursor.getString(cursor.getColumnIndex("audio_duration")));
        audio.setGroupId(cursor.getInt(cursor.getColumnIndex("group_id")));
        audio.setFree(cursor.getInt(cursor.getColumnIndex("is_free")) == 1);
        // is_downloaded is passed through as the raw integer rather than turned into a boolean, so
        // whatever state number is stored reaches the model as is.
        audio.setDownloaded(cursor.getInt(cursor.getColumnIndex("is_downloaded")));
        audio.setDownloadRef(cursor.getLong(cursor.getColumnIndex("reference_audio")));
        return audio;
    }

    /**
     * Displays all information from the downloads_audio table to LogCat
     */
    public static void readTable(SQLiteDatabase db) {
        Log.d("MY_TAG_LOG", "read data");
        // Closing the cursor here is this method's job, because printTableInLog leaves closing to
        // its caller.
        Cursor cursor = db.rawQuery("SELECT * FROM downloads_audio", null);
        printTableInLog(cursor);
        cursor.close();
    }

    /**
     * Displays all rows of the given downloads_audio cursor to LogCat
     */
    public static void printTableInLog(Cursor cursor) {
        Log.d("MY_TAG_LOG", "printTableInLog: ");
        // An empty cursor makes moveToFirst false, so only the header line is logged; the cursor
        // position is left at the end afterwards.
        if (cursor.moveToFirst()) {
            do {
                Log.d("MY_TAG_LOG", cursor.getString(cursor.getColumnIndex("_id")) + " \t "
                        + cursor.getString(cursor.getColumnIndex("audio_id")) + " \t "
                        + cursor.getString(cursor.getColumnIndex("audio_name")) + " \t "
                        + cursor.getString(cursor.getColumnIndex("audio_duration")) + " \t "
                        + cursor.getString(cursor.getColumnIndex("group_id")) + " \t "
                        + cursor.getInt(cursor.getColumnIndex("is_free")) + " \t "
                        + cursor.getInt(cursor.getColumnIndex("is_downloaded")) + " \t "
                        + cursor.getLong(cursor.getColumnIndex("reference_audio")));
            } while (cursor.moveToNext());
        }
    }

    /**
     * Remove records by group_id and audio_id
     */
    public static void removeDownloadedAudio(SQLiteDatabase db, int groupID, int audioID) {
        // Both conditions must match, so the same audio_id in another group is kept; every row
        // with that pair is deleted, duplicates included.
        String deleteQuery = "DELETE FROM "
                + "downloads_audio"
                + " where "
                + "group_id" + " = " + groupID + " AND " + "audio_id" + " = " + audioID;
        db.execSQL(deleteQuery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only this first table lacks IF NOT EXISTS, so onCreate would fail if downloads_audio
        // were already there; SQLiteOpenHelper runs onCreate only for a database that has no
        // version yet.
        String CREATE_SQL = "create table downloads_audio ("
                + "_id integer primary key autoincrement, "
                + "audio_id integer not null, "
                + "audio_name text not null, "
                + "audio_duration text, "
                + "group_id integer not null, "
                + "is_downloaded integer, "
                + "is_free integer, "
                + "reference_audio integer"
                + ");";

        db.execSQL(CREATE_SQL);

        // Stores one playback position per row for a video id; this helper only creates the table
        // and has no methods that read or write it.
        CREATE_SQL = "CREATE TABLE IF NOT EXISTS VIEWED_VIDEOS (" + "\n" +
                "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                "VIDEO_ID Integer NOT NULL," + "\n" +
                "LAST_POSITION Integer NOT NULL" + ");";

        db.execSQL(CREATE_SQL);

        // counter and the two flags default to 0, so the insert methods can leave counter out and
        // new phrases start as never shown.
        CREATE_SQL = "CREATE TABLE IF NOT EXISTS phrases (" + "\n" +
                "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                "phrase_id Integer NOT NULL," + "\n" +
                "created_at Text NOT NULL," + "\n" +
                "updated_at Text NOT NULL," + "\n" +
                "text Text NOT NULL," + "\n" +
                "updated Integer DEFAULT 0," + "\n" +
                "is_favourite Integer DEFAULT 0," + "\n" +
                "counter Integer DEFAULT 0" + ");";

        db.execSQL(CREATE_SQL);

        CREATE_SQL = "CREATE TABLE IF NOT EXISTS downloaded_images (" + "\n" +
                "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                "image_id Integer NOT NULL," + "\n" +
                "downloaded Integer NOT NULL" + ");";

        db.execSQL(CREATE_SQL);

        // modified_at is REAL here, but the methods below read it with getLong and the model holds
        // it as a long.
        CREATE_SQL = "CREATE TABLE IF NOT EXISTS motivation_images (" + "\n" +
                "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                "image_id Integer NOT NULL," + "\n" +
                "modified_at Real NOT NULL," + "\n" +
                "file Text NOT NULL," + "\n" +
                "prev_file Text," + "\n" +
                "is_visible Integer NOT NULL," + "\n" +
                "title Text" + ");";

        db.execSQL(CREATE_SQL);

    }

    // Method is called during an upgrade of the database, e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each case lists the tables the target schema has that the old version may lack; IF NOT
        // EXISTS makes a table that is already there a no-op instead of an error.
        switch (oldVersion) {
            case 1:
                // Coming from version 1, this branch creates all three later tables itself, so it
                // can break instead of falling through into case 2.
                String CREATE_SQL = "CREATE TABLE IF NOT EXISTS downloaded_images (" + "\n" +
                        "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                        "image_id Integer NOT NULL," + "\n" +
                        "downloaded Integer NOT NULL" + ");";

                db.execSQL(CREATE_SQL);

                CREATE_SQL = "CREATE TABLE IF NOT EXISTS phrases (" + "\n" +
                        "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                        "phrase_id Integer NOT NULL," + "\n" +
                        "created_at Text NOT NULL," + "\n" +
                        "updated_at Text NOT NULL," + "\n" +
                        "text Text NOT NULL," + "\n" +
                        "updated Integer DEFAULT 0," + "\n" +
                        "is_favourite Integer DEFAULT 0," + "\n" +
                        "counter Integer DEFAULT 0" + ");";

                db.execSQL(CREATE_SQL);

                CREATE_SQL = "CREATE TABLE IF NOT EXISTS motivation_images (" + "\n" +
                        "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                        "image_id Integer NOT NULL," + "\n" +
                        "modified_at Real NOT NULL," + "\n" +
                        "file Text NOT NULL," + "\n" +
                        "prev_file Text," + "\n" +
                        "is_visible Integer NOT NULL," + "\n" +
                        "title Text" + ");";

                db.execSQL(CREATE_SQL);
                break;
            case 2:
                // Coming from version 2, only motivation_images is added, which leaves version 2
                // data unchanged.
                CREATE_SQL = "CREATE TABLE IF NOT EXISTS motivation_images (" + "\n" +
                        "_id Integer PRIMARY KEY autoincrement NOT NULL," + "\n" +
                        "image_id Integer NOT NULL," + "\n" +
                        "modified_at Real NOT NULL," + "\n" +
                        "file Text NOT NULL," + "\n" +
                        "prev_file Text," + "\n" +
                        "is_visible Integer NOT NULL," + "\n" +
                        "title Text" + ");";

                db.execSQL(CREATE_SQL);
                break;
            // oldVersion 3 or higher, or any version not listed, changes nothing.
            default:
                break;
        }
    }

    /**
     * Each phrase is a separate insert with no check for an existing phrase_id, so inserting a
     * list twice stores duplicates; counter is left out and takes its default 0.
     */
    public void insertPhrases(SQLiteDatabase db, List<Phrase> phrases) {

        for (Phrase phrase : phrases) {
            ContentValues values = new ContentValues();
            values.put("phrase_id", phrase.getId());
            values.put("created_at", phrase.getCreatedAt());
            values.put("updated_at", phrase.getUpdatedAt());
            values.put("text", phrase.getText());

            if (phrase.isUpdated())
                values.put("updated", 1);
            else values.put("updated", 0);

            if (phrase.isFavourite())
                values.put("is_favourite", 1);
            else values.put("is_favourite", 0);

            db.insert("phrases", null, values);
        }
    }

    /**
     * Overwrites every column but counter on all rows with this phrase_id; if no row matches,
     * nothing is written and no row is added.
     */
    public void updatePhrase(SQLiteDatabase db, Phrase phrase) {
        ContentValues values = new ContentValues();
        values.put("phrase_id", phrase.getId());
        values.put("created_at", phrase.getCreatedAt());
        values.put("updated_at", phrase.getUpdatedAt());
        values.put("text", phrase.getText());

        if (phrase.isUpdated())
            values.put("updated", 1);
        else values.put("updated", 0);

        if (phrase.isFavourite())
            values.put("is_favourite", 1);
        else values.put("is_favourite", 0);

        db.update("phrases", values, "phrase_id" + "=" + phrase.getId(), null);
    }

    /**
     * The new value comes from the in-memory object, not the stored row: a Phrase holding counter
     * 3 writes 4 whatever the table has, so a stale object can undo other increments.
     */
    public void increaseCounter(SQLiteDatabase db, Phrase phrase) {
        ContentValues values = new ContentValues();
        values.put("counter", phrase.getCounter() + 1);
        db.update("phrases", values, "phrase_id" + "=" + phrase.getId(), null);
    }

    public void setFavourite(SQLiteDatabase db, Phrase phrase) {
        handleLike(db, phrase, 1);
    }

    public void setNonFavourite(SQLiteDatabase db, Phrase phrase) {
        handleLike(db, phrase, 0);
    }

    /**
     * Shared by setFavourite and setNonFavourite; favourite should be 1 or 0, because getPhrases
     * filters on is_favourite = 1 and other values would be missed there.
     */
    public void handleLike(SQLiteDatabase db, Phrase phrase, int favourite) {
        ContentValues values = new ContentValues();
        values.put("is_favourite", favourite);
        db.update("phrases", values, "phrase_id" + "=" + phrase.getId(), null);
    }

    /**
     * The id is joined straight into the SQL text, so it can only be an int here.
     */
    public Phrase getPhraseById(int id, SQLiteDatabase db) {
        String part = "SELECT * FROM phrases WHERE phrases.phrase_id = " + id;
        Cursor cursor = db.rawQuery(part, null);
        Phrase phrase = null;

        // The loop builds a new Phrase per matching row and keeps only the last, so with duplicate
        // phrase_id rows the last one the cursor returns wins; no match returns null.
        if (cursor.moveToFirst()) {
            do {
                phrase = new Phrase();
                phrase.setId(cursor.getInt(cursor.getColumnIndex("phrase_id")));
                phrase.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                phrase.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                phrase.setText(cursor.getString(cursor.getColumnIndex("text")));
                phrase.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")) != 0);
                phrase.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
                phrase.setFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")) != 0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phrase;
    }

    /**
     * With onlyFavourites set, only favourite phrases are returned. Otherwise all phrases are
     * returned.
     */
    public List<Phrase> getPhrases(SQLiteDatabase db, boolean onlyFavourites) {
        StringBuilder part = new StringBuilder();
        part.append("SELECT * FROM phrases");

        // With the flag set, only rows with is_favourite exactly 1 pass; no ORDER BY is given in
        // either case.
        if (onlyFavourites) {
            part.append("\n WHERE phrases.is_favourite = 1");
        }

        Cursor cursor = db.rawQuery(part.toString(), null);
        List<Phrase> data = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Phrase phrase = new Phrase();
                phrase.setId(cursor.getInt(cursor.getColumnIndex("phrase_id")));
                phrase.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                phrase.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                phrase.setText(cursor.getString(cursor.getColumnIndex("text")));
                phrase.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")) != 0);
                phrase.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
                phrase.setFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")) != 0);
                data.add(phrase);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return data;
    }

    public Phrase getRandomPhrase(SQLiteDatabase db) {
        // Picks one row at random among those with the lowest counter: with counters 0, 0 and 2,
        // one of the two 0 rows is chosen. Calling increaseCounter on it moves it up, so every
        // phrase is returned once before any repeats. An empty table gives no row and null.
        Cursor cursor = db.rawQuery("SELECT * FROM phrases WHERE phrases.counter " +
                "= (SELECT MIN(phrases.counter) FROM phrases)  ORDER BY RANDOM() LIMIT 1", null);
        Phrase phrase = null;

        if (cursor.moveToFirst()) {
            do {
                phrase = new Phrase();
                phrase.setId(cursor.getInt(cursor.getColumnIndex("phrase_id")));
                phrase.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                phrase.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                phrase.setText(cursor.getString(cursor.getColumnIndex("text")));
                phrase.setUpdated(cursor.getInt(cursor.getColumnIndex("updated")) != 0);
                phrase.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
                phrase.setFavourite(cursor.getInt(cursor.getColumnIndex("is_favourite")) != 0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return phrase;
    }

    /**
     * Like insertPhrases, each image is inserted without checking for an existing image_id, so
     * repeated lists make duplicate rows.
     */
    public void insertMotivationImages(SQLiteDatabase db, List<Image> images) {
        for (Image image : images) {
            ContentValues values = new ContentValues();
            values.put("image_id", image.getId());
            values.put("modified_at", image.getModifiedAt());
            values.put("file", image.getFile());
            values.put("prev_file", image.getPrevFile());

            if (image.getIsVisible())
                values.put("is_visible", 1);
            else values.put("is_visible", 0);

            values.put("title", image.getTitle());

            db.insert("motivation_images", null, values);
        }

    }

    /**
     * Rewrites all columns of every row with this image_id; an image not yet stored is not
     * inserted, so a caller adding new images must use insertMotivationImages.
     */
    public void updateMotivationImage(SQLiteDatabase db, Image image) {
        ContentValues values = new ContentValues();
        values.put("image_id", image.getId());
        values.put("modified_at", image.getModifiedAt());
        values.put("file", image.getFile());
        values.put("prev_file", image.getPrevFile());

        if (image.getIsVisible())
            values.put("is_visible", 1);
        else values.put("is_visible", 0);

        values.put("title", image.getTitle());

        db.update("motivation_images", values, "image_id" + "=" + image.getId(), null);
    }

    public Image getMotivationImageById(int id, SQLiteDatabase db) {
        String part = "SELECT * FROM motivation_images WHERE motivation_images.image_id = " + id;
        Cursor cursor = db.rawQuery(part, null);
        Image image = null;

        // As in getPhraseById, only the last matching row survives the loop, and null comes back
        // when none matches.
        if (cursor.moveToFirst()) {
            do {
                image = new Image();
                image.setId(cursor.getInt(cursor.getColumnIndex("image_id")));
                image.setModifiedAt(cursor.getLong(cursor.getColumnIndex("modified_at")));
                image.setFile(cursor.getString(cursor.getColumnIndex("file")));
                image.setPrevFile(cursor.getString(cursor.getColumnIndex("prev_file")));
                image.setIsVisible(cursor.getInt(cursor.getColumnIndex("is_visible")) != 0);
                image.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return image;
    }

    /**
     * With onlyVisible set, only visible images are returned, oldest modified_at first. Without it,
     * every row is returned in no guaranteed order.
     */
    public List<Image> getMotivationImages(SQLiteDatabase db, boolean onlyVisible) {
        StringBuilder part = new StringBuilder();
        part.append("SELECT * FROM motivation_images");
        // The ASC order applies only with the filter; an unfiltered query has no ORDER BY at all.
        if (onlyVisible) {
            part.append("\n WHERE motivation_images.is_visible = 1 ORDER BY modified_at ASC");
        }

        Cursor cursor = db.rawQuery(part.toString(), null);
        List<Image> data = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Image image = new Image();
                image.setId(cursor.getInt(cursor.getColumnIndex("image_id")));
                // modified_at is stored as REAL and read here with getLong.
                image.setModifiedAt(cursor.getLong(cursor.getColumnIndex("modified_at")));
                image.setFile(cursor.getString(cursor.getColumnIndex("file")));
                image.setPrevFile(cursor.getString(cursor.getColumnIndex("prev_file")));
                image.setIsVisible(cursor.getInt(cursor.getColumnIndex("is_visible")) != 0);
                image.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                data.add(image);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return data;
    }

    public Image getIdAndModifiedAtFromMoivationImage(SQLiteDatabase db) {
        // The two MAX values are taken separately, so the id and the time may come from different
        // rows. An aggregate query always returns one row, even on an empty table.
        Cursor cursor = db.rawQuery("SELECT MAX(image_id) as IMAGES_ID, MAX(modified_at) as MODIFIED_AT FROM motivation_images", null);
        Image image = new Image();
        int id = 0;
        long modifiedAt = 0;
        // On an empty table both MAX values are NULL, which getInt and getLong read as 0, the same
        // as the defaults, so the result is id 0 and modifiedAt 0.
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
            modifiedAt = cursor.getLong(1);
        }
        cursor.close();
        // The returned Image carries only these two fields; all its other fields keep whatever a
        // new Image holds.
        image.setId(id);
        image.setModifiedAt(modifiedAt);
        return image;
    }

}
