/*
 * Lets the user remove locally stored book translations. viewIsReady fills model.translationList
 * with every translation from the offline book list that has a preview or full copy not marked
 * REMOTE. deleteBooks takes the adapter's checked translations out of that list, marks the
 * matching translation inside model.bookList as REMOTE, deletes its file and saves the book list
 * offline again. viewIsReady has to run first, because the other methods read the two lists it
 * fills.
 */
package com.lordera.tv.mvp.presenters.books

import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.StoreStatus
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.books.SavedBooksManagingContract
import com.lordera.tv.mvp.models.books.SavedBooksManagingModel

import java.io.File

class SavedBooksManagingPresenter(var model: SavedBooksManagingModel):
    PresenterBase<SavedBooksManagingContract.View>(), SavedBooksManagingContract.Presenter {

    override fun deleteBooks() {
        val translationsToDelete = view!!.getAdapter().checkedTranslations
        model.translationList.removeAll(translationsToDelete)
        val loadedBooks = model.bookList
        translationsToDelete.forEach {
            // Each call removes only one copy per translation. If the preview is stored, only the
            // preview goes; the full copy is handled only when the preview is already REMOTE. A
            // translation with both copies stored therefore keeps its full copy, even though it
            // has already been removed from translationList.
            if (it.storeStatusPreview != StoreStatus.REMOTE) {
                // The status is changed on the translation held by model.bookList, matched by
                // bookId and then by translation id, because that list is what saveToOffline
                // writes.
                loadedBooks.forEach {book ->
                    if (it.bookId == book.id) {
                        if (book.getTranslationById(it.id) != null) {
                            book.getTranslationById(it.id)!!.storeStatusPreview = StoreStatus.REMOTE
                        }
                    }
                }
                if (it.previewBookUri != null) {
                    val previewBookFile = File(it.previewBookUri!!)
                    previewBookFile.delete()
                }
            } else if (it.storeStatusFull != StoreStatus.REMOTE) {
                loadedBooks.forEach {book ->
                    if (it.bookId == book.id) {
                        if (book.getTranslationById(it.id) != null) {
                            book.getTranslationById(it.id)!!.storeStatusFull = StoreStatus.REMOTE
                        }
                    }
                }
                if (it.fullBookUri != null) {
                    val fullBookFile = File(it.fullBookUri!!)
                    fullBookFile.delete()
                }
            }
        }
        model.bookList = (loadedBooks)
        model.saveToOffline(model.bookList)
        // Emptying the checked set means that pressing delete again shows the "no checked books"
        // message instead of the dialog.
        view!!.getAdapter().checkedTranslations.clear()
        view?.notifyDataSetChanged()
        view?.showError(App.getInstance().resources.getString(R.string.title_books_was_deleted))
    }

    override fun deleteBooksBtnPressed() {
        // The confirmation dialog is shown only when at least one translation is checked; the
        // actual removal is left to deleteBooks.
        if (view!!.getAdapter().checkedTranslations.isEmpty()) {
            view?.showError(App.getInstance().resources.getString(R.string.books_no_checked_books))
        } else {
            view?.showDeleteDialog()
        }
    }

    override fun getTranslations(): ArrayList<Translation> {
        return model.translationList
    }

    override fun getBooks(): List<Book> {
        return model.bookList
    }

    override fun viewIsReady() {
        // If loadFromOffline returns null, this throws TypeCastException, so the screen cannot
        // start without an offline book list.
        model.bookList = (model.loadFromOffline()
            ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.ArrayList<com.lordera.tv.models.books.Book> /* = java.util.ArrayList<com.lordera.tv.models.books.Book> */")) as ArrayList<Book>
        for (book in model.bookList) {
            for (translation in book.translationList!!) {
                // A translation is listed when either of its copies is stored locally. The !! on
                // translationList throws for a book that has no translation list.
                if (translation.storeStatusPreview != StoreStatus.REMOTE ||
                    translation.storeStatusFull != StoreStatus.REMOTE) {
                    model.translationList.add(translation)
                }
            }
        }
    }
}
