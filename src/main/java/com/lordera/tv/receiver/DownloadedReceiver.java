package com.lordera.tv.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.StoreStatus;
import com.lordera.tv.models.books.Translation;
import com.lordera.tv.models.video.DownloadState;
import com.lordera.tv.services.WaitingForDownloadDoneService;

import java.util.List;

/**
 * Marks a finished download as stored locally: a video row of the downloads table, a video ad or
 * a book translation, whichever holds its DownloadManager id. Once no download is left running it
 * stops WaitingForDownloadDoneService.
 */
public class DownloadedReceiver extends BroadcastReceiver {

    private Context context;

    /**
     * Declared in the manifest, the receiver stops the service through the context it receives.
     */
    public DownloadedReceiver() {
    }

    public DownloadedReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String path = Uri.parse(localUri).getPath();
            markVideo(context, downloadId, path);
            markAd(downloadId, localUri);
            markBook(downloadId, path);
        }
        cursor.close();

        Cursor running = manager.query(new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
        if (running.getCount() == 0) {
            Context owner = this.context != null ? this.context : context;
            owner.stopService(new Intent(owner, WaitingForDownloadDoneService.class));
        }
        running.close();
    }

    /**
     * The row is found by its download reference; the broadcast tells the open download lists to
     * read the table again.
     */
    private void markVideo(Context context, long downloadId, String path) {
        ContentValues values = new ContentValues();
        values.put(ContentConstant.DOWNLOADS_IS_DOWNLOADED, 1);
        values.put(ContentConstant.DOWNLOADS_VIDEO_PATH, path);
        Uri uri = Uri.parse("content://" + ContentConstant.AUTHORITY + "/" + ContentConstant.CONTACT_PATH + "/completed/" + downloadId);
        if (context.getContentResolver().update(uri, values, null, null) > 0) {
            context.sendBroadcast(new Intent(ContentConstant.INTENT_ACTION));
        }
    }

    /**
     * Ads keep the local URI as the player opens it.
     */
    private void markAd(long downloadId, String localUri) {
        List<Advertisement> ads = OfflineTv.Ads.load();
        boolean found = false;
        for (Advertisement ad : ads) {
            if (ad.getDownloaderID() == downloadId) {
                ad.setDownloadState(DownloadState.DOWNLOADED);
                ad.setLocalUri(localUri);
                found = true;
            }
        }
        if (found) OfflineTv.Ads.save(ads);
    }

    /**
     * The file that was downloaded tells whether the preview or the full book is now local.
     */
    private void markBook(long downloadId, String path) {
        List<Book> books = OfflineTv.Books.load();
        boolean found = false;
        for (Book book : books) {
            if (book.getTranslationList() == null) continue;
            for (Translation translation : book.getTranslationList()) {
                if (translation.getDownloadManagerRef() == downloadId) {
                    if (path.equals(translation.getPreviewBookUri())) {
                        translation.setStoreStatusPreview(StoreStatus.LOCAL);
                    } else {
                        translation.setStoreStatusFull(StoreStatus.LOCAL);
                    }
                    translation.setDownloadManagerRef(0);
                    found = true;
                }
            }
        }
        if (found) OfflineTv.Books.save(books);
    }
}
