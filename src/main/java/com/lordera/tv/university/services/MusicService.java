/*
 * Music playback service for MusicItem entries; it only tells the generic base service that
 * MainActivityUniversity is its player activity.
 */
package com.lordera.tv.university.services;

import com.lordera.tv.university.activities.MainActivityUniversity;
import com.lordera.tv.clw.model.music.MusicItem;
import com.welrivia.player.services.BaseMusicService;

public class MusicService extends BaseMusicService<MusicItem> {

    @Override
    protected Class<?> getPLayerActivityCLass() {
        return MainActivityUniversity.class;
    }
}
