/*
 * Opens a book translation in a PDF view and keeps the reader's last page in the offline store.
 * viewIsReady looks at the translation's store status. A local file is shown at once, a missing
 * book is sent to the model to download, and a partly downloaded archive is shown only if it
 * already opens as a valid zip. Download completion and purchase arrive as broadcasts, so
 * registerBroadcast must run before they can be handled. A purchase moves the reader to the full
 * version and starts a new download, which the download receiver then renders. Archives are read
 * through a single shared ZipInputStream, and any previous stream is closed before a new one is
 * opened.
 */
package com.lordera.tv.mvp.presenters.books

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.lordera.tv.App
import com.lordera.tv.R
import com.lordera.tv.models.books.Book
import com.lordera.tv.models.books.BookType
import com.lordera.tv.models.books.StoreStatus
import com.lordera.tv.models.books.Translation
import com.lordera.tv.mvp.base.PresenterBase
import com.lordera.tv.mvp.contracts.books.BooksReaderContract
import com.lordera.tv.mvp.models.books.BooksReaderModel
import com.shockwave.pdfium.PdfDocument

import java.io.File
import java.io.IOException

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.io.ZipInputStream
import net.lingala.zip4j.model.FileHeader

class BooksReaderPresenter(var model: BooksReaderModel) : PresenterBase<BooksReaderContract.View>(), BooksReaderContract.Presenter {

    /**
     * Set in viewIsReady or by the purchase receiver. onPageChanged reads it, so one of these must
     * run before the first page-change callback, or the lateinit access throws.
     */
    private lateinit var bookType: BookType
    /**
     * The one open stream over the first entry of the current archive. It is replaced by
     * unzipFileToStream, closed by closeFileHandlers, and read by each stream-based render.
     */
    private var inputStream: ZipInputStream? = null
    private var pdfFileName: String? = null

    override val book: Book
        get() = model.book
    override val translation: Translation
        get() = model.currentTranslation

    /**
     * Replaces the model's book and translation with their stored offline copies, so fields such
     * as lastOpenedPage reflect what onPageChanged last saved. There is no break, so if several
     * stored books share the id, the last one wins. The translation is replaced only when that
     * book still contains it.
     */
    private fun updateTranslation() {
        val tId = model.currentTranslation.id
        val bId = model.currentTranslation.bookId
        for (item in model.loadFromOffline()) {
            if (item.id == bId) {
                model.book = item
                if (item.getTranslationById(tId) != null) {
                    model.currentTranslation = item.getTranslationById(tId)!!
                }
            }
        }
    }

    override fun viewIsReady() {
        updateTranslation()
        // Must follow updateTranslation so that the saved page, not a stale one, becomes the
        // starting page.
        model.pageNumber = model.currentTranslation.lastOpenedPage

        val translation = model.currentTranslation
        val bookStatus: StoreStatus
        val bookUri: String?
        if (model.book.isBought) {
            bookStatus = translation.storeStatusFull
            bookType = BookType.FULL
            bookUri = translation.fullBookUri
        } else {
            bookStatus = translation.storeStatusPreview
            bookType = BookType.PREVIEW
            bookUri = translation.previewBookUri
        }

        when (bookStatus) {
            StoreStatus.LOCAL -> {
                pdfFileName = translation.title
                // A local preview is a plain PDF file path, while a local full book is a zip
                // archive read through a stream.
                if (bookType == BookType.PREVIEW) {
                    val filePath = translation.previewBookUri
                    val pdfFile = File(filePath)
                    view!!.pdfView
                            .fromFile(pdfFile)
                            .defaultPage(model.pageNumber)
                            .onPageChange(this)
                            .enableSwipe(true)
                            .swipeHorizontal(true)
                            .enableAnnotationRendering(true)
                            .onLoad(this)
                            .scrollHandle(DefaultScrollHandle(App.getInstance().applicationContext))
                            .load()
                } else {
                    unzipFileToStream(translation.fullBookUri!!)
                    // If the archive could not be opened, inputStream stays null and nothing is
                    // loaded into the view.
                    if (inputStream != null) {
                        view!!.pdfView
                                .fromStream(inputStream)
                                .defaultPage(model.pageNumber)
                                .onPageChange(this)
                                .enableSwipe(true)
                                .swipeHorizontal(true)
                                .enableAnnotationRendering(true)
                                .onLoad(this)
                                .scrollHandle(DefaultScrollHandle(App.getInstance().applicationContext))
                                .load()
                    }
                }
            }
            StoreStatus.REMOTE -> {
                view?.showSwitcherView(R.id.loading_layout)
                // The loading layout stays until mDownloadReceiver sees the finished file and
                // switches back to the normal layout.
                model.download(translation, bookType)
            }
            StoreStatus.DOWNLOADING -> {
                try {
                    val zipFile = ZipFile(bookUri)
                    // While the file is still being written it may not yet be a valid zip. In that
                    // case the loading layout is shown, and the completed download is rendered
                    // later by the receiver.
                    if (zipFile.isValidZipFile) {
                        unzipFileToStream(bookUri!!)
                        if (inputStream != null) {
                            pdfFileName = translation.title
                            view!!.pdfView.fromStream(inputStream)
                                    .defaultPage(model.pageNumber)
                                    .onPageChange(this)
                                    .enableSwipe(true)
                                    .swipeHorizontal(true)
                                    .enableAnnotationRendering(true)
                                    .onLoad(this)
                                    .scrollHandle(DefaultScrollHandle(App.getInstance().applicationContext))
                                    .load()
                        }
                    } else {
                        view?.showSwitcherView(R.id.loading_layout)
                    }
                } catch (e: ZipException) {
                    view?.showSwitcherView(R.id.loading_layout)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Closes any earlier stream first so that only one archive entry stays open. If that close
     * fails, the reference is dropped anyway. Any failure while opening, including an archive with
     * no entries, is printed and leaves inputStream null, which callers check before loading.
     */
    override fun unzipFileToStream(zipUri: String) {
        try {
            closeFileHandlers()
        } catch (e: IOException) {
            inputStream = null
        }
        try {
            val zipFile = ZipFile(zipUri)
            if (zipFile.isEncrypted) {
                zipFile.setPassword("password")
            }
            val fileHeaderList = zipFile.fileHeaders
            val fileHeader = fileHeaderList[0] as FileHeader // only the first entry is read
            if (fileHeader != null) {
                inputStream = zipFile.getInputStream(fileHeader)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the field to null after closing, so a repeat call does nothing and unzipFileToStream
     * can call it without checking state.
     */
    @Throws(IOException::class)
    override fun closeFileHandlers() {
        if (inputStream != null) {
            inputStream!!.close()
            inputStream = null
        }
    }

    override fun registerBroadcast(context: Activity) {
        context.registerReceiver(mDownloadReceiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
        // From API 33 (TIRAMISU), registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED
        // accepts only broadcasts sent from inside this app, which is where the purchase broadcast
        // comes from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mPurchaseReceiver, IntentFilter("com.urii.tv.bookisboughtreader"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(mPurchaseReceiver, IntentFilter("com.urii.tv.bookisboughtreader"))
        }
    }

    /**
     * unregisterReceiver throws if a receiver is not registered, and that exception is swallowed.
     * The open book stream is always closed afterwards.
     */
    override fun unRegisterBroadcast(context: Activity) {
        try {
            context.unregisterReceiver(mDownloadReceiver)
            context.unregisterReceiver(mPurchaseReceiver)
        } catch (e: Exception) {
            // ignore...
        }
        try {
            closeFileHandlers()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun downloadBook(bookContent: Translation) {
        TODO("not implemented")
    }

    /**
     * Walks the bookmark tree depth first, adding one dash to the separator per level, but
     * produces no output.
     */
    override fun printBookmarksTree(tree: List<PdfDocument.Bookmark>?, sep: String) {
        tree?.let {
            for (bookmark in it) {
                if (bookmark.hasChildren()) {
                    printBookmarksTree(bookmark.children, "$sep-")
                }
            }
        }
    }

    /**
     * The page argument is zero-based. The saved page is written to every stored translation with
     * the current id in every book, and then the whole list is saved back.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        model.pageNumber = page
        val fromOffline: List<Book> = model.loadFromOffline()
        for (b in fromOffline) {
            for (t in 0..<b.translationList!!.size) {
                val tran: Translation = b.translationList!![t]
                if (tran.id == model.currentTranslation.id) {
                    tran.lastOpenedPage = page
                }
            }
        }
        model.saveToOffline(fromOffline)

        // offer to buy the book once the last page of a preview is reached
        val current = model.pageNumber + 1
        // pageCount is an Int?, so when the view is gone the comparison below is false and no
        // dialog appears.
        val pageTotal = view?.pdfView?.pageCount
        // For example, on a 10-page preview, reaching index 9 gives current 10, which equals
        // pageTotal and triggers the buy offer.
        if (current == pageTotal) {
            if (bookType == BookType.PREVIEW && !model.book.isBought) {
                view?.showBookBuyDialog(model.book)
            }
        }

        // For example, page index 2 of 10 shows "3 / 10".
        view?.setSubTitle(String.format("%s / %s", page + 1, pageCount))
    }

    override fun loadComplete(nbPages: Int) {
        printBookmarksTree(view?.pdfView?.tableOfContents, "-")
    }

    /**
     * Runs for every DOWNLOAD_COMPLETE broadcast. It looks up the download by its id in
     * DownloadManager and renders the local file if its URI ends in .pdf or .zip. A .pdf is opened
     * directly, and a .zip goes through the shared entry stream.
     */
    private val mDownloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Query DownloadManager to get more details about the download
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val cursor = downloadManager.query(query)

            var downloadedFileName: String? = null
            // An unknown id gives an empty cursor, which leaves the name null so nothing is
            // rendered.
            if (cursor.moveToFirst()) {
                val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                downloadedFileName = cursor.getString(uriIndex)
            }
            cursor.close()

            if (!downloadedFileName.isNullOrBlank() && (downloadedFileName.endsWith(".pdf") || downloadedFileName.endsWith(".zip"))) {
                // strip the "file://" scheme, keeping the leading slash of the path
                downloadedFileName = if (downloadedFileName.startsWith("file:///")) downloadedFileName.substring(7) else downloadedFileName

                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1).equals(-1)) return // no download id
                view?.showSwitcherView(R.id.normal_layout)
                pdfFileName = model.currentTranslation.title

                if (downloadedFileName.endsWith(".pdf")) {
                    val pdfFile = File(downloadedFileName)
                    view!!.pdfView.fromFile(pdfFile)
                            .defaultPage(model.pageNumber)
                            .onPageChange(this@BooksReaderPresenter)
                            .enableSwipe(true)
                            .swipeHorizontal(true)
                            .enableAnnotationRendering(true)
                            .onLoad(this@BooksReaderPresenter)
                            .scrollHandle(DefaultScrollHandle(App.getInstance().applicationContext))
                            .load()
                } else {
                    unzipFileToStream(downloadedFileName)
                    if (inputStream != null) {
                        view!!.pdfView.fromStream(inputStream)
                                .defaultPage(model.pageNumber)
                                .onPageChange(this@BooksReaderPresenter)
                                .enableSwipe(true)
                                .swipeHorizontal(true)
                                .enableAnnotationRendering(true)
                                .onLoad(this@BooksReaderPresenter)
                                .scrollHandle(DefaultScrollHandle(App.getInstance().applicationContext))
                                .load()
                    }
                }
            }
        }
    }

    /**
     * Handles the purchase broadcast. It clears the menu and subtitle, shows loading, and switches
     * to the full type. It then reloads the book and translation from the offline store, so the
     * download below uses the stored translation data. The result is rendered by
     * mDownloadReceiver.
     */
    private val mPurchaseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            view?.setOptionsMenu(false)
            view?.setSubTitle("")
            view?.showSwitcherView(R.id.loading_layout)
            bookType = BookType.FULL
            // stop at the first stored book that holds the current translation
            loop@ for (item in model.loadFromOffline()) {
                if (model.book.id == item.id) {
                    model.book = item
                    for (tr in item.translationList!!) {
                        if (model.currentTranslation.id == tr.id) {
                            model.currentTranslation = tr
                            break@loop
                        }
                    }
                }
            }
            // If no stored book holds the translation, the model's existing translation is
            // downloaded unchanged.
            model.download(model.currentTranslation, bookType)
        }
    }
}
