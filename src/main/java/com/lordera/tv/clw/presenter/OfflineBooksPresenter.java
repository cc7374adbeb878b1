/*
 * Creates a LocalSavedBooks from the given context and forwards counting, listing and clearing of
 * saved book files to it, adding no logic of its own.
 */
package com.lordera.tv.clw.presenter;

import android.content.Context;

import com.lordera.tv.clw.model.LocalSavedBooks;
import com.lordera.tv.clw.model.books.AllSavedFile;

import java.util.List;

public class OfflineBooksPresenter {
    private Context context;
    private LocalSavedBooks localSavedBooks;


    public OfflineBooksPresenter(Context context) {
        this.context = context;
        localSavedBooks = new LocalSavedBooks(context);
    }

    public int getCountSavedBooks() {
        return localSavedBooks.getCountSavedFiles();
    }


    public void clearCheckedSaveBooks(List<AllSavedFile> foundSavedBooks) {
        localSavedBooks.clearBooks(foundSavedBooks);
    }

    public List<AllSavedFile> getFiles() {
        return localSavedBooks.getAllSavedFiles();
    }
}
