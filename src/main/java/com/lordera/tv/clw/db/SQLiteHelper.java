/*
 * Keeps the app's local data in one SQLite database: saved playback positions of viewed videos,
 * phrases with favourite flags and show counters, markers for downloaded pop-up images, motivation
 * image records and downloaded audio entries. SQLiteOpenHelper runs onCreate for a new database
 * and onUpgrade for older versions. Every other method takes a SQLiteDatabase from its caller, who
 * decides whether it is readable or writable and when it is closed. Rows are found by their
 * outside id column, and integer 0/1 columns are turned into booleans when read back into model
 * objects. Single-row getters return null when nothing matches.
 */
package com.lordera.tv.clw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.lordera.tv.clw.model.partnersbook.PopUpImage;
import com.welrivia.player.models.BaseMusicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each table has its own autoincrement _id, but no method here reads or filters by it; lookups,
 * updates and deletes all match on the outside id column (VIDEO_ID, phrase_id, image_id, audio_id
 * with group_id).
 */
public class SQLiteHelper extends SQLiteOpenHelper implements ContentConstant {
    private static final String DATABASE_NAME = "database_clw";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so
     * onUpgrade needs a branch for every older version that can still be on a device.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * VACUUM rebuilds the SQLite file so that pages freed by a delete are given back to the file
     * system.
     */
    private static final String VACUUM = "VACUUM";

    public SQLiteHelper(Context context) {
        // A null cursor factory makes queries return the platform's default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet, so this is the full current schema in one
        // pass.
        db.execSQL("create table downloads_audio (_id integer primary key autoincrement, audio_id integer not null, audio_name text not null, audio_duration text, group_id integer not null, is_downloaded integer, is_free integer, reference_audio integer);");
        db.execSQL("CREATE TABLE IF NOT EXISTS VIEWED_VIDEOS (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nVIDEO_ID Integer NOT NULL,\nLAST_POSITION Integer NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS phrases (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nphrase_id Integer NOT NULL,\ncreated_at Text NOT NULL,\nupdated_at Text NOT NULL,\ntext Text NOT NULL,\nupdated Integer DEFAULT 0,\nis_favourite Integer DEFAULT 0,\ncounter Integer DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_images (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nimage_id Integer NOT NULL,\ndownloaded Integer NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS motivation_images (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nimage_id Integer NOT NULL,\nmodified_at Real NOT NULL,\nfile Text NOT NULL,\nprev_file Text,\nis_visible Integer NOT NULL,\ntitle Text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database gets all three tables added after it, and a version 2 database gets
        // only motivation_images; any other old version changes nothing. IF NOT EXISTS makes a
        // repeated run harmless.
        if (oldVersion == 1) {
            db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_images (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nimage_id Integer NOT NULL,\ndownloaded Integer NOT NULL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS phrases (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nphrase_id Integer NOT NULL,\ncreated_at Text NOT NULL,\nupdated_at Text NOT NULL,\ntext Text NOT NULL,\nupdated Integer DEFAULT 0,\nis_favourite Integer DEFAULT 0,\ncounter Integer DEFAULT 0);");
            db.execSQL("CREATE TABLE IF NOT EXISTS motivation_images (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nimage_id Integer NOT NULL,\nmodified_at Real NOT NULL,\nfile Text NOT NULL,\nprev_file Text,\nis_visible Integer NOT NULL,\ntitle Text);");
        } else if (oldVersion == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS motivation_images (\n_id Integer PRIMARY KEY autoincrement NOT NULL,\nimage_id Integer NOT NULL,\nmodified_at Real NOT NULL,\nfile Text NOT NULL,\nprev_file Text,\nis_visible Integer NOT NULL,\ntitle Text);");
        }

    }

    /**
     * No check for an existing VIDEO_ID is made, so calling this twice for one video leaves two
     * rows.
     */
    public void insertVideo(ViewedVideo video, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("VIDEO_ID", video.getVideoId());
        cv.put("LAST_POSITION", video.getLastPosition());

        db.insert("VIEWED_VIDEOS", null, cv);
    }

    /**
     * Changes only LAST_POSITION of every row with this VIDEO_ID; if the video has no row yet,
     * nothing is written, and insertVideo is what creates one.
     */
    public void updateVideo(ViewedVideo video, int newPosition, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("LAST_POSITION", newPosition);

        db.update("VIEWED_VIDEOS", cv, "VIDEO_ID=" + video.getVideoId(), null);
    }

    /**
     * Removes every row for this VIDEO_ID and then compacts the file.
     */
    public void deleteVideo(ViewedVideo video, SQLiteDatabase db) {
        db.delete("VIEWED_VIDEOS", "VIDEO_ID=" + video.getVideoId(), null);

        db.execSQL(VACUUM);
    }

    /**
     * The loop overwrites video on each row, so with duplicate rows the last one in cursor order
     * wins; an unknown id returns null.
     */
    public ViewedVideo getVideo(int videoId, SQLiteDatabase db) {
        String sql = "SELECT * FROM VIEWED_VIDEOS WHERE VIEWED_VIDEOS.VIDEO_ID = " + videoId;
        Cursor cursor = db.rawQuery(sql, null);
        ViewedVideo video = null;

        if (cursor.moveToFirst()) {
            do {
                video = new ViewedVideo(cursor.getInt(cursor.getColumnIndex("VIDEO_ID")),
                        cursor.getInt(cursor.getColumnIndex("LAST_POSITION")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return video;
    }

    /**
     * counter is not put, so each new row starts at the column default 0. No existing phrase_id is
     * checked, so inserting a phrase that is already stored adds a second row.
     */
    public void insertPhrases(SQLiteDatabase db, List<Phrase> phrases) {
        for (Phrase phrase : phrases) {
            ContentValues cv = new ContentValues();
            cv.put("phrase_id", phrase.getId());
            cv.put("created_at", phrase.getCreatedAt());
            cv.put("updated_at", phrase.getUpdatedAt());
            cv.put("text", phrase.getText());
            if (phrase.isUpdated()) {
                cv.put("updated", 1);
            } else {
                cv.put("updated", 0);
            }
            if (phrase.isFavourite()) {
                cv.put("is_favourite", 1);
            } else {
                cv.put("is_favourite", 0);
            }

            db.insert("phrases", null, cv);
        }
    }

    /**
     * Rewrites every field of the matching rows except counter, so the number of times a phrase
     * was shown survives an update.
     */
    public void updatePhrase(SQLiteDatabase db, Phrase phrase) {
        ContentValues cv = new ContentValues();
        cv.put("phrase_id", phrase.getId());
        cv.put("created_at", phrase.getCreatedAt());
        cv.put("updated_at", phrase.getUpdatedAt());
        cv.put("text", phrase.getText());
        if (phrase.isUpdated()) {
            cv.put("updated", 1);
        } else {
            cv.put("updated", 0);
        }
        if (phrase.isFavourite()) {
            cv.put("is_favourite", 1);
        } else {
            cv.put("is_favourite", 0);
        }

        db.update("phrases", cv, "phrase_id=" + phrase.getId(), null);
    }

    public void increaseCounter(SQLiteDatabase db, Phrase phrase) {
        ContentValues cv = new ContentValues();
        // The new value comes from the Phrase object, not the stored row; a phrase object holding
        // counter 3 sets the row to 4 whatever the row held before.
        int counter = phrase.getCounter() + 1;
        cv.put("counter", counter);

        db.update("phrases", cv, "phrase_id=" + phrase.getId(), null);
    }

    public void setFavourite(SQLiteDatabase db, Phrase phrase) {
        handleLike(db, phrase, 1);
    }

    public void setNonFavourite(SQLiteDatabase db, Phrase phrase) {
        handleLike(db, phrase, 0);
    }

    /**
     * likeNumber is written as given; the 1 and 0 passed by setFavourite and setNonFavourite are
     * what getPhrases' favourite filter and the != 0 checks on read expect.
     */
    public void handleLike(SQLiteDatabase db, Phrase phrase, int likeNumber) {
        ContentValues cv = new ContentValues();
        cv.put("is_favourite", likeNumber);

        db.update("phrases", cv, "phrase_id=" + phrase.getId(), null);
    }

    /**
     * Maps each matching row the same way getPhrases does and keeps the last one; null when no row
     * has this phrase_id.
     */
    public Phrase getPhraseById(int id, SQLiteDatabase db) {
        String sql = "SELECT * FROM phrases WHERE phrases.phrase_id = " + id;
        Cursor cursor = db.rawQuery(sql, null);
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
     * With favourite false the query has no WHERE clause and returns every phrase; with no rows
     * the list is empty rather than null.
     */
    public List<Phrase> getPhrases(SQLiteDatabase db, boolean favourite) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM phrases");
        if (favourite) {
            sql.append("\n WHERE phrases.is_favourite = 1");
        }
        Cursor cursor = db.rawQuery(sql.toString(), null);
        List<Phrase> phrases = new ArrayList<>();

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

                phrases.add(phrase);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return phrases;
    }

    /**
     * Example: with counters 0, 0 and 2, the subquery gives 0 and one of the two zero-counter rows
     * is chosen. Paired with increaseCounter, phrases are shown in turn before any one repeats; an
     * empty table gives null.
     */
    public Phrase getRandomPhrase(SQLiteDatabase db) {
        // Picks a random phrase among the least shown ones
        String query = "SELECT * FROM phrases WHERE phrases.counter = (SELECT MIN(phrases.counter) FROM phrases) " +
                " ORDER BY RANDOM() LIMIT 1";

        Cursor cursor = db.rawQuery(query, null);
        Phrase phrase = null;

        // LIMIT 1 means this loop runs at most once.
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
     * downloaded is always written as 1 here, and no existing image_id is checked first.
     */
    public void insertImageDownloaded(PopUpImage image, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("image_id", image.getId());
        cv.put("downloaded", 1);

        db.insert("downloaded_images", null, cv);
    }

    /**
     * Returns null when the image has no row, so callers can tell "never recorded" apart from a
     * row whose downloaded flag is 0.
     */
    public PopUpImage getPopUpImage(int id, SQLiteDatabase db) {
        String sql = "SELECT * FROM downloaded_images WHERE downloaded_images.image_id = " + id;
        Cursor cursor = db.rawQuery(sql, null);
        PopUpImage image = null;

        if (cursor.moveToFirst()) {
            do {
                image = new PopUpImage();
                image.setId(cursor.getInt(cursor.getColumnIndex("image_id")));
                image.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) != 0);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return image;
    }

    /**
     * Deletes every row for this image_id, then compacts the file.
     */
    public void deleteImage(PopUpImage image, SQLiteDatabase db) {
        db.delete("downloaded_images", "image_id=" + image.getId(), null);

        db.execSQL(VACUUM);
    }

    /**
     * Only changes rows that already exist for this id; it does not insert one.
     */
    public void updateImage(int id, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("downloaded", 1);

        db.update("downloaded_images", cv, "image_id=" + id, null);
    }

    /**
     * modified_at is a Real column but is read back with getLong, which keeps only the
     * whole-number part.
     */
    public void insertMotivationImages(SQLiteDatabase db, List<Image> images) {
        for (Image image : images) {
            ContentValues cv = new ContentValues();
            cv.put("image_id", image.getId());
            cv.put("modified_at", image.getModifiedAt());
            cv.put("file", image.getFile());
            cv.put("prev_file", image.getPrevFile());
            if (image.getIsVisible()) {
                cv.put("is_visible", 1);
            } else {
                cv.put("is_visible", 0);
            }
            cv.put("title", image.getTitle());

            db.insert("motivation_images", null, cv);
        }
    }

    /**
     * Replaces every column of the rows matching image_id, including image_id itself with the same
     * value.
     */
    public void updateMotivationImage(SQLiteDatabase db, Image image) {
        ContentValues cv = new ContentValues();
        cv.put("image_id", image.getId());
        cv.put("modified_at", image.getModifiedAt());
        cv.put("file", image.getFile());
        cv.put("prev_file", image.getPrevFile());
        if (image.getIsVisible()) {
            cv.put("is_visible", 1);
        } else {
            cv.put("is_visible", 0);
        }
        cv.put("title", image.getTitle());

        db.update("motivation_images",
                cv,
                "image_id=" + image.getId(),
                null);
    }

    /**
     * Keeps the last matching row, or returns null when none has this image_id.
     */
    public Image getMotivationImageById(int id, SQLiteDatabase db) {
        String sql = "SELECT * FROM motivation_images WHERE motivation_images.image_id = " + id;

        Cursor cursor = db.rawQuery(sql, null);
        Image image = null;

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
     * Only the visible branch adds ORDER BY modified_at, oldest first; with visible false every
     * row comes back in whatever order SQLite returns.
     */
    public List<Image> getMotivationImages(SQLiteDatabase db, boolean visible) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM motivation_images");
        if (visible) {
            sql.append("\n WHERE motivation_images.is_visible = 1 ORDER BY modified_at ASC");
        }
        Cursor cursor = db.rawQuery(sql.toString(), null);
        List<Image> images = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Image image = new Image();
                image.setId(cursor.getInt(cursor.getColumnIndex("image_id")));
                image.setModifiedAt(cursor.getLong(cursor.getColumnIndex("modified_at")));
                image.setFile(cursor.getString(cursor.getColumnIndex("file")));
                image.setPrevFile(cursor.getString(cursor.getColumnIndex("prev_file")));
                image.setIsVisible(cursor.getInt(cursor.getColumnIndex("is_visible")) != 0);
                image.setTitle(cursor.getString(cursor.getColumnIndex("title")));

                images.add(image);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return images;
    }

    /**
     * The two MAX values are taken on their own, so they can come from different rows: rows (id 3,
     * time 100) and (id 7, time 50) give id 7 and time 100. On an empty table the aggregate still
     * returns one row of NULLs, which getInt and getLong read as 0.
     */
    public Image getIdAndModifiedAtFromMoivationImage(SQLiteDatabase db) {
        String query = "SELECT MAX(image_id) as IMAGES_ID, MAX(modified_at) as MODIFIED_AT FROM motivation_images";

        Cursor cursor = db.rawQuery(query, null);
        Image image = new Image();
        int id = 0;
        long timestamp = 0;

        // Columns are read by position, 0 for the largest id and 1 for the newest time, following
        // the order in the SELECT list.
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
            timestamp = cursor.getLong(1);
        }

        cursor.close();

        image.setId(id);
        image.setModifiedAt(timestamp);
        return image;
    }

    //Downloaded audio
    public static ContentValues getContentValueFromShow(BaseMusicItem show, long downloadQueueId, int showId) {
        ContentValues cv = new ContentValues();
        cv.put("audio_id", show.getId());
        cv.put("audio_name", show.getName());
        cv.put("audio_duration", show.getDuration());
        // A showId of -1 is stored as group_id 1, so such audio is grouped under 1.
        if (showId != -1) {
            cv.put("group_id", showId);
        } else {
            cv.put("group_id", 1);
        }
        cv.put("is_free", show.isFree());
        cv.put("is_downloaded", 0);
        cv.put("reference_audio", downloadQueueId);
        return cv;
    }

    /**
     * Only rows matching both group_id and audio_id go, so the same audio kept under another group
     * stays; unlike the video and image deletes, no VACUUM follows.
     */
    public static void removeDownloadedAudio(SQLiteDatabase db, int showId, int audioId) {
        db.execSQL("DELETE FROM downloads_audio where group_id"
                + " = " + showId + " AND audio_id = " + audioId);
    }

    /**
     * Reads the row the cursor already points at; the caller must position it first and still owns
     * the cursor, which is neither moved nor closed here.
     */
    public static BaseMusicItem getAudioFromCursor(Cursor cursor) {
        BaseMusicItem audio = new BaseMusicItem();
        int id = cursor.getInt(cursor.getColumnIndex("audio_id"));
        String name = cursor.getString(cursor.getColumnIndex("audio_name"));
        String duration = cursor.getString(cursor.getColumnIndex("audio_duration"));
        int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
        int isFree = cursor.getInt(cursor.getColumnIndex("is_free"));
        int downloaded = cursor.getInt(cursor.getColumnIndex("is_downloaded"));
        long referenceAudio = cursor.getLong(cursor.getColumnIndex("reference_audio"));
        audio.setId(id);
        audio.setName(name);
        audio.setDuration(duration);
        audio.setGroupId(groupId);
        // Only a stored value of exactly 1 counts as free.
        audio.setFree(isFree == 1);
        audio.setDownloaded(downloaded);
        audio.setDownloadRef(referenceAudio);
        return audio;
    }

    /**
     * Debug dump of the whole downloads_audio table to the log; the cursor is closed here because
     * printTableInLog leaves that to its caller.
     */
    public static void readTable(SQLiteDatabase db) {
        Log.d("MY_TAG_LOG", "read data");
        Cursor cursor = db.rawQuery("SELECT * FROM downloads_audio", null);
        printTableInLog(cursor);
        cursor.close();
    }

    /**
     * Logs one tab-separated line per row, with is_free before is_downloaded, the reverse of their
     * order in the table. The cursor is left past its last row and is not closed.
     */
    public static void printTableInLog(Cursor cursor) {
        Log.d("MY_TAG_LOG", "printTableInLog: ");
        if (cursor.moveToFirst()) {
            do {
                int idColIndex = cursor.getColumnIndex("_id");
                int audioItemId = cursor.getColumnIndex("audio_id");
                int audioName = cursor.getColumnIndex("audio_name");
                int duration = cursor.getColumnIndex("audio_duration");
                int groupId = cursor.getColumnIndex("group_id");
                int isDownloaded = cursor.getColumnIndex("is_downloaded");
                int isFree = cursor.getColumnIndex("is_free");
                int referenceAudio = cursor.getColumnIndex("reference_audio");
                Log.d("MY_TAG_LOG", cursor.getString(idColIndex) + " \t " +
                        cursor.getString(audioItemId) + " \t " +
                        cursor.getString(audioName) + " \t " +
                        cursor.getString(duration) + " \t " +
                        cursor.getString(groupId) + " \t " +
                        cursor.getInt(isFree) + " \t " +
                        cursor.getInt(isDownloaded) + " \t " +
                        cursor.getLong(referenceAudio));
            } while (cursor.moveToNext());
        }
    }

}
