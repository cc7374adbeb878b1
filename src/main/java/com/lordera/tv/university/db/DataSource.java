/*
 * Wraps the app's SQLiteHelper for phrases and motivation images, opening the database before each
 * operation and closing it afterwards. Any work that touches the shared db field holds the
 * DataSource object's lock. Most methods are synchronized, and the two bulk inserts run on a
 * background thread inside synchronized (DataSource.this), so a read cannot interleave with a
 * table being replaced. This helper is its own instance, separate from the one DatabaseManager
 * uses.
 */
package com.lordera.tv.university.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.Phrase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class DataSource {

    private final String VACUUM = "VACUUM";

    /**
     * Replaced by each open call and closed by close. Methods rely on the lock so that no other
     * call swaps it in the middle of an operation.
     */
    private SQLiteDatabase db;
    private SQLiteHelper dbHelper;

    public DataSource(Context context) {
        dbHelper = new SQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void openForWriting() {
        db = dbHelper.getWritableDatabase();
    }

    public void openForReading() {
        db = dbHelper.getReadableDatabase();
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so every beginTransaction here
     * ends in a commit.
     */
    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * SQLite refuses VACUUM inside a transaction, so call this outside beginTransaction and
     * endTransaction.
     */
    public void execVacuum() {
        db.execSQL(VACUUM);
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns at once while a new single-thread executor runs the replacement. The table is
     * emptied before the transaction starts, and then all phrases are inserted in one transaction.
     * Example: with 3 rows stored and 2 phrases passed, the table ends up holding those 2.
     */
    public void insertPhrases(final List<Phrase> phrases) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DataSource.this) {
                    openForWriting();
                    db.execSQL("delete from " + ContentConstant.PHRASES);
                    beginTransaction();
                    dbHelper.insertPhrases(db, phrases);
                    endTransaction();
                    close();
                }
            }
        });
    }

    public synchronized List<Phrase> getAllPhrases(boolean isFavourite) {
        openForReading();
        List<Phrase> phrases = dbHelper.getPhrases(db, isFavourite);
        close();
        return phrases;
    }

    /**
     * Adds one row through the bulk insert without clearing the table.
     */
    public synchronized void insertPhrase(Phrase phrase) {
        List<Phrase> phrases = new ArrayList<>(1);
        phrases.add(phrase);
        openForWriting();
        dbHelper.insertPhrases(db, phrases);
        close();
    }

    public synchronized void setFavourite(Phrase phrase) {
        openForWriting();
        dbHelper.setFavourite(db, phrase);
        close();
    }

    public synchronized void setNonFavourite(Phrase phrase) {
        openForWriting();
        dbHelper.setNonFavourite(db, phrase);
        close();
    }

    public synchronized void updatePhrase(Phrase phrase) {
        openForWriting();
        dbHelper.updatePhrase(db, phrase);
        close();
    }

    public synchronized Phrase getPhrase(int id) {
        openForReading();
        Phrase phrase = dbHelper.getPhraseById(id, db);
        close();
        return phrase;
    }

    public synchronized Phrase getRandomPhrase() {
        openForReading();
        Phrase phrase = dbHelper.getRandomPhrase(db);
        close();
        return phrase;
    }

    public synchronized void increaseCounter(Phrase phrase) {
        openForWriting();
        dbHelper.increaseCounter(db, phrase);
        close();
    }

    /**
     * Same replace-all pattern as insertPhrases, applied to motivation_images.
     */
    public void insertMotivationImages(final List<Image> images) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DataSource.this) {
                    openForWriting();
                    db.execSQL("delete from " + ContentConstant.MOTIVATION_IMAGES);
                    beginTransaction();
                    dbHelper.insertMotivationImages(db, images);
                    endTransaction();
                    close();
                }
            }
        });
    }

    public synchronized List<Image> getAllMotivationImages(boolean isVisible) {
        openForReading();
        List<Image> images = dbHelper.getMotivationImages(db, isVisible);
        close();
        return images;
    }

    public synchronized void insertMotivationImage(Image image) {
        List<Image> images = new ArrayList<>(1);
        images.add(image);
        openForWriting();
        dbHelper.insertMotivationImages(db, images);
        close();
    }

    public synchronized void updateMotivationImage(Image image) {
        openForWriting();
        dbHelper.updateMotivationImage(db, image);
        close();
    }

    public synchronized Image getMotivationImage(int id) {
        openForReading();
        Image image = dbHelper.getMotivationImageById(id, db);
        close();
        return image;
    }

    public synchronized Image getIdAndModifiedAtFromMotivationImage() {
        openForReading();
        Image image = dbHelper.getIdAndModifiedAtFromMoivationImage(db);
        close();
        return image;
    }
}
