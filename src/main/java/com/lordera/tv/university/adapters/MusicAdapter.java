/*
 * Shows music tracks in a RecyclerView, each row with a storage or player-state icon, a name, a
 * shortened duration and a command button. Rows are drawn from the shared items list, the selected
 * index and the ids map. A row click changes the selected index and redraws all rows. The command
 * button either starts a download through TrackHandler or opens a delete dialog. A confirmed
 * delete goes first to the music service from AudioPlayerHelper and only then to TrackHandler.
 */
package com.lordera.tv.university.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordera.tv.R;
import com.lordera.tv.helpers.AudioPlayerHelper;
import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.DownloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private Fragment fragment;
    private TrackHandler callback;
    /**
     * Package-visible and shared with the caller; binding can change an item's download state in
     * place.
     */
    List<BaseMusicItem> items;
    /**
     * -1 means no row is highlighted; any value that matches no position has the same effect.
     */
    private int selectedIndex = -1;
    private boolean shouldHighlightSelectedTrack = true;
    /**
     * Maps a track id to a group id; an item whose id and group id both match one entry is drawn
     * as stored locally.
     */
    private HashMap<Integer, Integer> ids;

    public MusicAdapter(Fragment fragment, TrackHandler callback, ArrayList<BaseMusicItem> items, HashMap<Integer, Integer> ids, int selectedTrackIndex) {
        this.fragment = fragment;
        this.callback =  callback;
        this.items = items;
        this.ids = ids;

        // Only an index above the list size is reset to 0, so with 5 items a 7 becomes 0, while a
        // 5 is kept and then matches no row.
        if(selectedTrackIndex > this.items.size()) {
            this.selectedIndex = 0;
        } else {
            this.selectedIndex = selectedTrackIndex;
        }
    }

    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);

        return new MusicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicAdapter.ViewHolder holder, int position) {
        BaseMusicItem item = items.get(position);

        // The background is set in every branch because a recycled holder keeps the color of the
        // row it showed before.
        if(shouldHighlightSelectedTrack) {
            if (selectedIndex == position) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.music_item_background));
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Set Appropriate TrackState Icon
        if (item.getDownloadState() == DownloadState.LOCAL) {
            holder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
        } else {
            switch (item.getPlayerState()) {
                case PS_STOPPED:
                case PS_PLAYBACK_COMPLETED:
                case PS_IDLE:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_storage);
                    break;
                case PS_INITIALIZED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_preparation);
                    break;
                case PS_STARTED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_play);
                    break;
                case PS_PAUSED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_pause);
                    break;
            }
        }

        // Set Appropriate TrackCommand Icon
        switch (item.getPlayerState()) {
            case PS_STOPPED:
            case PS_PLAYBACK_COMPLETED:
            case PS_IDLE:
                if (item.getDownloadState() == DownloadState.DOWNLOADING) {
                    holder.ivTrackCommand.setVisibility(View.VISIBLE);
                    holder.ivTrackCommand.setImageResource(R.drawable.svg_downloading);
                } else {
                    holder.ivTrackCommand.setVisibility(View.INVISIBLE);
                }
                break;
            case PS_PAUSED:
            case PS_STARTED:
            case PS_INITIALIZED:
                holder.ivTrackCommand.setVisibility(View.VISIBLE);
                switch (item.getDownloadState()) {
                    case LOCAL:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_delete);
                        break;
                    case CLOUD:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_download);
                        break;
                    case DOWNLOADING:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_downloading);
                        break;
                }
                break;
        }

        // This runs after the icon switches, so a match in ids overrides them. It also writes
        // LOCAL into the shared item, and that lasts beyond this bind. Such rows always show the
        // delete button.
        for(Map.Entry<Integer, Integer> entry :  ids.entrySet()) {
            if (entry.getKey() == item.getId() && entry.getValue() == item.getGroupId()) {
                item.setDownloadState(DownloadState.LOCAL);
                holder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
                holder.ivTrackCommand.setImageResource(R.drawable.svg_delete);
                holder.ivTrackCommand.setVisibility(View.VISIBLE);
            }
        }

        holder.tvMusicName.setText(item.getName());
        // Drops the first three characters, so a value like "00:03:25" is shown as "03:25"; the
        // duration must be at least three characters long.
        String dur = item.getDuration().substring(3);
        holder.tvMusicDuration.setText(dur);
    }

    @Override
    public int getItemCount() {
        // Null items give an empty list rather than an exception.
        return items == null ? 0 : items.size();
    }

    /**
     * An inner class, so its listeners can reach the adapter's items, callback and selection
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ltMusicItem) public RelativeLayout ltMusicItem;
        @BindView(R.id.ivTrackState) public ImageView ivTrackState;
        @BindView(R.id.tvMusicName) public TextView tvMusicName;
        @BindView(R.id.tvMusicDuration) public TextView tvMusicDuration;
        @BindView(R.id.ivTrackCommand) public ImageView ivTrackCommand;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Fills the five @BindView fields through MusicAdapter$ViewHolder_ViewBinding; they
            // are null before this line.
            ButterKnife.bind(this, itemView);

            ivTrackCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because a holder is reused for different
                    // rows; NO_POSITION means the row is being removed or the data was just reset.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Only CLOUD and LOCAL act; a click while DOWNLOADING does nothing.
                    switch (items.get(position).getDownloadState()) {
                        case CLOUD:
                            Toast.makeText(itemView.getContext(), "Загрузка началась.", Toast.LENGTH_SHORT).show();
                            callback.onDownloadButtonClickEvent(items.get(position), position);
                            break;
                        case LOCAL:
                            showDeleteDialog(getAdapterPosition());
                            break;
                    }
                }
            });
            // Only the row layout selects the track; the command button has its own listener
            // above.
            ltMusicItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selection stores the layout position while the callback gets the adapter position;
            // the two are equal unless an update is still pending.
            MusicAdapter.this.shouldHighlightSelectedTrack = true;
            MusicAdapter.this.selectedIndex = getLayoutPosition();
            callback.onTrackClickEvent(getAdapterPosition());
            // A full redraw lets the previously highlighted row lose its background as the new one
            // gains it.
            MusicAdapter.this.notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Setting -1 skips the redraw, so a highlighted row stays highlighted until the next redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        if (this.selectedIndex != -1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the owner of the list; row clicks, download clicks and confirmed deletes are
     * reported through it with the row position.
     */
    public interface TrackHandler {
        void onTrackClickEvent(int position);
        void onDeleteButtonClickEvent(BaseMusicItem item, int position);
        void onDownloadButtonClickEvent(BaseMusicItem item, int position);
    }

    /**
     * Needs the fragment to be attached, since the dialog and its toasts are built on its
     * activity.
     */
    public void showDeleteDialog(int position) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.title_delete_track)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.question_delete_track)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            try {
                                // The service delete runs first; if it or the call chain to it
                                // throws, the callback is skipped and the error toast is shown
                                // instead. The position is the one passed when the dialog was
                                // opened.
                                AudioPlayerHelper.getInstance().getMusicServiceConnection().service.delete(position);
                                callback.onDeleteButtonClickEvent(items.get(position), position);
                                Toast.makeText(fragment.getActivity(), R.string.title_file_deleted, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(fragment.getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
                            }
                        })
                .setNegativeButton(R.string.later_str,
                        (dialog, which) -> {
                            // Declining only closes the dialog, and nothing is deleted.
                            dialog.dismiss();
                        })
                .setCancelable(true)
                .create()
                .show();
    }
}
