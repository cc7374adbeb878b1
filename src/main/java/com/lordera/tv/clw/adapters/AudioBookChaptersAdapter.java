/*
 * Shows an audiobook's chapters in a RecyclerView. One header row at position 0 holds the cover,
 * title and description of the current translation, and one row follows for each chapter. Each
 * chapter row maps to the item at its adapter position minus one. That item index is what
 * selectedIndex stores and what TrackHandler callbacks receive. Clicks go back to the
 * TrackHandler, except deletions, which first pass through a confirmation dialog and the music
 * service. Binding reads each item's player and download state, and may also rewrite the download
 * state to LOCAL from the ids map.
 */
package com.lordera.tv.clw.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.App;
import com.lordera.tv.R;
import com.lordera.tv.clw.cache.Downloader;
import com.lordera.tv.clw.model.audiobooks.AudioBookTranslations;
import com.lordera.tv.clw.services.SaveImageAsyncTask;
import com.lordera.tv.clw.utils.PicassoSingleton;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;
import com.welrivia.player.models.PlayerState;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioBookChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final int VIEW_TYPE_HEADER  = 0;
    private final int VIEW_TYPE_CONTENT = 1;

    List<BaseMusicItem> items;

    /**
     * Maps an item id to a translation id plus one. When null, the LOCAL override during binding
     * is skipped.
     */
    Map<Integer, Integer>  ids;
    private TrackHandler   callback;
    private Fragment       fragment;
    private boolean        isBuyed;
    private AudioBookTranslations currentTranslation;
    /**
     * An item index, not an adapter position. -1 means no track is selected.
     */
    private int            selectedIndex         = -1;
    /**
     * While false, every chapter row is drawn with a transparent background whatever selectedIndex
     * holds. A row click sets it back to true.
     */
    private boolean        shouldHighlightSelectedTrack = true;

    public AudioBookChaptersAdapter(Fragment fragment, TrackHandler callback, ArrayList<BaseMusicItem> items, Map<Integer, Integer> ids, AudioBookTranslations currentTranslation, int selectedIndex, boolean isBuyed) {
        super();
        this.fragment = fragment;
        this.currentTranslation = currentTranslation;
        this.callback = callback;
        this.items = items;
        this.ids = ids;
        // Only values above the list size are reset. With 5 items, 7 becomes 0, while 5 or -1 are
        // kept as given.
        if(selectedIndex > this.items.size()) this.selectedIndex = 0;
        else this.selectedIndex = selectedIndex;
        this.isBuyed = isBuyed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only the two known types, so the switch always replaces this
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType)
        {
            case VIEW_TYPE_HEADER:
            {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audio_chapters_header, viewGroup, false);
                holder = new AudioBookChaptersAdapter.HeaderViewHolder(view);
                HeaderViewHolder header = (HeaderViewHolder) holder;
                // Width and height both take App.width, which makes the cover a square as wide as
                // that value.
                header.bookPreview.getLayoutParams().width = App.width;
                header.bookPreview.getLayoutParams().height = App.width;
                break;
            }
            case VIEW_TYPE_CONTENT:
            {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_item_layout, viewGroup, false);
                holder = new AudioBookChaptersAdapter.ViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        if(holder instanceof AudioBookChaptersAdapter.HeaderViewHolder)
        {
            HeaderViewHolder header = (HeaderViewHolder) holder;

            // This is the same relative name that getTransformation hands to SaveImageAsyncTask. A
            // cover saved there is found here on later binds.
            File preview = new File(Downloader.getCacheDir(App.getInstance()), "/offline/audioBooks/".concat(File.separator).concat(currentTranslation.getTitle()).concat("preview.jpg"));
            if(preview.exists())
            {
                PicassoSingleton.getSharedInstance(holder.itemView.getContext()).load(preview).into(header.bookPreview);
            }
            else
            {
                // The remote cover goes through getTransformation, which starts saving the
                // downloaded bitmap under the name checked above.
                PicassoSingleton.getSharedInstance(holder.itemView.getContext()).load(currentTranslation.getCoverImage("http://media.example:8888/")).transform(getTransformation()).into(header.bookPreview);
            }
            header.bookTitle.setText(currentTranslation.getTitle());
            header.bookDescription.setText(currentTranslation.getDescription());
        }
        else if(holder instanceof AudioBookChaptersAdapter.ViewHolder)
        {
            ViewHolder bookHolder = (ViewHolder) holder;
            // Position 0 is the header, so items are shifted by one
            BaseMusicItem item    = items.get(i - 1);

            // Playable chapters, meaning free ones or any chapter of a bought book, get the darker
            // grey text. Locked chapters get the lighter grey.
            if(item.isFree() || isBuyed)
            {
                bookHolder.tvMusicName.setTextColor(Color.parseColor("#757575"));
                bookHolder.tvMusicDuration.setTextColor(Color.parseColor("#757575"));
            }
            else
            {
                bookHolder.tvMusicName.setTextColor(Color.parseColor("#bdbdbd"));
                bookHolder.tvMusicDuration.setTextColor(Color.parseColor("#bdbdbd"));
            }

            if(shouldHighlightSelectedTrack)
            {
                // i - 1 turns the adapter position into an item index. Adapter position 3 matches
                // selectedIndex 2.
                if(selectedIndex == i - 1)
                {
                    bookHolder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.music_item_background));
                }
                else
                {
                    bookHolder.itemView.setBackgroundColor(0);
                }
            }
            else
            {
                bookHolder.itemView.setBackgroundColor(0);
            }
            // LOCAL always shows the local icon. Otherwise the icon follows the player state.
            if (item.getDownloadState() == DownloadState.LOCAL) bookHolder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
            else
            {
                PlayerState state = item.getPlayerState();
                switch (state){
                    case PS_INITIALIZED: bookHolder.ivTrackState.setImageResource(R.drawable.svg_cloud_preparation); break;
                    case PS_STARTED: bookHolder.ivTrackState.setImageResource(R.drawable.svg_cloud_play); break;
                    case PS_PAUSED: bookHolder.ivTrackState.setImageResource(R.drawable.svg_cloud_pause); break;
                    case PS_STOPPED:
                    case PS_PLAYBACK_COMPLETED:
                    case PS_IDLE: bookHolder.ivTrackState.setImageResource(R.drawable.svg_cloud_storage); break;
                }
            }

            // While a track is initialized, started or paused, the command icon shows download,
            // downloading or delete by download state. In the stopped, completed or idle states it
            // shows only for DOWNLOADING and is otherwise hidden while still taking up space.
            switch (item.getPlayerState()){
                case PS_INITIALIZED:
                case PS_STARTED:
                case PS_PAUSED:
                    bookHolder.ivTrackCommand.setVisibility(View.VISIBLE);
                    switch (item.getDownloadState()){
                        case CLOUD: bookHolder.ivTrackCommand.setImageResource(R.drawable.svg_download); break;
                        case DOWNLOADING: bookHolder.ivTrackCommand.setImageResource(R.drawable.svg_downloading); break;
                        case LOCAL: bookHolder.ivTrackCommand.setImageResource(R.drawable.svg_delete); break;
                    }
                    break;
                case PS_STOPPED:
                case PS_PLAYBACK_COMPLETED:
                case PS_IDLE:
                    if (item.getDownloadState() == DownloadState.DOWNLOADING) {
                        bookHolder.ivTrackCommand.setVisibility(View.VISIBLE);
                        bookHolder.ivTrackCommand.setImageResource(R.drawable.svg_downloading);
                    }
                    else bookHolder.ivTrackCommand.setVisibility(View.INVISIBLE);
                    break;
            }

            // An entry matches when its key equals the item id and its value is the current
            // translation id plus one. For translation 3 the value must be 4. A match sets the
            // item's model to LOCAL and shows the delete button.
            if(ids != null)
            {
                for (Map.Entry<Integer, Integer> entry : ids.entrySet())
                {
                    if(entry.getKey() == item.getId() && entry.getValue() == currentTranslation.getId() + 1)
                    {
                        // This changes the shared item itself, so the LOCAL state persists into
                        // later binds and into the command-icon click handler.
                        item.setDownloadState(DownloadState.LOCAL);
                        bookHolder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
                        bookHolder.ivTrackCommand.setImageResource(R.drawable.svg_delete);
                        bookHolder.ivTrackCommand.setVisibility(View.VISIBLE);
                    }
                }
            }
            bookHolder.tvMusicName.setText(item.getName());
            bookHolder.tvMusicDuration.setText(item.getDuration());
        }
    }

    @Override
    public int getItemCount() {
        if(items == null)
        {
            return 0;
        }
        // The extra row is the header. A null list yields 0, so the header is not shown either.
        return items.size() + 1;
    }

    /**
     * The transformation passes each bitmap through unchanged and only starts a save of it as a
     * side effect.
     */
    private Transformation getTransformation(){
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                String fileName = "/offline/audioBooks/".concat(File.separator).concat(currentTranslation.getTitle()).concat("preview.jpg");
                new SaveImageAsyncTask(fileName).execute(source);
                return source;
            }

            @Override
            public String key() {
                // Picasso uses this key when it builds its cache key for the transformed image.
                return "image";
            }
        };
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Positions 1 to items.size() are exactly the chapter rows, so the header is not rebound.
        // Setting -1 stores the value without refreshing any rows.
        if(this.selectedIndex != -1)
            notifyItemRangeChanged(1, items.size());
    }

    /**
     * position is an item index. On OK, the same index is passed to the music service's delete and
     * to the callback, after a short toast. Cancel only dismisses the dialog.
     */
    public void showDeleteDialog(int position){
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.title_delete_track)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.question_delete_track)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    AudioPlayerHelper.getInstance().getMusicServiceConnection().service.delete(position);
                    Toast.makeText(fragment.getActivity(), R.string.title_file_deleted, Toast.LENGTH_SHORT).show();
                    callback.onDeleteButtonClickEvent(items.get(position), position);
                })
                .setNegativeButton(R.string.later_str, (dialog2, which) -> dialog2.dismiss())
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the header. Every other position is a chapter row.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.image_view_book_preview) ImageView bookPreview;
        @BindView(R.id.text_view_book_title) TextView bookTitle;
        @BindView(R.id.text_view_book_description) TextView bookDescription;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This holder is a non-static inner class so its click handlers can read and change the
     * adapter's items, callback and selectedIndex.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ltMusicItem)        public CardView  ltMusicItem;
        @BindView(R.id.ivTrackState)       public ImageView ivTrackState;
        @BindView(R.id.tvMusicName)        public TextView  tvMusicName;
        @BindView(R.id.tvMusicDuration)    public TextView  tvMusicDuration;
        @BindView(R.id.ivTrackCommand)     public ImageView ivTrackCommand;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ivTrackCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting one for the header gives a negative value for the header itself
                    // or for RecyclerView.NO_POSITION (-1 becomes -2), and such clicks are
                    // ignored.
                    int position = getAdapterPosition() - 1;
                    if (position < 0) return;
                    // A tap while DOWNLOADING matches no case and does nothing.
                    switch (items.get(position).getDownloadState()){
                        case CLOUD:
                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.loading), Toast.LENGTH_SHORT).show();
                            callback.onDownloadButtonClickEvent(items.get(position), position);
                            break;
                        case LOCAL:
                            showDeleteDialog(position);
                            break;
                    }
                }
            });
            ltMusicItem.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            BaseMusicItem item = items.get(getLayoutPosition() - 1);
            // A locked chapter only triggers the purchase callback. The selection and the
            // highlight stay unchanged.
            if(!item.isFree() && !isBuyed)
            {
                callback.onBuyBookClicked();
            }
            else
            {
                shouldHighlightSelectedTrack = true;
                // The selection comes from the layout position, while the callback receives the
                // adapter position. Both are shifted by one for the header.
                selectedIndex = getLayoutPosition() - 1;
                callback.onTrackClickEvent(getAdapterPosition() - 1);
                notifyItemRangeChanged(1, items.size());
            }
        }
    }

    /**
     * Every position passed through these methods is an item index with the header already
     * excluded.
     */
    public interface TrackHandler{
        void onTrackClickEvent(int position);
        void onDownloadButtonClickEvent(BaseMusicItem item, int position);
        void onDeleteButtonClickEvent(BaseMusicItem item, int position);
        void onBuyBookClicked();
    }
}
