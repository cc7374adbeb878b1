/*
 * Lists books with their full and preview translations, online or from an offline cache. On each
 * resume the list is rebuilt: online, ContentHelper fetches books and the reply arrives at
 * onResponseReceivedSuccess or onResponseReceivedFail; offline, the cache is loaded instead. A
 * successful reply is turned into Book objects by sortReceivedBooks. Each book is then marked
 * bought or not from the saved purchase names. Books already cached are kept and have their
 * content merged with the new data. The result is saved back to the cache and shown through the
 * adapter. booksList is shared with the adapter, so it is always changed in place and followed by
 * notifyDataSetChanged.
 */
package com.lordera.tv.clw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppLang;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.adapters.BookAdapter;
import com.lordera.tv.clw.cache.Offline;
import com.lordera.tv.clw.model.BaseResponseList;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.BookType;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.books.ResponseBook;
import com.lordera.tv.clw.model.books.StoreStatus;
import com.lordera.tv.clw.model.books.Translation;
import com.lordera.tv.clw.retrofit2.ContentHelper;
import com.lordera.tv.clw.utils.BookPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseAudioPlayerFragment implements ContentHelper.BaseResponseHandler<BaseResponseList<ResponseBook>> {

    public static final String OPEN_BOOKS = "OPEN_BOOKS";

    /**
     * The same list instance is given to BookAdapter, so it must never be replaced, only cleared
     * and refilled.
     */
    private ArrayList<Book> booksList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewSwitcher viewSwitcher;
    private BookAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate rather than onCreateView, so it survives view recreation and keeps
        // pointing at booksList.
        adapter = new BookAdapter(getActivity(), booksList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_books_list_clw, container, false);
        setTitle(getString(R.string.menu_books));
        ((MainActivityClw) getActivity()).showBackButton(false);
        ((MainActivityClw) getActivity()).getFab().setVisibility(View.GONE);
        setSubtitle(null);
        ((MainActivityClw) getActivity()).getBottomBar().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((MainActivityClw) getActivity()).getBottomBar().setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.books_list_rcv);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.view_switcher);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before either path refills it, so resuming never shows books twice.
        booksList.clear();
        if (App.getInstance().isOnline()) {
            downloadBooks();
        } else {
            // Offline, the cache is the only source, and the bought flags are refreshed because
            // purchases may have changed since it was saved.
            List<Book> cached = Offline.Books.load();
            if (cached != null && cached.size() > 0) {

                booksList.addAll(cached);

                updateBooksBoughtStatus();

                adapter.notifyDataSetChanged();
            } else {
                // With no cached books, the switcher moves from the normal layout to its other
                // child. The id check stops a second resume from flipping it back.
                if (viewSwitcher.getCurrentView().getId() == R.id.normal_layout) {
                    viewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    viewSwitcher.showNext();
                }
            }
        }
    }

    private void downloadBooks() {
        ContentHelper.getInstance().getBooks(this);
    }

    /**
     * Builds the list in the order of newContent. Items found in oldContent through contains and
     * indexOf are kept as the old objects, and items found only in newContent are added as they
     * are. Old items absent from newContent are dropped. For example, old [A, B] and new [A', C]
     * give [A, C], where A takes A' book URI if A is REMOTE.
     */
    private List<Content> mergeContentLists(List<Content> oldContent, List<Content> newContent) {
        List<Content> temp = new ArrayList<>();
        for (Content newC : newContent) {
            if (oldContent.contains(newC)) {
                Content oldC = oldContent.get(oldContent.indexOf(newC));

                // Only REMOTE items take the new URI. Items in any other store status keep their
                // old URI.
                if (oldC.getStoreStatus() == StoreStatus.REMOTE) {
                    oldC.setBookUri(newC.getBookUri());
                }

                temp.add(oldC);

            } else {
                temp.add(newC);
            }
        }

        return temp;
    }

    /**
     * Each received book becomes one Book, and each of its translations becomes two Content items:
     * a FULL one with the full URI in getFull and a PREVIEW one with the preview URI in
     * getPreview. A book with 3 translations thus gets 3 full and 3 preview entries. Input order
     * is kept.
     */
    private List<Book> sortReceivedBooks(List<ResponseBook> received) {
        List<Book> books = new ArrayList<>();

        for (ResponseBook rb : received) {
            Book book = new Book();
            book.setId(rb.getBookId());
            book.setPurchaseName(rb.getPurchaseName());
            books.add(book);

            for (Translation trl : rb.getTranslationList()) {
                Content content = new Content();

                content.setPurchaseName(rb.getPurchaseName());
                content.setContentId(trl.getId());
                content.setBookId(rb.getBookId());
                content.setAuthor(trl.getAuthor());
                content.setCoverUri(trl.getCoverUri());
                content.setTitle(trl.getTitle());
                // Only the language codes RU, EN and DE are mapped. Any other code leaves the
                // language unset.
                if (trl.getLang().getLangCode().equals("RU")) {
                    content.setLang(AppLang.RU);
                } else if (trl.getLang().getLangCode().equals("EN")) {
                    content.setLang(AppLang.EN);
                } else if (trl.getLang().getLangCode().equals("DE")) {
                    content.setLang(AppLang.DE);
                }
                content.setBookUri(trl.getFullBookUri());
                content.setBookType(BookType.FULL);

                // The Book just added is the last element, so its lists receive this translation's
                // items.
                books.get(books.size() - 1).getFull().add(content);

                content = new Content();

                content.setPurchaseName(rb.getPurchaseName());
                content.setContentId(trl.getId());
                content.setBookId(rb.getBookId());
                content.setAuthor(trl.getAuthor());
                content.setCoverUri(trl.getCoverUri());
                content.setTitle(trl.getTitle());
                if (trl.getLang().getLangCode().equals("RU")) {
                    content.setLang(AppLang.RU);
                } else if (trl.getLang().getLangCode().equals("EN")) {
                    content.setLang(AppLang.EN);
                } else if (trl.getLang().getLangCode().equals("DE")) {
                    content.setLang(AppLang.DE);
                }
                content.setBookUri(trl.getPreviewBookUri());
                content.setBookType(BookType.PREVIEW);

                books.get(books.size() - 1).getPreview().add(content);
            }
        }

        return books;
    }

    /**
     * Sets each book's bought flag from whether its purchase name is among the saved purchases. It
     * then saves the whole list to the cache and refreshes the adapter. Nothing happens while the
     * fragment has no activity.
     */
    public void updateBooksBoughtStatus() {
        if (getActivity() != null) {
            BookPreferencesHelper.loadSettings(getActivity());
            List<String> purchases = BookPreferencesHelper.books;
            for (Book b : booksList) {
                if (purchases.contains(b.getPurchaseName())) {
                    b.setBought(true);
                } else {
                    b.setBought(false);
                }
            }
            Offline.Books.save(booksList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseReceivedSuccess(BaseResponseList<ResponseBook> list) {
        // The cache is read before booksList is cleared, because booksList is then rebuilt from
        // the new data plus any cached books.
        List<Book> cached = Offline.Books.load();
        booksList.clear();
        List<Book> temp = sortReceivedBooks(list.getObjects());
        if (cached != null && !cached.isEmpty()) {
            if (getActivity() != null) {
                BookPreferencesHelper.loadSettings(getActivity());
                List<String> purchases = BookPreferencesHelper.books;
                for (Book b : temp) {
                    if (purchases.contains(b.getPurchaseName())) {
                        b.setBought(true);
                    } else {
                        b.setBought(false);
                    }

                    // A cached copy of a received book is kept in place of the new object, with
                    // its bought flag updated and its full and preview lists merged in place. The
                    // merged lists are built before the old ones are cleared, since the merge
                    // reads the old lists.
                    if (cached.contains(b)) {
                        Book old = cached.get(cached.indexOf(b));

                        if (purchases.contains(b.getPurchaseName())) {
                            old.setBought(true);
                        } else {
                            old.setBought(false);
                        }

                        List<Content> full = mergeContentLists(old.getFull(), b.getFull()),
                                preview = mergeContentLists(old.getPreview(), b.getPreview());

                        old.getFull().clear();
                        old.getFull().addAll(full);
                        old.getPreview().clear();
                        old.getPreview().addAll(preview);

                        booksList.add(old);
                    } else {
                        booksList.add(b);
                    }
                }
                Offline.Books.save(booksList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // With no cache there is nothing to merge, so the received books are used as they are.
            // In this branch the bought flags are not set before saving.
            booksList.addAll(temp);
            Offline.Books.save(booksList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseReceivedFail() {
        // On a failed request the cached books are shown as saved, without refreshing their bought
        // flags. With no cache the list stays empty.
        booksList.clear();
        List<Book> cached = Offline.Books.load();
        if (cached != null) {
            booksList.addAll(cached);
        }
        adapter.notifyDataSetChanged();
    }
}
