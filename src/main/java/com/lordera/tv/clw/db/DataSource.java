/*
 * Wraps SQLiteHelper for viewed videos, phrases, downloaded pop-up images and motivation images,
 * using one SQLiteDatabase handle that each call opens afresh and closes when it ends. The
 * synchronized methods lock the instance, so only one of them holds the handle at a time. The two
 * bulk loaders run on their own single-thread executors and lock the same instance; each clears
 * its table and then inserts the new list in one transaction. Each method hands the open handle to
 * the matching SQLiteHelper method for the row work.
 */
package com.lordera.tv.clw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lordera.tv.clw.model.Image;
import com.lordera.tv.clw.model.Phrase;
import com.lordera.tv.clw.model.media.ViewedVideo;
import com.lordera.tv.clw.model.partnersbook.PopUpImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataSource {

    private SQLiteHelper dbHelper;
    /**
     * Shared handle: every open replaces it and close() closes it, so it is usable only between a
     * method's open and its close.
     */
    private SQLiteDatabase db;


    private final String VACUUM = "VACUUM";

    /**
     * The constructor already opens a writable handle, which stays open until the first method
     * calls close().
     */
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

    /**
     * Needs an open handle. endTransaction always marks the transaction successful, so everything
     * run between the two calls is committed.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void execVacuum() {
        // SQLite refuses VACUUM inside a transaction, so call this with the handle open and no
        // transaction running.
        db.execSQL(VACUUM);
    }

    public void close() {
        // Skips a null or already-closed handle, so a second call does nothing.
        if (db != null && db.isOpen()) db.close();
    }

    public synchronized void insertVideo(ViewedVideo video) {
        openForWriting();
        dbHelper.insertVideo(video, db);
        close();
    }

    public synchronized void updateVideo(ViewedVideo video, int newPosition) {
        openForWriting();
        dbHelper.updateVideo(video, newPosition, db);
        close();
    }

    public synchronized void deleteVideo(ViewedVideo video) {
        openForWriting();
        dbHelper.deleteVideo(video, db);
        close();
    }

    public synchronized ViewedVideo getVideo(int id) {
        openForReading();
        ViewedVideo video = dbHelper.getVideo(id, db);
        close();
        return video;
    }

    /**
     * Returns at once, because a new single-thread executor does the work later. A getAllPhrases
     * call made right after may take the lock first and see the old rows.
     */
    public void insertPhrases(final List<Phrase> list) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Shares the db handle with the calls below: they wait until the rows are written.
                synchronized (DataSource.this) {
                openForWriting();
                // The delete runs before beginTransaction, so it commits on its own before the new
                // rows are added.
                db.execSQL("delete from phrases");
                beginTransaction();
                dbHelper.insertPhrases(db, list);
                endTransaction();
                close();
                }
            }
        });
    }

    public synchronized List<Phrase> getAllPhrases(boolean favourite) {
        openForReading();
        List<Phrase> list = dbHelper.getPhrases(db, favourite);
        close();
        return list;
    }

    /**
     * A single phrase goes through the same bulk helper, but without clearing the table and
     * without a transaction.
     */
    public synchronized void insertPhrase(Phrase phrase) {
        List<Phrase> list = new ArrayList<>(1);
        list.add(phrase);
        openForWriting();
        dbHelper.insertPhrases(db, list);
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

    public synchronized void insertImageDownloaded(PopUpImage popUpImage) {
        openForWriting();
        // Upsert by id: if a row for the id exists, only updateImage with that id runs; otherwise
        // the whole image is inserted.
        if (dbHelper.getPopUpImage(popUpImage.getId(), db) != null) {
            dbHelper.updateImage(popUpImage.getId(), db);
        } else {
            dbHelper.insertImageDownloaded(popUpImage, db);
        }
        close();
    }

    public synchronized PopUpImage getImage(int id) {
        openForReading();
        PopUpImage popUpImage = dbHelper.getPopUpImage(id, db);
        close();
        return popUpImage;
    }

    public synchronized void deleteImage(PopUpImage popUpImage) {
        openForWriting();
        dbHelper.deleteImage(popUpImage, db);
        close();
    }

    /**
     * Same steps as insertPhrases, for motivation_images: a new executor for each call, the table
     * cleared, then the list inserted in one transaction under the instance lock.
     */
    public void insertMotivationImages(final List<Image> list) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DataSource.this) {
                openForWriting();
                db.execSQL("delete from motivation_images");
                beginTransaction();
                dbHelper.insertMotivationImages(db, list);
                endTransaction();
                close();
                }
            }
        });
    }

    /**
     * visible is passed through to the helper, which chooses how it filters the rows.
     */
    public synchronized List<Image> getAllMotivationImages(boolean visible) {
        openForReading();
        List<Image> list = dbHelper.getMotivationImages(db, visible);
        close();
        return list;
    }

    public synchronized void insertMotivationImage(Image image) {
        List<Image> list = new ArrayList<>(1);
        list.add(image);
        openForWriting();
        dbHelper.insertMotivationImages(db, list);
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
