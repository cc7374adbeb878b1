/*
 * Downloads an image in the background from a URL into a file and returns it decoded as a Bitmap.
 * doInBackground passes its two arguments to downloadImage. That method copies the HTTP response
 * body in chunks both to the file and to an in-memory buffer, publishing the running byte count as
 * it goes, then decodes the buffered bytes. Any exception during the download ends with null
 * instead of a bitmap.
 */
package com.lordera.tv.receiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Integer, Bitmap> {
    @Override
    protected void onPreExecute(){
    }
    @Override
    protected Bitmap doInBackground(String... args){
        Log.d("doInBackground", "starting download of image");
        // args[0] is the URL and args[1] the target file path; with fewer than two arguments this
        // throws before any download starts.
        return downloadImage(args[0], args[1]);
    }

    private Bitmap downloadImage(String fileUrl, String filePath){
        InputStream inputStream;
        OutputStream outputStream;
        Bitmap bm;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlConnection.getInputStream();

            File file = new File(filePath);
            // If the file cannot be opened, the already open input stream and connection are
            // released before the exception is rethrown to the outer catch, which returns null.
            try {
                outputStream = new FileOutputStream(file);
            } catch (Exception ex) {
                inputStream.close();
                urlConnection.disconnect();
                throw ex;
            }
            try {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int size;
                int bytesRead = 0;
                try {
                    // Each chunk goes to both sinks, so the file and the decoded bitmap come from
                    // the same bytes; bytesRead is cumulative, e.g. reads of 2048 and 500 bytes
                    // publish 2048 and then 2548.
                    while ((size = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bytearrayoutputstream.write(buffer, 0, size);
                        bytesRead += size;
                        outputStream.write(buffer, 0, size);
                        publishProgress(bytesRead);
                    }

                    byte[] downloadedImage = bytearrayoutputstream.toByteArray();

                    inputStream.close();
                    outputStream.close();
                    bm = null;
                    if (downloadedImage != null) {
                        // decodeByteArray yields null when the bytes are not a decodable image, so
                        // a completed download can still return null.
                        bm = BitmapFactory.decodeByteArray(downloadedImage, 0, downloadedImage.length);
                    }
                    return bm;
                }finally {
                    bytearrayoutputstream.close();
                }
            }finally {
                inputStream.close();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onProgressUpdate(Integer... values){}

    @Override
    protected void onPostExecute(Bitmap result){}
}
