/*
 * Keeps small text files under a hidden .cache folder in the app's external files directory, and
 * starts audio downloads through the system DownloadManager. Offline builds its JSON storage on
 * the read and write helpers here. download queues a request and records the returned reference in
 * two places: on the item, and in a new row inserted through the audio content provider, where
 * that reference can later be used to find the row.
 */
package com.lordera.tv.university.cache;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.university.db.ContentConstant;
import com.lordera.tv.university.db.SQLiteHelper;
import com.welrivia.player.AudioPlayerApp;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Downloader {

    /**
     * Creates only the single .cache level with mkdir. The folder is returned whether or not
     * creation succeeded.
     */
    public static File getCacheDir(Context context) {
        File cacheFile = new File(context.getExternalFilesDir(null), ".cache");
        if (!cacheFile.exists()) cacheFile.mkdir();
        return cacheFile;
    }

    public static void writeFileAsString(String fileName, String content) {
        File file = new File(getCacheDir(App.getInstance()), fileName);
        // File(parent, child) puts a child that starts with a slash under the cache folder, so
        // "/offline_university/music.json" lands in .cache/offline_university. Only that one
        // missing level is created.
        File parent = new File(file.getParentFile().getAbsolutePath());

        if (!parent.exists()) {
            parent.mkdir();
        }

        try {
            if (file.exists()) {
                file.delete();
            }
            // Deleting first and then appending gives a full overwrite, and the content ends with
            // one extra line break. Write errors are printed and swallowed, so callers get no
            // signal.
            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.append(content);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFileAsString(String fileName) throws IOException {

        StringBuffer fileContent = new StringBuffer(1000);
        // The path is built by plain string concatenation with no separator added, so fileName
        // must begin with a slash, as every Offline name does.
        BufferedReader reader = new BufferedReader(new FileReader(getCacheDir(App.getInstance()) + fileName));
        char[] buf = new char[1024];

        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileContent.append(readData);
            buf = new char[1024];
        }
        reader.close();
        return fileContent.toString();

    }


    /**
     * Saves the file as the item name plus .mp3 in the app's Music folder. The download may run
     * over Wi-Fi or mobile data but not while roaming.
     */
    public static void download(BaseMusicItem item, int position, Context context, int groupId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse("http://audio-server.example:8888/".concat(item.getFile()));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(context.getString(R.string.app_name_player));
        request.setDescription(item.getName());
        String fileName = item.getName() + ".mp3";
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MUSIC,
                fileName);
        // enqueue returns the DownloadManager id, which is kept on the item and in the inserted
        // row so the provider's completed/# update path can find this row later.
        long reference = downloadManager.enqueue(request);
        if (AudioPlayerApp.getInstance() != null) {
            AudioPlayerApp.getInstance().addDownloadId(reference, position);
        }
        item.setLocalFile(fileName);
        item.setDownloadState(DownloadState.DOWNLOADING);
        item.setDownloadRef(reference);
        item.setDownloaded(0);
        context.getContentResolver().insert(ContentConstant.AUDIO_URI, SQLiteHelper.getContentValueFromShow(item, reference, groupId));
    }

}
