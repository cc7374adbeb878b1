package com.lordera.tv.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.db.ContentConstant;
import com.lordera.tv.db.OfflineTv;
import com.lordera.tv.db.SQLiteHelper;
import com.lordera.tv.models.AspectRatio;
import com.lordera.tv.models.ads.Advertisement;
import com.lordera.tv.models.books.Book;
import com.lordera.tv.models.books.BookType;
import com.lordera.tv.models.books.StoreStatus;
import com.lordera.tv.models.books.Translation;
import com.lordera.tv.models.college.GroupItem;
import com.lordera.tv.models.video.DownloadState;
import com.lordera.tv.models.video.VideoResolution;
import com.lordera.tv.retrofit2.api.RetrofitService;
import com.lordera.tv.services.WaitingForDownloadDoneService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Stores small text files under the app's external ".cache" directory and queues the video, ad and
 * book downloads with the system DownloadManager; DownloadedReceiver marks them done.
 */
public class Downloader {

    private static final String BOOKS_MEDIA_URL = "http://media.example:8888/media/";

    public static File getCacheDir(Context context) {
        final File cacheDir = new File(context.getExternalFilesDir(null), ".cache");
        if (!cacheDir.exists()) cacheDir.mkdir();
        return cacheDir;
    }

    /**
     * Overwrites the file; a name starting with "/" still lies inside the cache directory. One
     * missing directory level is created.
     */
    public static void writeFileAsString(String name, String data) {
        File file = new File(getCacheDir(App.getInstance()), name);
        File dir = file.getParentFile();
        if (!dir.exists()) dir.mkdir();
        if (file.exists()) file.delete();
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.append(data);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFileAsString(String fileName) throws IOException {
        StringBuilder data = new StringBuilder(1000);
        BufferedReader reader = new BufferedReader(new FileReader(new File(getCacheDir(App.getInstance()), fileName)));
        char[] buf = new char[1024];
        int numRead;
        while ((numRead = reader.read(buf)) != -1) {
            data.append(buf, 0, numRead);
        }
        reader.close();
        return data.toString();
    }

    /**
     * Downloads a video in its best quality into the app's movies folder and adds it to the
     * downloads table with the group title as its group name.
     */
    public static void download(Context context, GroupItem video, String groupTitle) {
        VideoResolution resolution = video.getVideoResolution();
        String url = resolution.getr720();
        if (url == null || url.isEmpty()) url = resolution.getr480();
        if (url == null || url.isEmpty()) url = resolution.getr360();

        DownloadManager.Request request = newRequest(context, Uri.parse(url), video.getTitle());
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, video.getId() + ".mp4");
        long reference = enqueue(context, request);

        video.setGroupName(groupTitle);
        context.getContentResolver().insert(ContentConstant.VIDEO_URI,
                SQLiteHelper.getContentValueFromShow(video, reference));
    }

    /**
     * Downloads a video ad in the version made for the screen's aspect ratio.
     */
    public static void download(Context context, Advertisement ad, AspectRatio ratio) {
        String link = ratio == AspectRatio.RATIO_16_9 ? ad.getLink16to9() : ad.getLink4to3();
        DownloadManager.Request request = newRequest(context, Uri.parse(RetrofitService.ENDPOINT + link),
                context.getString(R.string.app_name));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, "ads_" + ad.getId() + ".mp4");
        long reference = enqueue(context, request);

        ad.setDownloaderID(reference);
        ad.setDownloadState(DownloadState.IN_PROGRESS);
        List<Advertisement> ads = OfflineTv.Ads.load();
        for (Advertisement saved : ads) {
            if (saved.getId() == ad.getId()) {
                saved.setDownloaderID(reference);
                saved.setDownloadState(DownloadState.IN_PROGRESS);
            }
        }
        OfflineTv.Ads.save(ads);
    }

    /**
     * Downloads a book translation: the preview as pdf, the full book as zip. The saved
     * translation then points at the local file and is DOWNLOADING until the download ends.
     */
    public static void download(Context context, Translation translation, BookType bookType) {
        boolean preview = bookType == BookType.PREVIEW;
        String remote = preview ? translation.getPreviewBookUri() : translation.getFullBookUri();
        DownloadManager.Request request = newRequest(context, Uri.parse(BOOKS_MEDIA_URL + remote),
                translation.getTitle());
        File file = new File(getCacheDir(context),
                translation.getBookId() + "." + translation.getId() + (preview ? ".pdf" : ".zip"));
        request.setDestinationUri(Uri.fromFile(file));
        long reference = enqueue(context, request);

        List<Book> books = OfflineTv.Books.load();
        for (Book book : books) {
            Translation saved = book.getId() == translation.getBookId() ? book.getTranslationById(translation.getId()) : null;
            if (saved != null) {
                if (preview) {
                    saved.setPreviewBookUri(file.getAbsolutePath());
                    saved.setStoreStatusPreview(StoreStatus.DOWNLOADING);
                } else {
                    saved.setFullBookUri(file.getAbsolutePath());
                    saved.setStoreStatusFull(StoreStatus.DOWNLOADING);
                }
                saved.setDownloadManagerRef(reference);
            }
        }
        OfflineTv.Books.save(books);
    }

    /**
     * Mobile data is allowed only when the Wi-Fi-only setting is off.
     */
    private static DownloadManager.Request newRequest(Context context, Uri uri, String title) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        boolean wifiOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(App.WIFI_ONLY_USAGE_OPTION, App.DEFAULT_WIFI_ONLY_USAGE_OPTION);
        request.setAllowedNetworkTypes(wifiOnly ? DownloadManager.Request.NETWORK_WIFI
                : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(title);
        request.setDescription(context.getString(R.string.app_name));
        return request;
    }

    /**
     * The service keeps DownloadedReceiver registered until the downloads are done.
     */
    private static long enqueue(Context context, DownloadManager.Request request) {
        context.startService(new Intent(context, WaitingForDownloadDoneService.class));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }
}
