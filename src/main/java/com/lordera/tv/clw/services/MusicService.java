/*
 * Specializes the base music service for MusicItem tracks and names MainActivityClw as the
 * activity the player opens.
 */
package com.lordera.tv.clw.services;

import com.lordera.tv.clw.activities.MainActivityClw;
import com.lordera.tv.clw.model.music.MusicItem;
import com.welrivia.player.services.BaseMusicService;

public class MusicService extends BaseMusicService<MusicItem> {

    @Override
    protected  Class<?> getPLayerActivityCLass() {
        return MainActivityClw.class;
    }
}
