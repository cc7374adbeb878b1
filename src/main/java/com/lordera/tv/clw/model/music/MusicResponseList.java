/*
 * Fixes the BaseMusicResponseList element type to BaseMusicItem and adds no members.
 */
package com.lordera.tv.clw.model.music;

import com.welrivia.player.models.BaseMusicItem;
import com.welrivia.player.models.BaseMusicResponseList;

public class MusicResponseList extends BaseMusicResponseList<BaseMusicItem> {
}
