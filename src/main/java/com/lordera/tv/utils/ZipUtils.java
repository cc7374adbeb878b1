/*
 * Extracts a zip file from the download cache into the book folder under that cache, reporting
 * each extracted file or error to a listener. Entries are enumerated with ZipInputStream, and each
 * file entry is extracted with zip4j. Entries whose resolved path falls outside the destination
 * are skipped. One run may produce several success and error callbacks.
 */
package com.lordera.tv.utils;

import com.lordera.tv.App;
import com.lordera.tv.receiver.Downloader;
import com.lordera.tv.retrofit2.BibleHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ZipUtils {
    private String location;
    private BookWriterToDisk listener;

    /**
     * zipFile is a path relative to the download cache directory, not an absolute path.
     */
    public ZipUtils(String zipFile, BookWriterToDisk listener){
        location = zipFile;
        this.listener = listener;
    }

    public interface BookWriterToDisk{
        void onBookWriteSuccess(String name);
        void onBookWriteError();
    }

    public void extractBook(){
        File file = new File(Downloader.getCacheDir(App.getInstance()), location);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onBookWriteError();
            return;
        }
            ZipInputStream inputStream = new ZipInputStream(fileInputStream);
            ZipEntry entry = null;
        try {
            String destPath = Downloader.getCacheDir(App.getInstance())
                    .getAbsolutePath()
                    .concat(BibleHelper.bookPath.concat("/"));
            // An IOException from reading an entry or resolving its path ends the loop with a
            // single error callback. Any files already reported as successes stay on disk.
            while ((entry = inputStream.getNextEntry()) != null) {
                String s = entry.getName();
                if (!isInsideDirectory(new File(destPath), s)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    dirChecker(entry.getName());
                } else {
                    // A new zip4j ZipFile is opened for every file entry. A failure on one entry
                    // reports an error and continues with the next entry.
                    try {
                        ZipFile zipFile = new ZipFile(file);
                        zipFile.extractFile(s, destPath);
                        listener.onBookWriteSuccess(s);
                    } catch (ZipException e) {
                        e.printStackTrace();
                        listener.onBookWriteError();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onBookWriteError();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, each with a trailing separator. For base /c/book, "../x" resolves
     * to /c/x/ and is rejected. The separator also keeps /c/book2/ from matching the /c/book/
     * prefix.
     */
    private static boolean isInsideDirectory(File dir, String name) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        String target = new File(dir, name).getCanonicalPath() + File.separator;
        return target.startsWith(base);
    }

    private void dirChecker(String s){
        File f = new File(location+s);
        if (!f.isDirectory()){
            f.mkdirs();
        }
    }
}
