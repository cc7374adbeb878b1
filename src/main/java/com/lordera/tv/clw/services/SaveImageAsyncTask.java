/*
 * Writes a bitmap to the app's download cache on a background thread, under the relative path
 * given to the constructor. Only the first bitmap passed to execute is saved.
 */
package com.lordera.tv.clw.services;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.lordera.tv.App;
import com.lordera.tv.clw.cache.Downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageAsyncTask extends AsyncTask<Bitmap, Void, Void> {
    private String path;

    public SaveImageAsyncTask(String path){
        this.path = path;
    }

    @Override
    protected Void doInBackground(Bitmap... images) {
        File file = new File(Downloader.getCacheDir(App.getInstance()), path);

        // An existing file is left untouched, so a path that is already cached is never rewritten.
        if (!file.exists()) {
            try {
                file.createNewFile();

                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 90 here.
                images[0].compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

            } catch (FileNotFoundException e) {
                Log.d(App.TAG, "File not found: " + e.getMessage());
                return null;
            } catch (IOException e) {
                Log.d(App.TAG, "Error accessing file: " + e.getMessage());
                return null;
            }
        }
        return null;
    }
}
