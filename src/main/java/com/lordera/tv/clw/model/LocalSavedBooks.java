/*
 * Lists, names and deletes the files in the download cache directory and keeps the stored book
 * list in step with them. The constructor loads the saved books from Offline.Books.
 * getAllSavedFiles matches each cache file by its last path segment against the URIs of preview
 * and full entries not marked REMOTE, and getNameFileBook turns matched names into titles.
 * clearBooks deletes the entries flagged for deletion, marks the matching book entries REMOTE in
 * memory, and then writes the whole list back with Offline.Books.save.
 */
package com.lordera.tv.clw.model;

import android.content.Context;

import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.books.AllSavedFile;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.books.SavedBookInfo;
import com.lordera.tv.clw.model.books.StoreStatus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalSavedBooks {

    private Context context;
    /**
     * In-memory copy of the stored books; changes to it are written back only when clearBooks
     * saves it.
     */
    private List<Book> savedBooks;

    public LocalSavedBooks(Context context) {
        this.context = context;
        savedBooks = Offline.Books.load();
    }

    public int getCountSavedFiles() {
        // Reports one less than the number of entries in the cache directory; getAllSavedFiles
        // likewise leaves the entry named offline out of its result.
        return Downloader.getCacheDir(context).listFiles().length - 1;
    }

    public void clearBooks(List<AllSavedFile> allSavedFiles) {
        for (int i = 0; i < allSavedFiles.size(); i++) {
            if (allSavedFiles.get(i).isDelleting) {
                // Book entries are switched to REMOTE before the file is deleted, so after the
                // save below getSavedBookList no longer reports them as saved.
                if (allSavedFiles.get(i).isBook) changeToRemote(allSavedFiles.get(i).uri);
                File f = new File(allSavedFiles.get(i).uri);
                if (f.exists()) f.delete();
            }
        }
        // Runs once after the loop, even when no entry was flagged, in which case the list is
        // written back unchanged.
        Offline.Books.save(savedBooks);
    }

    /**
     * Searches each book's full entries before its preview entries and stops at the first URI
     * equal to the given path, so a later entry with the same URI keeps its status.
     */
    private void changeToRemote(String uri) {
        for (int i = 0; i < savedBooks.size(); i++) {
            for (int j = 0; j < savedBooks.get(i).getFull().size(); j++) {
                if (uri.equals(savedBooks.get(i).getFull().get(j).getBookUri())) {
                    savedBooks.get(i).getFull().get(j).setStoreStatus(StoreStatus.REMOTE);
                    return;
                }
            }
            for (int j = 0; j < savedBooks.get(i).getPreview().size(); j++) {
                if (uri.equals(savedBooks.get(i).getPreview().get(j).getBookUri())) {
                    savedBooks.get(i).getPreview().get(j).setStoreStatus(StoreStatus.REMOTE);
                    return;
                }
            }
        }
    }

    public List<AllSavedFile> getAllSavedFiles() {
        List<SavedBookInfo> savedBookURIs = getSavedBookList();
        List<AllSavedFile> allSavedFiles = new ArrayList<>();
        List<File> filesArray = Arrays.asList(Downloader.getCacheDir(context).listFiles());

        String[] splitString;
        for (int i = 0; i < filesArray.size(); i++) {
            String[] s;
            // 0 - skip, 1 - other file, 2 - saved book
            splitString = filesArray.get(i).toString().split("/");
            // Starting value: 0 for the entry named offline and 1 for any other name.
            int is = splitString[splitString.length - 1].equals("offline") ? 0 : 1;
            // If no saved book URI exists, this loop never runs and `is` keeps its value from the
            // file name.
            for (int j = 0; j < savedBookURIs.size(); j++) {
                splitString = filesArray.get(i).toString().split("/");
                s = savedBookURIs.get(j).uri.split("/");
                // Only last path segments are compared, so a cache file named abc.pdf matches a
                // saved URI ending in /abc.pdf whatever its directories, which gives 2.
                if (splitString[splitString.length - 1].equals(s[s.length - 1])) {
                    is = 2;
                    break;
                } else if (splitString[splitString.length - 1].equals("offline")) {
                    is = 0;
                    break;
                } else {
                    is = 1;
                }
            }
            // Entries left at 0 are skipped; an entry at 2 gets its title from getNameFileBook and
            // isBook true, while an entry at 1 keeps its file name.
            if (is != 0) {
                AllSavedFile newSavedFile = new AllSavedFile();
                splitString = filesArray.get(i).toString().split("/");
                if (is == 2) {
                    newSavedFile.nameFile = getNameFileBook(splitString[splitString.length - 1]);
                    newSavedFile.isBook = true;
                } else {
                    newSavedFile.nameFile = splitString[splitString.length - 1];
                    newSavedFile.isBook = false;
                }
                newSavedFile.uri = filesArray.get(i).toString();
                // The size in bytes is divided by 1024 twice and shown with up to three decimals,
                // so 1572864 bytes becomes 1.5mb.
                newSavedFile.sizeFile = new DecimalFormat("#.###").format(filesArray.get(i).length() / 1024.0 / 1024.0) + "mb";
                allSavedFiles.add(newSavedFile);
            }
        }

        // Puts books first: when only savedFile2 is a book the result is 1, which places
        // savedFile1 after it. Collections.sort is stable, so each group keeps the order of the
        // directory listing.
        Collections.sort(allSavedFiles, new Comparator<AllSavedFile>() {
            @Override
            public int compare(AllSavedFile savedFile1, AllSavedFile savedFile2) {
                return (savedFile2.isBook ? 1 : 0) - (savedFile1.isBook ? 1 : 0);
            }
        });

        return allSavedFiles;

    }

    /**
     * Collects the URIs of every book's preview entries and then its full entries, skipping
     * entries whose status is REMOTE; duplicate URIs are kept.
     */
    private List<SavedBookInfo> getSavedBookList() {
        List<SavedBookInfo> savedBookURIs = new ArrayList<>();
        for (int i = 0; i < savedBooks.size(); i++) {
            for (int j = 0; j < savedBooks.get(i).getPreview().size(); j++) {
                if (savedBooks.get(i).getPreview().get(j).getStoreStatus() == StoreStatus.REMOTE)
                    continue;
                SavedBookInfo savedBookInfo = new SavedBookInfo();
                savedBookInfo.uri = savedBooks.get(i).getPreview().get(j).getBookUri();
                savedBookURIs.add(savedBookInfo);
            }
            for (int j = 0; j < savedBooks.get(i).getFull().size(); j++) {
                if (savedBooks.get(i).getFull().get(j).getStoreStatus() == StoreStatus.REMOTE)
                    continue;
                SavedBookInfo savedBookInfo = new SavedBookInfo();
                savedBookInfo.uri = savedBooks.get(i).getFull().get(j).getBookUri();
                savedBookURIs.add(savedBookInfo);
            }
        }
        return savedBookURIs;
    }

    /**
     * A match in a full entry gives the title followed by the language in parentheses, such as
     * Title (en), while a preview entry gives the title alone. A name that matches no entry is
     * returned unchanged.
     */
    private String getNameFileBook(String file) {
        String resultString = file;
        String[] slist;
        for (int i = 0; i < savedBooks.size(); i++) {
            for (int j = 0; j < savedBooks.get(i).getFull().size(); j++) {
                slist = savedBooks.get(i).getFull().get(j).getBookUri().split("/");
                if (file.equals(slist[slist.length-1])) {
                    resultString = savedBooks.get(i).getFull().get(j).getTitle() + " (" + savedBooks.get(i).getFull().get(j).getLang() + ")";
                    return resultString;
                }
            }
            for (int j = 0; j < savedBooks.get(i).getPreview().size(); j++) {
                slist = savedBooks.get(i).getPreview().get(j).getBookUri().split("/");
                if (file.equals(slist[slist.length-1])) {
                    resultString = savedBooks.get(i).getPreview().get(j).getTitle();
                    return resultString;
                }
            }
        }
        return resultString;
    }

}
