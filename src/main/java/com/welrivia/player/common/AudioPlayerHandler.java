/*
 * Callback interface, generic over a music item type, through which player events, track commands,
 * selection changes, item states, track data, seek bar position and item clicks reach a UI.
 */
package com.welrivia.player.common;

import android.os.Bundle;
import android.widget.ImageView;

import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.MusicEvent;

public interface AudioPlayerHandler<C extends BaseMusicItem> {
    void updatePlayState(int trackIndex, MusicEvent event, Bundle bundle);

    void updateTrackCommand(int trackIndex, ImageView ivCommand);

    void updateSelection(int trackIndex);

    void updateTrackItemState(int itemPosition, MusicEvent event, Bundle bundle);

    void updateTrack(Bundle bundle);

    void updateSeekBar(int trackPosition);

    void onTrackClickEvent(int itemPosition);
}
