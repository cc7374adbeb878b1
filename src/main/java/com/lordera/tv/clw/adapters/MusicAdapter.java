/*
 * Renders a track list where each row shows a storage icon, a name, a shortened duration and a
 * command button whose icon follows the track's download and player states. Tapping a row records
 * it as selected, reports its position through TrackHandler and redraws the list so only that row
 * is highlighted. The command button starts a download for cloud tracks, or for local ones opens a
 * dialog that deletes the track through the music service and then tells the handler. The ids map
 * can mark a row as local while it is being bound.
 */
package com.lordera.tv.clw.adapters;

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
import com.welrivia.player.models.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private TrackHandler callback;
    List<BaseMusicItem> items;
    /**
     * -1 matches no row, so nothing is highlighted.
     */
    private int selectedIndex = -1;
    private Fragment fragment;
    private boolean shouldHighlightSelectedTrack = true;
    /**
     * Track id to group id pairs, checked on every bind.
     */
    private HashMap<Integer, Integer> ids;


    public MusicAdapter(Fragment fragment, TrackHandler callback, ArrayList<BaseMusicItem> items, HashMap<Integer, Integer> ids, int selectedIndex) {
        this.fragment = fragment;
        this.callback = callback;
        this.items = items;
        this.ids = ids;
        // An index above the list size falls back to 0; any value up to the size, including -1, is
        // kept as given.
        if(selectedIndex>this.items.size())
            this.selectedIndex = 0;
        else
            this.selectedIndex = selectedIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BaseMusicItem item = items.get(position);


        // Only the selected row gets the highlight colour; every other row, and every row when
        // highlighting is off, is reset to transparent so a recycled view loses an old highlight.
        if (shouldHighlightSelectedTrack) {
            if (selectedIndex == position) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.music_item_background));
            }
            else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Local tracks get the local icon here; for other download states the icon follows the
        // player state.
        DownloadState downloadState = item.getDownloadState();
        if (downloadState == DownloadState.LOCAL) {
            holder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
        }
        else {
            PlayerState playerState = item.getPlayerState();
            switch (playerState) {
                case PS_INITIALIZED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_preparation);
                    break;
                case PS_STARTED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_play);
                    break;
                case PS_PAUSED:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_pause);
                    break;
                case PS_STOPPED:
                case PS_PLAYBACK_COMPLETED:
                case PS_IDLE:
                    holder.ivTrackState.setImageResource(R.drawable.svg_cloud_storage);
                    break;
            }
        }

        // The command button shows during active playback states with an icon chosen by download
        // state, and in idle states only while a download is running; otherwise it is made
        // invisible but keeps its space in the layout.
        PlayerState playerState = item.getPlayerState();
        switch (playerState) {
            case PS_INITIALIZED:
            case PS_STARTED:
            case PS_PAUSED:
                holder.ivTrackCommand.setVisibility(View.VISIBLE);
                switch (item.getDownloadState()) {
                    case CLOUD:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_download);
                        break;
                    case LOCAL:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_delete);
                        break;
                    case DOWNLOADING:
                        holder.ivTrackCommand.setImageResource(R.drawable.svg_downloading);
                        break;
                }
                break;
            case PS_STOPPED:
            case PS_PLAYBACK_COMPLETED:
            case PS_IDLE:
                if (item.getDownloadState() == DownloadState.DOWNLOADING) {
                    holder.ivTrackCommand.setVisibility(View.VISIBLE);
                    holder.ivTrackCommand.setImageResource(R.drawable.svg_downloading);
                }
                else {
                    holder.ivTrackCommand.setVisibility(View.INVISIBLE);
                }
                break;
        }


        // ids maps a track id to a group id. A matching pair marks the item itself as LOCAL,
        // overrides the icons set above and shows the delete button.
        for (Map.Entry<Integer, Integer> entry : ids.entrySet()) {
            if ((entry.getKey() == item.getId()) && (entry.getValue()==item.getGroupId())) {
                // Writing LOCAL into the item itself means the command click handler later offers
                // delete for it.
                item.setDownloadState(DownloadState.LOCAL);
                holder.ivTrackState.setImageResource(R.drawable.svg_local_storage);
                holder.ivTrackCommand.setImageResource(R.drawable.svg_delete);
                holder.ivTrackCommand.setVisibility(View.VISIBLE);
            }
        }

        holder.tvMusicName.setText(item.getName());

        String duration = item.getDuration();
        // Drops the first three characters, so a value of "00:03:25" is shown as "03:25".
        duration = duration.substring(3);
        holder.tvMusicDuration.setText(duration);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        else {
            return items.size();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Setting -1 only stores the value without a redraw; any other value redraws every row.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (this.selectedIndex != -1) {
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ltMusicItem)
        public RelativeLayout ltMusicItem;

        @BindView(R.id.ivTrackState)
        public ImageView ivTrackState;

        @BindView(R.id.tvMusicName)
        public TextView tvMusicName;

        @BindView(R.id.tvMusicDuration)
        public TextView tvMusicDuration;

        @BindView(R.id.ivTrackCommand)
        public ImageView ivTrackCommand;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            ivTrackCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Only CLOUD and LOCAL tracks react; other download states ignore the tap.
                    switch (items.get(pos).getDownloadState()) {
                        case CLOUD:
                            Toast.makeText(itemView.getContext(), "Загрузка началась.", Toast.LENGTH_SHORT).show();
                            callback.onDownloadButtonClickEvent(items.get(pos), pos);
                            break;
                        case LOCAL:
                            showDeleteDialog(getAdapterPosition());
                            break;
                    }
                }
            });
            ltMusicItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            shouldHighlightSelectedTrack = true;
            // The layout position is kept for highlighting while the adapter position goes to the
            // handler; the full redraw then clears the previous highlight.
            selectedIndex = getLayoutPosition();
            callback.onTrackClickEvent(getAdapterPosition());
            notifyDataSetChanged();
        }
    }


    /**
     * Callbacks for row taps and for the download and delete actions, each given the row's adapter
     * position.
     */
    public interface TrackHandler {
        void onTrackClickEvent(int pos);
        void onDeleteButtonClickEvent(BaseMusicItem item, int pos);
        void onDownloadButtonClickEvent(BaseMusicItem item, int pos);
    }

    /**
     * Asks before deleting: on OK the music service deletes the track at this position, then the
     * handler gets the item read from items at that index, and a toast confirms it. The negative
     * button or a cancel just closes the dialog.
     */
    public void showDeleteDialog(final int position) {

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.title_delete_track)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.question_delete_track)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    AudioPlayerHelper.getInstance().getMusicServiceConnection().service.delete(position);
                    callback.onDeleteButtonClickEvent(items.get(position), position);
                    Toast.makeText(fragment.getActivity(), R.string.title_file_deleted, Toast.LENGTH_SHORT).show();
                }).setNegativeButton(R.string.later_str, (dialog, which) -> {
            dialog.dismiss();
        }).setCancelable(true).create().show();

    }

}
