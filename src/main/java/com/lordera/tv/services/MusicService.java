/*
 * Ties the base music service to MusicItem tracks and returns MainActivity from its
 * player-activity hook.
 */
package com.lordera.tv.services;

import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.models.MusicItem;
import com.welrivia.player.services.BaseMusicService;

/**
 * Main service class for managing playing music
 */

public class MusicService extends BaseMusicService<MusicItem> {

    @Override
    protected Class<?> getPLayerActivityCLass() {
        return MainActivity.class;
    }
}
