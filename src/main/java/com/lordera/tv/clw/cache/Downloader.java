/*
 * Reads and writes named files in a .cache folder under the app's external files directory, and
 * queues book and audio downloads through Android's DownloadManager. A book download starts a
 * waiting service, queues the file, then marks the matching entries in the offline book list as
 * downloading and saves that list. An audio download queues an mp3 and records its state on the
 * item and in a new content-provider row.
 */
package com.lordera.tv.clw.cache;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.db.ContentConstant;
import com.lordera.tv.clw.db.SQLiteHelper;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.BookType;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.books.StoreStatus;
import com.lordera.tv.clw.services.WaitingForDownloadDoneService;
import com.welrivia.player.AudioPlayerApp;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class Downloader {

    /**
     * The folder is created on first use; the result of mkdir is ignored, so if creation fails the
     * returned directory may not exist.
     */
    public static File getCacheDir(Context context) {
        final File externalDir = context.getExternalFilesDir(null);
        final File cacheDir = new File(externalDir, ".cache");
        if (!cacheDir.exists()) cacheDir.mkdir();
        return cacheDir;
    }

    /**
     * Replaces any existing file of that name with data followed by a line separator. An
     * IOException is only printed, so callers get no sign of failure.
     */
    public static void writeFileAsString(String name, String data) {
        File file = new File(getCacheDir(App.getInstance()), name);
        // The name may include a subfolder, but mkdir creates only one missing directory level.
        File dir = new File(file.getParentFile().getAbsolutePath());
        if (!dir.exists()) dir.mkdir();
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(data);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFileAsString(String fileName) throws IOException{
        StringBuffer contents = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(new File(getCacheDir(App.getInstance()), fileName)));
        char[] buf = new char[1024];
        int numRead = 0;
        while((numRead = reader.read(buf)) != -1){
            // Only the first numRead chars are taken, so a last read of 300 chars appends just
            // those 300.
            String readData = String.valueOf(buf, 0, numRead);
            contents.append(readData);
            buf = new char[1024];
        }
        reader.close();
        return contents.toString();
    }


    public static void download(Context context, Content content){
        context.startService(new Intent(context, WaitingForDownloadDoneService.class));

        final DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The book URI is appended to a fixed host prefix, so it must be a relative path.
        android.net.Uri contentUri = android.net.Uri.parse("http://media-host.example:8888/".concat(content.getBookUri()));
        DownloadManager.Request request = new DownloadManager.Request(contentUri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(content.getTitle());
        request.setVisibleInDownloadsUi(false);
        request.setDescription(context.getResources().getString(R.string.app_name));

        // previews are stored as pdf, full books as zip
        File file;
        File cache = getCacheDir(context);
        // A PREVIEW is saved as .pdf and any other type as .zip, named bookId.contentId; for
        // example, book 12, content 3 as a preview becomes .cache/12.3.pdf.
        if (content.getBookType() == BookType.PREVIEW) {
            file = new File(cache, content.getBookId() + "." + content.getContentId() + ".pdf");
        } else {
            file = new File(cache, content.getBookId() + "." + content.getContentId() + ".zip");
        }
        request.setDestinationUri(android.net.Uri.fromFile(file));
        long id = downloadManager.enqueue(request);
        // The saved list is loaded, changed in place and written back whole; the break means only
        // the first book with a matching id is changed.
        List<Book> books = Offline.Books.load();
        for (Book book: books) {
            if (book.getId() == content.getBookId()) {
                List<Content> bookContent = null;
                if (content.getBookType() == BookType.PREVIEW) {
                    bookContent = book.getPreview();
                } else {
                    bookContent = book.getFull();
                }
                for (Content mContent: bookContent) {
                    // Every entry in the chosen list with the same lang gets the local path,
                    // DOWNLOADING status and the DownloadManager id, which ties that entry to the
                    // queued request.
                    if (mContent.getLang() == content.getLang()) {
                        mContent.setBookUri(file.getAbsolutePath());
                        mContent.setStoreStatus(StoreStatus.DOWNLOADING);
                        mContent.setDownloadManagerRef(id);
                    }
                }
                break;
            }
        }
        Offline.Books.save(books);
    }

    public static void download(BaseMusicItem item, int position, Context context, int groupId) {
        DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        android.net.Uri uri = android.net.Uri.parse("http://media-host.example:8888/".concat(item.getFile()));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(context.getString(R.string.app_name_player));
        request.setDescription(item.getName());

        // Slashes and backslashes become underscores so the track name stays a single file name; a
        // track named A/B is saved as A_B.mp3.
        String localFile = (item.getName() + ".mp3").replace('/', '_').replace('\\', '_');
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MUSIC, localFile);
        long downloadRef = downloadManager.enqueue(request);
        if (AudioPlayerApp.getInstance() != null) {
            AudioPlayerApp.getInstance().addDownloadId(downloadRef, position);
        }
        item.setLocalFile(localFile);
        item.setDownloadState(DownloadState.DOWNLOADING);
        item.setDownloadRef(downloadRef);
        item.setDownloaded(0);
        // The item's fields are set before this call, so any state getContentValueFromShow reads
        // from the item already shows the download as in progress.
        ContentValues contentValue =
                SQLiteHelper.getContentValueFromShow(item, downloadRef, groupId);
        context.getContentResolver().insert(ContentConstant.AUDIO_URI, contentValue);
    }

}
