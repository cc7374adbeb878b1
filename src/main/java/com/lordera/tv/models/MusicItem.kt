/*
 * Subclasses BaseMusicItem without adding members, which gives it its own type here.
 */
package com.lordera.tv.models

import com.welrivia.player.models.BaseMusicItem

class MusicItem : BaseMusicItem()
