/*
 * Wraps the SQLite helper so callers get one method per database operation without handling the
 * connection. Most public methods open the database for reading or writing, pass the open
 * SQLiteDatabase to the matching SQLiteHelper method, close it and return the result. The db field
 * is therefore shared state that each call replaces and then closes. Bulk Bible inserts also wrap
 * their helper calls in a single transaction. The constructor opens a writable connection right
 * away, and it stays open until the first close.
 */
package com.lordera.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lordera.tv.models.NotificationsInfo;
import com.lordera.tv.models.bible.BibleFullModel;
import com.lordera.tv.models.bible.Book;
import com.lordera.tv.models.bible.Chapter;
import com.lordera.tv.models.bible.CompareTranslationModel;
import com.lordera.tv.models.bible.SearchResult;
import com.lordera.tv.models.bible.Translation;
import com.lordera.tv.models.bible.downloadbook.DownloadBookModel;
import com.lordera.tv.models.bible.expandlistmodels.BookItem;
import com.lordera.tv.models.college.UserLocation;
import com.lordera.tv.models.video.ViewedVideo;
import com.lordera.tv.retrofit2.BibleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataSource {

    /**
     * db is replaced by each open call and is the connection handed to every helper method.
     */
    private SQLiteHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * SQLite will not run VACUUM inside an open transaction, so call execVacuum outside
     * beginTransaction/endTransaction.
     */
    final private String VACUUM = "VACUUM";

    public DataSource(Context context) {
        dbHelper = new SQLiteHelper(context);
        // Opened eagerly, so methods that do not open first, such as deleteBook and execVacuum,
        // have a connection before any close has run.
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

    public void endTransaction() {
        // Always marks the transaction successful before ending it, so everything done since
        // beginTransaction is committed; if an exception is thrown in between, this call is never
        // reached.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void execVacuum() {
        db.execSQL(VACUUM);
    }

    public void close() {
        // The checks cover a null field and a connection that is already closed, so calling close
        // twice does nothing the second time.
        if (db != null && db.isOpen())
            db.close();
    }

    //NOTIFICATIONS.
    public int getAmountOfNotificationsForWindow(int windowId) {
        int amountOfNotifications;
        // Reads follow the same order everywhere: open, query through the helper, keep the result,
        // then close.
        openForReading();
        amountOfNotifications = dbHelper.getAmountOfNotificationsForWindow(windowId, db);
        close();
        return amountOfNotifications;
    }

    public void insertAmountOfNotificationsForWindow(int windowId, int notifications) {
        openForWriting();
        dbHelper.insertAmountOfNotificationsForWindow(windowId, notifications, db);
        close();
    }

    public List<NotificationsInfo> getAllNotifications() {
        List<NotificationsInfo> notificationsInfoList;
        openForReading();
        notificationsInfoList = dbHelper.getAllNotifications(db);
        close();
        return notificationsInfoList;
    }

    public void deleteNotifications(int windowID) {
        openForWriting();
        dbHelper.deleteNotifications(windowID, db);
        close();
    }

    public HashMap<Integer, String> getAllDownloadedGroups() {
        HashMap<Integer, String> groups;
        openForReading();
        groups = dbHelper.getAllDownloadedGroups(db);
        close();
        return groups;
    }


    public void insertContent(BibleFullModel model) {
        openForWriting();
        // All six inserts share one transaction and commit together at endTransaction; languages
        // go in first, ahead of the translations and names that point to them through LANGUAGE_ID.
        beginTransaction();
        dbHelper.insertLanguages(model.getLanguagesList(), db);
        dbHelper.insertTranslations(model.getTranslationsList(), db);
        dbHelper.insertBookGroupNames(model.getBookGroupNameList(), db);
        dbHelper.insertBibleBooks(model.getBooks(), db);
        dbHelper.insertBookNames(model.getBookNamesList(), db);
        dbHelper.insertBookGroups(model.getBookGroupList(), db);
        endTransaction();
        close();
    }

    public void insertBookContent(DownloadBookModel model, BibleHelper.WriteBibleToDatabase dbWriter) {
        openForWriting();
        beginTransaction();
        dbHelper.insertBookContent(model, db);
        endTransaction();
        close();
        // The callback runs only after the commit and close; if the helper throws, the callback is
        // never called.
        dbWriter.onWriteSuccess();
    }

    public void deleteBook(int bookId) {
        // Unlike its neighbours, this neither opens nor closes the connection; it uses the current
        // db as is, so the caller manages the connection around it.
        dbHelper.deleteBook(bookId, db);
    }

    public List<Book> getBooksDownloaded() {
        openForReading();
        // The result is a fresh ArrayList filled with the helper's results, which the caller may
        // change.
        List<Book> books = new ArrayList<>();
        books.addAll(dbHelper.getDownloadedBooks(db));
        close();
        return books;
    }

    public List<BookItem> getBookGroups() {
        openForReading();
        List<BookItem> bookItems = new ArrayList<>();
        bookItems.addAll(dbHelper.getBookGroups(db));
        close();
        return bookItems;
    }

    public String getParentBookNameById(int id) {
        openForReading();
        String bookGroupName = dbHelper.getParentBookNameById(id, db);
        close();
        return bookGroupName;
    }

    public String getChildBookNameById(int id) {
        openForReading();
        String bookName = dbHelper.getChildBookNameById(id, db);
        close();
        return bookName;
    }

    public String getTranslationNameById(int id) {
        openForReading();
        String translationName = dbHelper.getTranslationNameById(id, db);
        close();
        return translationName;
    }

    public List<BookItem> getBooks(int bookGroupId) {
        openForReading();
        List<BookItem> bookItems = new ArrayList<>();
        bookItems.addAll(dbHelper.getBooks(db, bookGroupId));
        close();
        return bookItems;
    }

    public List<Translation> getTranslations() {
        openForReading();
        List<Translation> translations = new ArrayList<>();
        translations.addAll(dbHelper.getTranslations(db));
        close();
        return translations;
    }

    public List<Integer> getChaptersNumbers(int bookParentId) {
        openForReading();
        List<Integer> list = new ArrayList<>();
        list.addAll(dbHelper.getChaptersList(db, bookParentId));
        close();
        return list;
    }

    public Book getBookToDownload(int bookNameId) {
        openForReading();
        Book book = dbHelper.getBookToDownload(bookNameId, db);
        close();
        return book;
    }

    public List<Chapter> getChapterContent(int bookId, int translationId, int chapterNumber) {
        openForReading();
        List<Chapter> chapters = new ArrayList<>();
        chapters.addAll(dbHelper.getChapterContent(bookId, translationId, chapterNumber, db));
        close();
        return chapters;
    }

    public List<CompareTranslationModel> getComparedTranslations(int bookId, int chapterNumber, int verse) {
        openForReading();
        List<CompareTranslationModel> compareTranslationModels = new ArrayList<>();
        compareTranslationModels.addAll(dbHelper.getComparedTranslations(bookId, chapterNumber, verse, db));
        close();
        return compareTranslationModels;
    }

    public List<SearchResult> searchByString(String searchString) {
        openForReading();
        List<SearchResult> searchResults = new ArrayList<>();
        searchResults.addAll(dbHelper.searchByString(searchString, db));
        close();
        return searchResults;
    }

    /**
     * The print methods follow the same open, delegate, close pattern and return nothing.
     */
    public void printLanguages() {
        openForReading();
        dbHelper.printBibleLanguages(db);
        close();
    }

    public void printTranslations() {
        openForReading();
        dbHelper.printBibleTranslations(db);
        close();
    }

    public void printBookGroupNames() {
        openForReading();
        dbHelper.printBookGroupNames(db);
        close();
    }

    public void printBookGroups() {
        openForReading();
        dbHelper.printBookGroups(db);
        close();
    }

    public void printBookNames() {
        openForReading();
        dbHelper.printBookNames(db);
        close();
    }

    public void printBooks() {
        openForReading();
        dbHelper.printBooks(db);
        close();
    }

    public boolean insertLocation(int id, UserLocation location) {
        long insertedId;
        openForWriting();
        insertedId = dbHelper.insertLocation(id, location, db);
        close();
        // SQLiteDatabase.insert reports failure as -1, so a negative id from the helper gives
        // false and zero or more gives true.
        return insertedId >= 0;
    }

    public List<UserLocation> getLocationsFor(int id) {
        openForReading();
        // Returned exactly as the helper built it, without the ArrayList copy made by the Bible
        // list queries.
        List<UserLocation> locationsForUser = dbHelper.getLocationsFor(id, db);
        close();
        return locationsForUser;
    }

    public void updateUserId(int id) {
        openForWriting();
        dbHelper.updateUserId(id, db);
        close();
    }

    public void deleteLocations(int userId) {
        openForWriting();
        dbHelper.deleteLocations(userId, db);
        close();
    }

    public void insertVideo(ViewedVideo video) {
        openForWriting();
        dbHelper.insertVideo(video, db);
        close();
    }

    public void updateVideo(ViewedVideo video, int position) {
        openForWriting();
        // The new position travels as its own argument, separate from the video object passed in.
        dbHelper.updateVideo(video, position, db);
        close();
    }

    public void deleteVideo(ViewedVideo video) {
        openForWriting();
        dbHelper.deleteVideo(video, db);
        close();
    }

    public ViewedVideo getVideo(int videoId) {
        openForReading();
        ViewedVideo video = dbHelper.getVideo(videoId, db);
        close();
        return video;
    }

}
