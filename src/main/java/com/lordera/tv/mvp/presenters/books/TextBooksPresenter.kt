/*
 * Drives the book list screen from two sources: the server download started by
 * model.downloadBooks, which reports back through onBooksListDownloadSuccessful or
 * onBooksListDownloadFailure, and the model's offline copy. On success, the server books have
 * bookId set on their translations and are merged with the offline list so local download state
 * carries over. The result is then shown and saved offline. When there is nothing to show, the
 * switcher selects a no-data layout if the device is online and a no-internet layout if it is not.
 */
package com.lordera.tv.mvp.presenters.books

import androidx.fragment.app.Fragment
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.BaseResponseList
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.StoreStatus
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.books.AllBooksContract
import com.lordera.tv.mvp.models.books.AllBooksModel

import java.io.File

class TextBooksPresenter(var model: AllBooksModel?): PresenterBase<AllBooksContract.View>(), AllBooksContract.Presenter {

    override val bookList: List<Book>
        get() = model!!.getBooksList()

    override fun showMyBooks() {
        view?.showSwitcherView(R.id.normal_layout)
        // The list is cleared first, so if nothing is bought the adapter is left empty and shows
        // no books from an earlier screen.
        model?.clearBooksList()
        val books = model?.loadFromOfflineBooks()
        if (books == null || books.isEmpty()) {
            if (App.getInstance().isOnline()) {
                view?.showSwitcherView(R.id.no_data_layout)
            } else {
                view?.showSwitcherView(R.id.no_internet_layout)
            }
        } else {
            // Offline books exist, but if none has isBought set, the no-data layout is shown.
            val filteredList = filterMyBooks(books)
            if (filteredList.isEmpty()) {
                view?.showSwitcherView(R.id.no_data_layout)
            } else {
                model?.loadBooksToList(filteredList)
                view?.notifyDataSetChanged()
            }
        }
        view?.resumeRecyclerViewState()
    }

    override fun showBooks() {
        view?.showSwitcherView(R.id.normal_layout)
        view?.showProgress()
        if (App.getInstance().isOnline()) {
            // While online, the progress indicator stays visible until one of the download
            // callbacks hides it.
            model?.downloadBooks(this)
        } else {
            val books = model?.loadFromOfflineBooks()
            if (books == null || books.isEmpty()) {
                view?.hideProgress()
                view?.showSwitcherView(R.id.no_internet_layout)
            } else {
                model?.loadBooksToList(books)
                view?.hideProgress()
                view?.notifyDataSetChanged()
                view?.resumeRecyclerViewState()
            }
        }
    }

    override fun reloadBookListAfterReestablishingPurchases() {
        val books = model?.loadFromOfflineBooks()
        if (books == null || books.isEmpty()) {
            view?.showSwitcherView(R.id.no_internet_layout)
        } else {
            model?.loadBooksToList(books)
            view?.notifyDataSetChanged()
        }
    }

    override fun loadBooksToListFromOffline() {
        // The model!! call throws if the presenter has no model.
        model?.loadBooksToList(model!!.loadFromOfflineBooks())
    }

    override fun filterMyBooks(books: List<Book>) = books.filter { it.isBought }

    override fun onBooksListDownloadSuccessful(responseBook: BaseResponseList<Book>?) {
        // A null response or null objects clears the list and overwrites the offline copy with an
        // empty list, because orEmpty turns null into an empty list. My Books is then refreshed
        // from that empty copy.
        if (responseBook?.objects == null) {
            model?.clearBooksList()
            view?.notifyDataSetChanged()
            view?.hideProgress()
            model?.saveToOfflineBooks(responseBook?.objects.orEmpty().toMutableList())
            view?.showSwitcherView(R.id.no_data_layout)
            view?.forceMyBooksUpdating()
            return
        }
        val loadedBooks = model?.loadFromOfflineBooks()
        val serverBooks = sortBookList(responseBook.objects!!)
        // With no offline copy to merge, the server list is shown and saved unchanged.
        if (loadedBooks == null || loadedBooks.isEmpty()) {
            model?.loadBooksToList(serverBooks)
            view?.hideProgress()
            view?.notifyDataSetChanged()
            model?.saveToOfflineBooks(serverBooks.toMutableList())
            view?.forceMyBooksUpdating()
        } else {
            val mergedList = mergeBookLists(loadedBooks, serverBooks)
            model?.loadBooksToList(mergedList)
            view?.hideProgress()
            view?.notifyDataSetChanged()
            model?.saveToOfflineBooks(mergedList.toMutableList())
            view?.resumeRecyclerViewState()
            view?.forceMyBooksUpdating()
        }
    }

    /**
     * Nothing is reordered: books keep the server order, and every translation gets its book's id
     * in bookId. The presenter for saved books relies on bookId to find a translation's book. The
     * !! throws for a book without a translation list.
     */
    override fun sortBookList(responseBooks: List<Book>): List<Book> {
        val subResult = mutableListOf<Book>()
        responseBooks.forEach { book ->
            book.translationList!!.forEach { translation ->
                translation.bookId = book.id
            }
            subResult.add(book)
        }
        return subResult
    }

    /**
     * The result holds exactly the server books, in server order, so saved books missing from the
     * server are dropped. A saved book is paired with a server book through contains and indexOf,
     * which means Book equality decides the pair, and the first equal saved book is used.
     */
    override fun mergeBookLists(savedBooks: List<Book>, responseBooks: List<Book>): List<Book> {
        val result = mutableListOf<Book>()
        responseBooks.forEach { serverBook ->
            if (savedBooks.contains(serverBook)) {
                val savedBook = savedBooks[savedBooks.indexOf(serverBook)]
                if (savedBook.translationList != null) {
                    savedBook.translationList!!.forEach { savedTranslation ->
                        val serverTranslation = serverBook.getTranslationById(savedTranslation.id)
                        // A saved translation with no server counterpart is skipped, and its files
                        // are left on disk.
                        if (serverTranslation == null) {
                            // server have delete the translation
                        } else {
                            // Ownership decides which local copy is dropped. For example, a saved
                            // translation with both copies stored keeps only its full copy if the
                            // book is bought, and only its preview if it is not.
                            if (serverBook.isBought) {
                                if (savedTranslation.storeStatusPreview != StoreStatus.REMOTE) {
                                    savedTranslation.storeStatusPreview = StoreStatus.REMOTE
                                    savedTranslation.previewBookUri?.let {
                                        File(it).delete()
                                    }
                                }
                            }
                            if (!serverBook.isBought) {
                                if (savedTranslation.storeStatusFull != StoreStatus.REMOTE) {
                                    savedTranslation.storeStatusFull = StoreStatus.REMOTE
                                    savedTranslation.fullBookUri?.let { File(it).delete() }
                                }
                            }
                            // The merged result keeps the server objects, so the saved download
                            // state, last page and download reference are copied onto them here.
                            serverTranslation.storeStatusFull = savedTranslation.storeStatusFull
                            serverTranslation.storeStatusPreview = savedTranslation.storeStatusPreview
                            serverTranslation.lastOpenedPage = savedTranslation.lastOpenedPage
                            serverTranslation.downloadManagerRef = savedTranslation.downloadManagerRef
                            // A URI is carried over only for a copy that is still stored, so the
                            // file deleted just above is not referenced again.
                            if (savedTranslation.storeStatusFull != StoreStatus.REMOTE) {
                                serverTranslation.fullBookUri = savedTranslation.fullBookUri
                            }
                            if (savedTranslation.storeStatusPreview != StoreStatus.REMOTE) {
                                serverTranslation.previewBookUri = savedTranslation.previewBookUri
                            }
                        }
                    }
                }
                result.add(serverBook)
            } else {
                result.add(serverBook)
            }
        }
        return result
    }

    override fun onBooksListDownloadFailure() {
        view?.showError(App.getInstance().resources.getString(R.string.error_msg))
        // After a failed download, the list falls back to the offline copy.
        loadBooksToListFromOffline()
        // The retained fragment keeps this presenter after its view is destroyed.
        if ((view as? Fragment)?.isVisible == true) view?.hideProgress()
        view?.notifyDataSetChanged()
    }

    /**
     * Nothing is loaded here; loading starts from showBooks or showMyBooks.
     */
    override fun viewIsReady() {

    }
}
