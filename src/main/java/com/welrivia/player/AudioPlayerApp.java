/*
 * Keeps a static reference to the running Application and a shared map from download ids to item
 * positions, which callers fill and clear through add and remove. isOnline asks the connectivity
 * service whether an active network is connected.
 */
package com.welrivia.player;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class AudioPlayerApp extends Application {

    private static AudioPlayerApp instance;
    private Map<Long, Integer> downloads;

    public AudioPlayerApp() {
        // Set in the constructor, so getInstance returns null until the Application has been
        // created.
        instance = this;
        downloads = new HashMap<>();
    }

    public static AudioPlayerApp getInstance() {
        return instance;
    }

    public Map<Long, Integer> getDownloads() {
        return downloads;
    }

    public void addDownloadId(long downloadId, int position) {
        downloads.put(downloadId, position);
    }

    public void removeDownloadId(long downloadId) {
        downloads.remove(downloadId);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
