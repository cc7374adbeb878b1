/*
 * Handles DownloadManager's download-completed broadcast. It looks up the finished download and,
 * if its local file ends in .pdf or .zip, searches the cached books for the content that recorded
 * that download id. The matching content is marked as stored locally and its reference is reset to
 * 0. The cached book list is then saved back and WaitingForDownloadDoneService is stopped.
 */
package com.lordera.tv.clw.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.books.StoreStatus;
import com.lordera.tv.clw.services.WaitingForDownloadDoneService;

import java.util.List;
import java.util.Set;

public class DownloadedReceiver extends BroadcastReceiver {

    private Context context;

    private Set<Long> setOfReferences;

    public DownloadedReceiver() {

    }

    public DownloadedReceiver(Context context) {
        this.context = context;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to -1 when absent, and the query below then filters on that value.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);


        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(query);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String uriString = cursor.getString(columnIndex);

            // A missing local URI or any other extension leaves the offline books untouched; the
            // cursor is closed on this early exit as well.
            if (uriString == null || (!uriString.endsWith(".pdf") && !uriString.endsWith(".zip"))) {
                cursor.close();
                return;
            }

            // Mark the content that belongs to this download as stored locally
            List<Book> books = Offline.Books.load();
            // Preview content is searched before full content, and the loop stops at the first
            // book with a match; the list is saved afterwards whether or not anything matched.
            for (Book book : books) {
                if (searchDownloadedContent(downloadId, book.getPreview())) {
                    break;
                } else if (searchDownloadedContent(downloadId, book.getFull())) {
                    break;
                }
            }

            Offline.Books.save(books);
        }
        cursor.close();
    }

    /**
     * Finds the first entry whose stored reference equals downloadId, resets that reference to 0
     * and sets the status to LOCAL. It returns whether a match was found and stops the waiting
     * service only in that case.
     */
    private boolean searchDownloadedContent(long downloadId, List<Content> list) {
        boolean isFound = false;

        for (Content content : list) {
            if (content.getDownloadManagerRef() == downloadId) {
                content.setDownloadManagerRef(0);
                content.setStoreStatus(StoreStatus.LOCAL);

                isFound = true;
                break;
            }
        }
        if (isFound) {
            context.stopService(new Intent(context, WaitingForDownloadDoneService.class));

        }
        return isFound;
    }

}
