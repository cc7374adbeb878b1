/*
 * Writes one bitmap as a PNG into the app's download cache directory off the main thread, under a
 * relative path given at construction. A file already present at that path is left untouched, and
 * I/O failures are only logged.
 */
package com.lordera.tv.university.services;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.lordera.tv.App;
import com.lordera.tv.university.cache.Downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageAsyncTask extends AsyncTask<Bitmap, Void, Void> {

    private String path;

    public SaveImageAsyncTask(String path) {
        this.path = path;
    }

    @Override
    protected Void doInBackground(Bitmap... bitmaps) {
        File file = new File(Downloader.getCacheDir(App.getInstance()), path);
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                // Only the first bitmap passed to execute is written; PNG is lossless, so the
                // quality value 90 does not change the output.
                bitmaps[0].compress(Bitmap.CompressFormat.PNG, 90, ostream);
                ostream.close();
            } catch (FileNotFoundException ex) {
                Log.d(App.TAG, "File not found: " + ex.getMessage());
            } catch (IOException ex) {
                Log.d(App.TAG, "Error accessing file: " + ex.getMessage());
            }
        }
        return null;
    }
}
