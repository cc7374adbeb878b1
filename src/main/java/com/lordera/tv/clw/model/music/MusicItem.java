/*
 * Subclasses BaseMusicItem without adding members, giving this package its own item type.
 */
package com.lordera.tv.clw.model.music;

import com.welrivia.player.models.BaseMusicItem;

public class MusicItem extends BaseMusicItem {
}
