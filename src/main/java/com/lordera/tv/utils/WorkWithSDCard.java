/*
 * Helps an Activity download video files through the system DownloadManager. It checks for an
 * active network, requests write access to external storage, and enqueues each download into a
 * ".cache" folder under the app-specific external files directory.
 */
package com.lordera.tv.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class WorkWithSDCard {
    public String LastFileName = "";
    public String LastURLVideo = "";

    public static final int PERMISSIONS_REQUEST_WRITE_SDCARD = 1;
    private Activity activity;

    private DownloadManager downloadManager;
    private long myDownloadReference;
    private static final String FILE_NAME_1 = "123344545612121212";
    private static final String FILE_NAME_2 = "22334454";

    public WorkWithSDCard(Activity context) {
        activity = context;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns true for any active network. A non-Wi-Fi connection still counts as available and
     * only shows a toast. It returns false with a toast when no network is active.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                Toast.makeText(activity, "Загрузка через моб. интернет", Toast.LENGTH_SHORT).show();
                Log.d("logTagPermission", "Mob inet");
            }
            return true;
        } else {
            Toast.makeText(activity, "Please turn on Internet connection and try again", Toast.LENGTH_SHORT).show();
            Log.d("logTagPermission", "Anything");
            return false;
        }
    }

    /**
     * Returns false whenever permission is not yet granted and fires the request in both branches.
     * The rationale branch also shows a toast. The user's answer arrives later in the Activity's
     * permission result callback with request code PERMISSIONS_REQUEST_WRITE_SDCARD, so the caller
     * has to retry the download from there.
     */
    public boolean checkPermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = ContextCompat.checkSelfPermission(activity, permission);
        if (res != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(activity, "For download this file,\n you must get access to external storage",
                        Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_SDCARD);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_SDCARD);
            }
            Log.d("logTagPermission", "checkPermission is not ok");
            return false;
        } else {
            Log.d("logTagPermission", "checkPermission is ok");
            return true;
        }
    }

    public void startDownloadRequest(String fileName, String urlVideo) {
        Uri Download_Uri = Uri.parse(urlVideo);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDescription("My Download")
                .setTitle("Загрузка видео");

        // The destination sits under the app-specific external files directory, in a subfolder
        // named ".cache". mkdir creates only that last folder level.
        File file = activity.getExternalFilesDir(null);
        file = new File(file,".cache");

        if(!file.exists())
        {
            file.mkdir();
        }
        request.setDestinationUri(Uri.fromFile(new File(file, fileName)));

        // Both Wi-Fi and mobile networks are allowed, and the download is listed in the system
        // Downloads UI.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setVisibleInDownloadsUi(true);

        // Each call overwrites the stored reference, so only the most recent download's id is
        // kept.
        myDownloadReference = downloadManager.enqueue(request);//Start Downloading
        Log.d("logTagPermission", "startDownloadRequest " + fileName + " " + urlVideo);
    }

}
