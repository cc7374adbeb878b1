/*
 * Refreshes locally stored Bible content on a background thread. Books that have chapters stored
 * and whose last-modification value differs from the freshly loaded model are deleted, and then
 * the whole model is inserted through the DataSource. The listener hears onStartBookUpdate before
 * the work and onBookUpdateComplete after it, both from the AsyncTask's main-thread callbacks.
 */
package com.lordera.tv.db;

import android.os.AsyncTask;

import com.lordera.tv.models.bible.BibleFullModel;
import com.lordera.tv.models.bible.Book;

import java.util.ArrayList;
import java.util.List;

public class UpdateBookTask extends AsyncTask<BibleFullModel, Void, Void> {
    private DataSource dataSource;
    private UpdateBookListener listener;

    public UpdateBookTask(DataSource dataSource, UpdateBookListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;

    }

    public interface UpdateBookListener {
        void onBookUpdateComplete();

        void onStartBookUpdate();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStartBookUpdate();
    }

    @Override
    protected Void doInBackground(BibleFullModel...bible) {
        List<Book> downloadedBooks = new ArrayList<>();
        for (Book book : dataSource.getBooksDownloaded()) {
            if (!dataSource.getChaptersNumbers(book.getId()).isEmpty())
                downloadedBooks.add(book);
        }

        if (!downloadedBooks.isEmpty()) {
            dataSource.openForWriting();
            dataSource.beginTransaction();
            // drop downloaded books whose content changed on the server
            for (Book cached : downloadedBooks) {
                for (Book loaded : bible[0].getBooks()) {
                    if (loaded.getId() == cached.getId() && !loaded.getLastModification().equals(cached.getLastModification())) {
                        dataSource.deleteBook(loaded.getId());
                        break;
                    }
                }
            }
            dataSource.endTransaction();
            dataSource.close();
        }
        // Runs even when nothing was deleted, and only after the database opened for the deletions
        // has been closed.
        dataSource.insertContent(bible[0]);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoids) {
        super.onPostExecute(aVoids);
        listener.onBookUpdateComplete();
    }
}
