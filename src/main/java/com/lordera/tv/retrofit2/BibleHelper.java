/*
 * Fetches the full Bible content model and single-book zip archives over HTTP, then streams a
 * downloaded zip body to a file on a background thread. Requests go through a client of its own
 * that has a 2 MB disk cache, so getAllBibleInfo can tell a response revalidated with 304 from a
 * fresh 200 and report it through the needUpdate flag. getBook hands the body, a relative target
 * path and the book name to the listener. writeResponseBodyToDisk takes those same three values
 * plus the listener, so a caller can pass them straight through to write the file. A write error
 * is reported on the main thread; write success is reported on the worker thread.
 */
package com.lordera.tv.retrofit2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lordera.tv.App;
import com.lordera.tv.models.bible.BibleFullModel;
import com.lordera.tv.models.bible.Book;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.api.RetrofitService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BibleHelper {

    /**
     * Built once in the constructor; every request in this class goes through it, so they all
     * share the "bible" response cache.
     */
    private RetrofitService service;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes, the upper bound of the on-disk HTTP cache.
     */
    private static final int CACHE_SIZE_BYTES = 1024 * 1024 * 2;
    /**
     * Relative folder prefix for book zips; writeResponseBodyToDisk resolves it under Downloader's
     * cache dir, so "/books/Genesis.zip" becomes a file inside that directory rather than at the
     * filesystem root.
     */
    public static String bookPath = "/books";

    private static BibleHelper instance;

    /**
     * Creates the instance on the first call and returns it on later calls; the constructor is
     * public too, so other instances can still be built directly.
     */
    public static BibleHelper getInstance() {
        if(instance == null) {
            instance = new BibleHelper();
        }
        return instance;
    }

    /**
     * App.getInstance() must already exist, because the cache directory is read from it here.
     */
    public BibleHelper() {
        OkHttpClient httpClient = new OkHttpClient();
        // newBuilder starts from the default client's settings, so the only change is the added
        // cache.
        OkHttpClient.Builder builder =  httpClient.newBuilder();
        // A directory of its own: RetrofitFactory's cache already uses the cache dir itself.
        builder.cache(new Cache(new File(App.getInstance().getCacheDir(), "bible"), CACHE_SIZE_BYTES));
        httpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitService.ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        service = retrofit.create(RetrofitService.class);
    }

    /**
     * No callback executor is set, so on Android Retrofit delivers these callbacks on the main
     * thread.
     */
    public void getAllBibleInfo(final FullBibleContentReceiver listener) {
        Call<BibleFullModel> call = service.getWholeBibleContent();
        call.enqueue(new retrofit2.Callback<BibleFullModel>() {
            @Override
            public void onResponse(Call<BibleFullModel> call, retrofit2.Response<BibleFullModel> response) {

                // This is checked before the status switch because OkHttp merges a 304
                // revalidation with the cached entry and hands back code 200. Without this check,
                // an unchanged Bible would be reported with needUpdate true.
                if (responseWasNotModified(response)) {
                    listener.onBibleContentReceived(response.body(), false);
                    return;
                }

                // Only 200 counts as fresh content; any other code, including other 2xx codes,
                // goes to onBibleContentNotReceived.
                switch (response.code()) {
                    case 200:
                        listener.onBibleContentReceived(response.body(), true);
                        break;
                    default:
                        listener.onBibleContentNotReceived();
                        break;
                }
            }

            @Override
            public void onFailure(Call<BibleFullModel> call, Throwable t) {
                listener.onBibleContentNotReceived();
            }
        });
    }

    /**
     * Example: fileName "gen.zip" requests "/media/gen.zip", and defaultName "Genesis" gives
     * filePath "/books/Genesis.zip" on a system whose separator is "/".
     */
    public void getBook(final Book book, final ZipArchiveDownloader listener) {
        Call<ResponseBody> call = service.downloadBookWithUrl("/media/"
                .concat(book.getFileName()));
        final String filePath = bookPath.concat(File.separator).concat(book.getDefaultName()
                .concat(".zip"));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The listener owns the body on success and must read it, for example through
                // writeResponseBodyToDisk. Non-2xx responses and transport failures both end in
                // onZipDownloadError.
                if (response.isSuccessful()) {
                    listener.onZipDownloaded(response.body(), filePath, book.getDefaultName());
                } else {
                    listener.onZipDownloadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onZipDownloadError();
            }
        });
    }

    /**
     * filePath is taken relative to Downloader.getCacheDir(App.getInstance()), not as an absolute
     * path. The copy runs on a new thread so that disk I/O stays off the caller's thread.
     */
    public void writeResponseBodyToDisk(final ResponseBody body, final String filePath,
                                        final String bookName, final ZipArchiveDownloader listener) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean writeFailed = false;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                File file = new File(Downloader.getCacheDir(App.getInstance()), filePath);
                // mkdir creates only this last level, so the cache directory above it must already
                // exist.
                File fileParent = new File(file.getParentFile().getAbsolutePath());
                if (!fileParent.exists()) {
                    fileParent.mkdir();
                }
                try {
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    byte[] buffer = new byte[4096];

                    // contentLength is -1 when the server sends no length; it is only used in the
                    // progress log.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(file);

                    // Copies in 4096-byte chunks until read returns -1 at end of stream, adding
                    // each chunk's size to the running total.
                    while (true) {
                        int read = inputStream.read(buffer);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(buffer, 0, read);

                        fileSizeDownloaded += read;

                        Log.d("ZIP_DOWNLOAD", "file download: " + fileSizeDownloaded + " of " + fileSize);
                    }
                    // Flush before the streams are closed in finally, so buffered bytes reach the
                    // file.
                    outputStream.flush();
                } catch (IOException e) {
                    // Read or write errors are reported through onZipWriteError below.
                    e.printStackTrace();
                    // Marks the copy as failed so the finally block picks the error callback.
                    writeFailed = true;
                } finally {
                    // Both streams are closed before either callback fires, so the listener only
                    // ever sees a closed file.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (writeFailed) {
                        // The error callback shows a toast, so it runs on the main thread.
                        new Handler(Looper.getMainLooper()).post(listener::onZipWriteError);
                    } else {
                        // Unlike the error path, this runs on the worker thread, so the listener
                        // must switch threads itself before touching UI.
                        listener.onZipWriteSuccess(filePath, bookName);
                    }
                }
            }
        });
        t.start();
    }

    /**
     * networkResponse() is null when the answer came only from cache, and has code 304 when the
     * server confirmed the cached copy. isSuccessful holds in that case because the merged
     * response has code 200.
     */
    private boolean responseWasNotModified(Response<BibleFullModel> response) {
        return response.isSuccessful() && response.raw().networkResponse() != null && response.raw().networkResponse().code() == 304;
    }

    public interface FullBibleContentReceiver {
        /**
         * needUpdate is true for a fresh 200 and false for a 304 revalidation.
         */
        void onBibleContentReceived(BibleFullModel bibleFullModel, boolean needUpdate);
        void onBibleContentNotReceived();
    }

    public interface ZipArchiveDownloader {
        void onZipDownloaded(ResponseBody body, String filePath, String bookName);
        void onZipWriteError();
        void onZipWriteSuccess(String filePath, String bookName);
        void onZipDownloadError();
    }

    public interface WriteBibleToDatabase {
        void onWriteSuccess();
        void onWriteError();
    }
}
