/*
 * Shows a book as a PDF, loading it either straight from a .pdf file or as a stream of the first
 * entry in a zip archive. onCreateView reads the Content argument, registers a download-complete
 * receiver and picks a path from the store status. A remote book is downloaded, and the receiver
 * then loads the finished file the same way. Each page change writes the last opened page back to
 * the offline book list and updates the title and subtitle. The shared inputStream is closed
 * before each new unzip and again in onStop, which also unregisters the receiver.
 */
package com.lordera.tv.clw.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.view.MenuItemCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppLang;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.books.BookType;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.utils.BookPreferencesHelper;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

public class BookReaderPDFFragment
        extends BaseAudioPlayerFragment
        implements OnPageChangeListener, OnLoadCompleteListener
{
    public static final String CURRENT_PAGE = "CURRENT_PAGE";
    private static final String TAG = BookReaderPDFFragment.class.getSimpleName();
    private PDFView bookPDF;
    private String pdfFileName;
    /**
     * Holds the open stream for the current archive entry; only one is kept open because
     * unzipFileToStream closes the previous stream first.
     */
    private ZipInputStream inputStream = null;
    /**
     * Zero-based page: it starts from the Content's last opened page, follows onPageChanged, and
     * is used as the default page for each load.
     */
    private int pageNumber = 0;
    private TextView mTextView;
    private ViewSwitcher viewSwitcher;
    public Content bookContent;
    /**
     * True when the book's purchase name is missing from BookPreferencesHelper.books; it controls
     * both the buy menu and the buy dialog on the last preview page.
     */
    private boolean isBookNotBuyed;
    /**
     * The receiver hears every completed DownloadManager download, not just this book's, so it
     * filters the result by file extension before loading anything.
     */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(query);
            String localUri = null;
            // An empty cursor leaves localUri null, and the check below then returns without
            // loading.
            if (c.moveToFirst())
            {
                localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            c.close();
            if (localUri == null || !(localUri.endsWith(".pdf") || localUri.endsWith(".zip"))) return;
            if (localUri.startsWith("file:///")) localUri = localUri.substring(7);

            // The same extra is read again; -1 means the intent carried no download id, and then
            // nothing is loaded.
            long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completedId == -1) return;
            // Returns the switcher to normal_layout, the child that holds the reader, if the other
            // child is showing.
            if (viewSwitcher.getCurrentView().getId() != R.id.normal_layout)
            {
                viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                viewSwitcher.showNext();
            }

            // This title becomes the toolbar title on each page change.
            pdfFileName = bookContent.getTitle();
            if (localUri.endsWith(".pdf"))
            {
                File pdfFile = new File(localUri);
                bookPDF.fromFile(pdfFile)
                        .defaultPage(pageNumber)
                        .onPageChange(BookReaderPDFFragment.this)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .enableAnnotationRendering(true)
                        .onLoad(BookReaderPDFFragment.this)
                        .scrollHandle(new DefaultScrollHandle(getActivity()))
                        .load();
            } else
            {
                unzipFileToStream(localUri);
                // A null stream means the archive could not be opened; the reader view is shown
                // but stays empty.
                if (inputStream != null)
                {
                    bookPDF.fromStream(inputStream)
                            .defaultPage(pageNumber)
                            .onPageChange(BookReaderPDFFragment.this)
                            .enableSwipe(true)
                            .swipeHorizontal(true)
                            .enableAnnotationRendering(true)
                            .onLoad(BookReaderPDFFragment.this)
                            .scrollHandle(new DefaultScrollHandle(getActivity()))
                            .load();
                }
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The buy action is added only for books not yet purchased; otherwise only the parent's
        // menu items remain.
        if (isBookNotBuyed)
        {
            inflater.inflate(R.menu.menu_book, menu);
            final MenuItem item = menu.findItem(R.id.action_buy_book);
            item.setIcon(R.drawable.lang_border);
            // A custom action view gets clicks through its own listener instead of
            // onOptionsItemSelected, which is why the listener is set on the view below.
            MenuItemCompat.setActionView(item, R.layout.menu_item_lang);
            final View view = MenuItemCompat.getActionView(item);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The purchase dialog needs a connection; when offline, a toast is shown
                    // instead.
                    if (App.getInstance().isOnline()) ((MainActivityClw) getActivity()).showBuyBookDialog(bookContent.getPurchaseName(), R.string.buy_full_book);
                    else Toast.makeText(getActivity(), R.string.turn_on_internet, Toast.LENGTH_SHORT).show();
                }
            });
            mTextView = (TextView) view.findViewById(R.id.tvMenuItem);
            mTextView.setText(R.string.title_buy);
            mTextView.setVisibility(View.VISIBLE);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run for this fragment.
        setHasOptionsMenu(true);

    }

    public String getFragmentTag(Content content)
    {
        // Joins the class name, a space, the book id and language code with no separator between
        // them, a space, and the book type; e.g. id 12 with code "ru" gives "...Fragment 12ru
        // <type>".
        return (this.getClass().getSimpleName() + " " + content.getBookId() + content.getLang().getCode() + " " + content.getBookType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_book_reader_pdf, container, false);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);
        ((MainActivityClw) getActivity()).getFab().setVisibility(View.GONE);
        ((MainActivityClw) getActivity()).showBackButton(true);
        // The receiver is registered on each view creation and unregistered in onStop.
        getActivity().registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.view_switcher);

        // When no "BOOK" argument is passed, whatever bookContent already holds is used; the next
        // line dereferences it, so it must be set by then.
        if (getArguments() != null && getArguments().getSerializable("BOOK") != null)
            bookContent = (Content) getArguments().getSerializable("BOOK");
        isBookNotBuyed = BookPreferencesHelper.books.indexOf(bookContent.getPurchaseName()) == -1;

        bookPDF = (PDFView) rootView.findViewById(R.id.pdfView);
        pageNumber = bookContent.getLastOpenedPage();
        // REMOTE starts a download and waits for the receiver; LOCAL opens the file at once;
        // DOWNLOADING opens the archive only if it is already a valid zip.
        switch (bookContent.getStoreStatus())
        {
            case REMOTE:
            {
                // Moves away from the reader layout to the other child while the download runs.
                if (viewSwitcher.getCurrentView().getId() == R.id.normal_layout)
                {
                    viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    viewSwitcher.showNext();
                }
                Downloader.download(getActivity(), bookContent);
                break;
            }
            case LOCAL:
            {
                pdfFileName = bookContent.getTitle();
                // Preview books are stored as plain PDF files, while every other type is read from
                // a zip archive.
                if (bookContent.getBookType() == BookType.PREVIEW)
                {
                    File pdfFile = new File(bookContent.getBookUri());
                    bookPDF.fromFile(pdfFile)
                            .defaultPage(pageNumber)
                            .onPageChange(this)
                            .enableSwipe(true)
                            .swipeHorizontal(true)
                            .enableAnnotationRendering(true)
                            .onLoad(this)
                            .scrollHandle(new DefaultScrollHandle(getActivity()))
                            .load();

                } else
                {
                    unzipFileToStream(bookContent.getBookUri());
                    if (inputStream != null)
                        bookPDF.fromStream(inputStream)
                                .defaultPage(pageNumber)
                                .onPageChange(this)
                                .enableSwipe(true)
                                .swipeHorizontal(true)
                                .enableAnnotationRendering(true)
                                .onLoad(this)
                                .scrollHandle(new DefaultScrollHandle(getActivity()))
                                .load();
                }
                break;
            }
            case DOWNLOADING:
            {
                try
                {
                    ZipFile zipFile = new ZipFile(bookContent.getBookUri());
                    // A valid archive is treated as usable even though the status is still
                    // downloading; an invalid or unreadable archive leaves the waiting child
                    // showing.
                    if (zipFile.isValidZipFile())
                    {
                        unzipFileToStream(bookContent.getBookUri());
                        if (inputStream != null)
                        {
                            pdfFileName = bookContent.getTitle();
                            bookPDF.fromStream(inputStream)
                                    .defaultPage(pageNumber)
                                    .onPageChange(this)
                                    .enableSwipe(true)
                                    .swipeHorizontal(true)
                                    .enableAnnotationRendering(true)
                                    .onLoad(this)
                                    .scrollHandle(new DefaultScrollHandle(getActivity()))
                                    .load();
                        }
                        break;
                    } else
                    {
                        if (viewSwitcher.getCurrentView().getId() == R.id.normal_layout)
                        {
                            viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            viewSwitcher.showNext();
                        }
                        break;
                    }
                } catch (ZipException e)
                {
                    if (viewSwitcher.getCurrentView().getId() == R.id.normal_layout)
                    {
                        viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        viewSwitcher.showNext();
                    }
                    break;
                }
            }
        }

        return rootView;
    }

    /**
     * Opens only the first entry in the archive. Any failure, including an empty archive, is
     * logged and leaves inputStream null, so callers check it for null.
     */
    private void unzipFileToStream(String uri)
    {
        try
        {
            closeFileHandlers();
            ZipFile zipFile = new ZipFile(uri);
            // Encrypted archives get this fixed password set before the entry is read; unencrypted
            // archives are read as they are.
            if (zipFile.isEncrypted()) zipFile.setPassword("password");
            // An archive with no entries makes get(0) throw; the catch below handles it and
            // inputStream stays null.
            FileHeader fileHeader = (FileHeader) zipFile.getFileHeaders().get(0);
            if (fileHeader != null) inputStream = zipFile.getInputStream(fileHeader);

        } catch (Exception e)
        {
            Log.e(TAG, e.getStackTrace().toString());
        }
    }

    /**
     * After closing, the field is nulled so later null checks and repeated calls do nothing.
     */
    private void closeFileHandlers() throws IOException
    {
        if (inputStream != null)
        {
            inputStream.close();
            inputStream = null;
        }
    }

    @Override
    public void loadComplete(int nbPages)
    {
        // Only logs the document metadata and the bookmark tree; no reader state is changed.
        PdfDocument.Meta meta = bookPDF.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarksTree(bookPDF.getTableOfContents(), "-");

    }

    @Override
    public void onPageChanged(int page, int pageCount)
    {
        // Every page turn loads the whole offline book list, updates the matching Content and
        // saves the full list back.
        pageNumber = page;
        List<com.lordera.tv.clw.model.books.Book> booksArray = Offline.Books.load();
        for (int i = 0; i < booksArray.size(); i++)
        {
            com.lordera.tv.clw.model.books.Book book = booksArray.get(i);
            // The preview or full list is chosen by this fragment's book type, not by each stored
            // book.
            if (bookContent.getBookType() == com.lordera.tv.clw.model.books.BookType.PREVIEW)
            {
                searchDownloadedContent(pageNumber, book.getPreview());
            } else
            {
                searchDownloadedContent(pageNumber, book.getFull());
            }

        }
        Offline.Books.save(booksArray);

        // page is zero-based, so with 20 pages the dialog appears at page 19 (19 + 1 == 20), and
        // only for a preview that has not been bought.
        if (pageNumber + 1 == bookPDF.getPageCount() && (bookContent.getBookType() == BookType.PREVIEW) && isBookNotBuyed)
            ((MainActivityClw) getActivity()).showBuyBookDialog(bookContent.getPurchaseName(), R.string.buy_full_book);
        setTitle(pdfFileName);
        // The subtitle is one-based: page 0 of 20 shows as "1 / 20".
        setSubtitle(String.format("%s / %s", page + 1, pageCount));

    }

    /**
     * Matches by content id, sets the page on the first match only, and reports whether any match
     * was found.
     */
    private boolean searchDownloadedContent(int page, List<Content> arrayList)
    {
        for (int j = 0; j < arrayList.size(); j++)
        {
            Content content = arrayList.get(j);
            if (content.getContentId() == bookContent.getContentId())
            {
                content.setLastOpenedPage(page);
                return true;
            }
        }
        return false;
    }

    /**
     * Recurses into child bookmarks and adds one dash per level: top-level entries get "-", their
     * children "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep)
    {
        for (PdfDocument.Bookmark b : tree)
        {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren())
            {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        try
        {
            // Unregistering throws if the receiver is not registered, for example after an earlier
            // onStop, so the exception is caught and ignored here.
            getActivity().unregisterReceiver(mDownloadReceiver);
        } catch (Exception x)
        {
        }
        try
        {
            closeFileHandlers();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public AppLang getCurrentContentLang()
    {
        // Falls back to AppLang.RU when no book has been set.
        if (bookContent != null) return bookContent.getLang();
        else return AppLang.RU;
    }

    /**
     * Switches to a different book: it shows the waiting child, removes the options menu and
     * starts the download, which the receiver later loads using the new bookContent.
     */
    public void downloadBook(Content book)
    {
        this.bookContent = book;
        if (viewSwitcher.getCurrentView().getId() == R.id.normal_layout)
        {
            viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            viewSwitcher.showNext();
        }
        setHasOptionsMenu(false);
        Downloader.download(getActivity(), book);
    }
}
