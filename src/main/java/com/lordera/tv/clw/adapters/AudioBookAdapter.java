/*
 * Shows audio books in a RecyclerView using BookAdapter's row holder: cover, title, author, a
 * bought marker, and one tappable badge for each available translation language (DE, EN, RU). A
 * cover loads from a per-title file in the offline cache folder when that file exists, and
 * otherwise from the book's remote preview image. A tap on a badge finds the matching translation
 * and reports it, with the book, to the AudioBookListener. getTrans builds a Glide transformation
 * that hands each loaded bitmap to SaveImageAsyncTask under the same title-based path and passes
 * the image through unchanged.
 */
package com.lordera.tv.clw.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.model.audiobooks.AudioBook;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.services.SaveImageAsyncTask;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AudioBookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    /**
     * Static, and reloaded from assets each time an adapter is constructed.
     */
    public static Typeface GothamProMedium, GothamProLight;

    private List<AudioBook> audioBooks;
    private RelativeLayout.LayoutParams layoutParams;
    private AudioBookListener callback;
    private File currentAudioBookImage;

    public AudioBookAdapter(AudioBookListener listener) {
        this.callback = listener;
        File cacheDirectory = new File(Downloader.getCacheDir(App.getInstance()), "/offline/audioBooks/");
        // mkdir creates only the last folder, so the parent offline folder must already exist for
        // this call to succeed.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdir();
        }
        // A 130dp square cover size, shared by every row.
        layoutParams = new RelativeLayout.LayoutParams(App.getInstance().dpToPx(130), App.getInstance().dpToPx(130));
        GothamProMedium = Typeface.createFromAsset(App.getInstance().getAssets(), "GothaProMedium.otf");
        GothamProLight = Typeface.createFromAsset(App.getInstance().getAssets(), "GothaProLig.otf");
        // Starts empty so that getItemCount returns 0 before setAudioBooks is called.
        audioBooks = new ArrayList<>();
    }

    public void setAudioBooks(List<AudioBook> values) {
        // Keeps the given list itself; a null list would make getItemCount throw.
        this.audioBooks = values;
        notifyDataSetChanged();
    }

    @Override
    public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.books_list_item, parent, false);
        BookAdapter.ViewHolder vh = new BookAdapter.ViewHolder(v);
        // All badges start hidden, and handleTranslation shows the ones each book has.
        vh.deTranslationRl.setVisibility(View.GONE);
        vh.ruTranslationRl.setVisibility(View.GONE);
        vh.enTranslationRl.setVisibility(View.GONE);
        vh.coverIv.setLayoutParams(layoutParams);
        vh.isBoughtIv.setVisibility(View.GONE);
        return vh;
    }


    /**
     * The book is looked up at click time by the position captured at bind time. Only the first
     * translation with the tapped language code is reported, and nothing happens if the book has
     * none.
     */
    private View.OnClickListener getOnClickListener(final int adapterPosition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioBook book = audioBooks.get(adapterPosition);
                switch (view.getId()) {
                    case R.id.book_de_rl: {
                        for (AudioBookTranslations translation : book.getTranslations()) {
                            if (translation.getLanguage().getLangCode().equals("DE")) {
                                callback.onAudioBookClickEvent(book, translation);
                                break;
                            }
                        }
                        break;
                    }
                    case R.id.book_en_rl: {
                        for (AudioBookTranslations translation : book.getTranslations()) {
                            if (translation.getLanguage().getLangCode().equals("EN")) {
                                callback.onAudioBookClickEvent(book, translation);
                                break;
                            }
                        }
                        break;
                    }
                    case R.id.book_ru_rl: {
                        for (AudioBookTranslations translation : book.getTranslations()) {
                            if (translation.getLanguage().getLangCode().equals("RU")) {
                                callback.onAudioBookClickEvent(book, translation);
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(BookAdapter.ViewHolder holder, final int position) {
        final AudioBook currentBook = audioBooks.get(position);
        // java.io.File collapses the doubled separator, so a title of "Walden" gives
        // <cache>/offline/audioBooks/Waldencover.jpg.
        currentAudioBookImage = new File(Downloader.getCacheDir(App.getInstance()),
                "/offline/audioBooks/"
                        .concat(File.separator)
                        .concat(currentBook.getTitle())
                        .concat("cover.jpg"));
        if (currentAudioBookImage.exists()) {
            Glide.with(App.getInstance()).load(currentAudioBookImage).into(holder.coverIv);
        } else {
            // With no cached file, the cover falls back to the book's remote preview image.
            Glide.with(App.getInstance())
                    .load(currentBook.getPreviewImage("http://content.example:8888/"))
                    .into(holder.coverIv);
        }

        handleTranslation(holder, currentBook);

        // Listeners are rebuilt on every bind so that they capture the row's new position.
        holder.deTranslationRl.setOnClickListener(getOnClickListener(position));
        holder.ruTranslationRl.setOnClickListener(getOnClickListener(position));
        holder.enTranslationRl.setOnClickListener(getOnClickListener(position));
        holder.titleTv.setText(currentBook.getTitle());
        holder.authorTv.setText(String.format("%s %s", currentBook.getAuthor().getFirstName(), currentBook.getAuthor().getLastName()));

        // Bought books show the marker tinted in the primary colour; other books hide it, since
        // holders are reused.
        if (!currentBook.getBought()) {
            holder.isBoughtIv.setVisibility(View.GONE);
        } else {
            holder.isBoughtIv.setVisibility(View.VISIBLE);
            holder.isBoughtIv.setImageDrawable(AppCompatResources.getDrawable(App.getInstance(), R.drawable.svg_bought));
            ImageViewCompat.setImageTintList(holder.isBoughtIv, ColorStateList.valueOf(App.getInstance().getResources().getColor(R.color.primary)));
        }
    }

    private void handleTranslation(BookAdapter.ViewHolder holder, AudioBook item) {
        // Resetting first stops a recycled holder from keeping the previous book's badges. Codes
        // other than RU, DE and EN are ignored, and the match is case-sensitive.
        holder.deTranslationRl.setVisibility(View.GONE);
        holder.ruTranslationRl.setVisibility(View.GONE);
        holder.enTranslationRl.setVisibility(View.GONE);
        for (AudioBookTranslations lang : item.getTranslations()) {
            switch (lang.getLanguage().getLangCode()) {
                case "RU": {
                    holder.ruTranslationRl.setVisibility(View.VISIBLE);
                    break;
                }
                case "DE": {
                    holder.deTranslationRl.setVisibility(View.VISIBLE);
                    break;
                }
                case "EN": {
                    holder.enTranslationRl.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }


    /**
     * The bitmap is returned unchanged, so display is unaffected, and the same title-based suffix
     * used in onBindViewHolder is handed to SaveImageAsyncTask.
     */
    public Transformation<Bitmap> getTrans(final AudioBook currentBook) {
        Transformation<Bitmap> trans = new Transformation<Bitmap>() {
            @NonNull
            @Override
            public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                              int outWidth, int outHeight) {
                String audioBookFilePath = "/offline/audioBooks/"
                        .concat(File.separator)
                        .concat(currentBook.getTitle())
                        .concat("cover.jpg");

                new SaveImageAsyncTask(audioBookFilePath).execute(resource.get());
                return resource;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

            }
        };
        return trans;
    }


    @Override
    public int getItemCount() {
        // Row count follows the current list size.
        return audioBooks.size();
    }

    /**
     * Receives the book and the translation whose badge was tapped.
     */
    public interface AudioBookListener {
        void onAudioBookClickEvent(AudioBook book, AudioBookTranslations translations);
    }
}
