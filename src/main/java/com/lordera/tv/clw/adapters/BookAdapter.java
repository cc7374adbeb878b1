/*
 * Binds a list of books to rows that show a title, author, cover, a bought mark and up to three
 * language rows (RU, DE, EN). For each row it decides from a static purchase list whether the book
 * is bought, then walks the full or preview content. It fills the title block from the entry in
 * the adapter language and wires each present language row to open a PDF reader fragment through
 * MainActivityClw.showFragment, hiding the language rows that have no matching content. Typefaces
 * are loaded in the constructor into static fields that the ViewHolder constructor reads, so an
 * adapter must exist before any holder is built.
 */
package com.lordera.tv.clw.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.AppLang;
import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.fragments.BookReaderPDFFragment;
import com.lordera.tv.clw.model.books.Book;
import com.lordera.tv.clw.model.books.Content;
import com.lordera.tv.clw.model.books.StoreStatus;
import com.lordera.tv.clw.utils.BookPreferencesHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
    /**
     * Shared by all instances and overwritten by each new adapter; ViewHolder reads these when it
     * is constructed, so they are null until the first adapter has been created.
     */
    private static Typeface GothamProMedium;
    private static Typeface GothamProLight;
    private FragmentManager fragmentManager;
    private List<Book> books;
    private MainActivityClw activity;
    /**
     * Language whose content fills the title, author and cover; the constructor fixes it to RU.
     */
    private AppLang lang;

    /**
     * The activity must be a MainActivityClw, or the cast throws ClassCastException; its
     * showFragment method is used to open the reader.
     */
    public BookAdapter(Activity activity, List<Book> books) {
        this.activity = (MainActivityClw) activity;
        fragmentManager = this.activity.getSupportFragmentManager();
        this.books = books;
        GothamProMedium = Typeface.createFromAsset(activity.getAssets(), "GothaProMedium.otf");
        GothamProLight = Typeface.createFromAsset(activity.getAssets(), "GothaProLig.otf");
        lang = AppLang.RU;
    }

    @Override
    public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_list_item, parent, false);
        BookAdapter.ViewHolder vh = new BookAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BookAdapter.ViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so the visibility and listeners set below
        // stay with this row.
        holder.setIsRecyclable(false);
        boolean isLangRu = false;

        Book book = books.get(position);
        // Starts with every language row; each row that matches a content item is removed below,
        // and whatever remains is hidden at the end.
        List<RelativeLayout> translations = new ArrayList<>(3);
        translations.add(holder.ruTranslationRl);
        translations.add(holder.deTranslationRl);
        translations.add(holder.enTranslationRl);
        List<Content> content;

        // Bought state is recomputed on every bind by looking up the purchase name in the static
        // list; a name that is not found gives -1 and marks the book not bought.
        int index = BookPreferencesHelper.books.indexOf(book.getPurchaseName());
        book.setBought(index > -1);

        // Bought books use their full content and show the bought mark; all other books fall back
        // to preview content.
        if (book.isBought()) {
            content = book.getFull();
            holder.isBoughtIv.setVisibility(View.VISIBLE);
        } else {
            content = book.getPreview();
            holder.isBoughtIv.setVisibility(View.GONE);
        }

        // All rows are reset to visible first, because an earlier bind may have hidden some of
        // them.
        for (RelativeLayout rl : translations) {
            rl.setVisibility(View.VISIBLE);
        }

        Content container = null;

        // Each content item is one language edition. Example: content with RU and EN items fills
        // the title from RU, wires the RU and EN rows, and leaves DE in the list to be hidden.
        for (Content item : content) {
            // Only the edition in the adapter language sets the title block, and the flag records
            // that it was found.
            if (item.getLang() == lang) {
                holder.titleTv.setText(item.getTitle());
                holder.authorTv.setText(item.getAuthor());
                Picasso.get()
                        .load("http://vo-hub.example:8888/" + Uri.parse(item.getCoverUri()))
                        .error(R.drawable.book_placeholder)
                        .into(holder.coverIv);

                isLangRu = true;
            }

            switch (item.getLang()) {
                case RU: {
                    // Offline with content that is not LOCAL shows a toast; otherwise the reader
                    // fragment receives this content item under the key BOOK and is shown with a
                    // tag taken from it. When the app is online, or the content is LOCAL, the
                    // reader always opens.
                    View.OnClickListener clickListener = v -> {
                        if (!App.getInstance().isOnline() && !(item.getStoreStatus()==StoreStatus.LOCAL)) {
                            Toast.makeText(activity, activity.getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            BookReaderPDFFragment fragment = new BookReaderPDFFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BOOK", item);
                            fragment.setArguments(bundle);
                            activity.showFragment(fragment, fragment.getFragmentTag(item));
                        }
                    };
                    // The cover and the title also open the RU edition, not only its language row.
                    holder.coverIv.setOnClickListener(clickListener);
                    holder.titleTv.setOnClickListener(clickListener);
                    translations.remove(holder.ruTranslationRl);
                    holder.ruTranslationRl.setOnClickListener(clickListener);
                    // REMOTE content gets the remote indicator; any other status gets the local
                    // one.
                    if (item.getStoreStatus() == StoreStatus.REMOTE) {
                        holder.ruTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.remote_book_circle));
                    } else {
                        holder.ruTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.local_book_circle));
                    }
                    // Remembered for the title fallback after the loop.
                    container = item;
                    break;
                }
                case EN: {
                    translations.remove(holder.enTranslationRl);
                    // Same offline rule as the RU listener, but only the EN row is made clickable.
                    holder.enTranslationRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!App.getInstance().isOnline() && !(item.getStoreStatus()==StoreStatus.LOCAL)) {
                                Toast.makeText(activity, activity.getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                            } else {
                                BookReaderPDFFragment fragment = new BookReaderPDFFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BOOK", item);
                                fragment.setArguments(bundle);
                                activity.showFragment(fragment, fragment.getFragmentTag(item));
                            }
                        }
                    });
                    if (item.getStoreStatus() == StoreStatus.REMOTE) {
                        holder.enTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.remote_book_circle));
                    } else {
                        holder.enTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.local_book_circle));
                    }
                    break;
                }
                case DE: {
                    translations.remove(holder.deTranslationRl);
                    // Same offline rule, applied to the DE row.
                    holder.deTranslationRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!App.getInstance().isOnline() && !(item.getStoreStatus()==StoreStatus.LOCAL)) {
                                Toast.makeText(activity, activity.getString(R.string.turn_on_internet), Toast.LENGTH_SHORT).show();
                            } else {
                                BookReaderPDFFragment fragment = new BookReaderPDFFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BOOK", item);
                                fragment.setArguments(bundle);
                                activity.showFragment(fragment, fragment.getFragmentTag(item));
                            }
                        }
                    });
                    if (item.getStoreStatus() == StoreStatus.REMOTE) {
                        holder.deTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.remote_book_circle));
                    } else {
                        holder.deTranslationIv.setImageDrawable(activity.getResources().getDrawable(R.drawable.local_book_circle));
                    }
                    break;
                }
            }
        }

        // Uses the remembered RU item when the title block was not set in the loop; here the cover
        // URI is loaded as given, without the server prefix used above.
        if (!isLangRu && container != null) {
            holder.titleTv.setText(container.getTitle());
            holder.authorTv.setText(container.getAuthor());

            Picasso.get()
                    .load(Uri.parse(container.getCoverUri()))
                    .error(R.drawable.book_placeholder)
                    .into(holder.coverIv);
        }

        // Hides every language row that no content item matched.
        if (translations.size() > 0) {
            for (RelativeLayout rl : translations){
                rl.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Holds the row views; the static typefaces must already be set when this constructor runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView authorTv;

        public TextView enTranslationTv;
        public TextView deTranslationTv;
        public TextView ruTranslationTv;

        public ImageView coverIv;

        public ImageView enTranslationIv;
        public ImageView deTranslationIv;
        public ImageView ruTranslationIv;

        public ImageView isBoughtIv;

        public RelativeLayout enTranslationRl;
        public RelativeLayout deTranslationRl;
        public RelativeLayout ruTranslationRl;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleTv = itemView.findViewById(R.id.book_title_tv);
            this.authorTv = itemView.findViewById(R.id.book_author_tv);
            this.coverIv = itemView.findViewById(R.id.book_cover_iv);

            this.enTranslationRl = itemView.findViewById(R.id.book_en_rl);
            this.deTranslationRl = itemView.findViewById(R.id.book_de_rl);
            this.ruTranslationRl = itemView.findViewById(R.id.book_ru_rl);

            this.enTranslationTv = itemView.findViewById(R.id.book_en_tv);
            this.deTranslationTv = itemView.findViewById(R.id.book_de_tv);
            this.ruTranslationTv = itemView.findViewById(R.id.book_ru_tv);

            this.enTranslationIv = itemView.findViewById(R.id.book_en_iv);
            this.deTranslationIv = itemView.findViewById(R.id.book_de_iv);
            this.ruTranslationIv = itemView.findViewById(R.id.book_ru_iv);

            this.isBoughtIv = itemView.findViewById(R.id.bought_book_iv);

            titleTv.setTypeface(GothamProMedium);
            authorTv.setTypeface(GothamProLight);
            enTranslationTv.setTypeface(GothamProMedium);
            deTranslationTv.setTypeface(GothamProMedium);
            ruTranslationTv.setTypeface(GothamProMedium);
        }

    }

}
