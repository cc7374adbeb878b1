/*
 * Callbacks for a media item in a group being favorited or unfavorited, or having its file
 * deleted.
 */
package com.lordera.tv.interfaces;

public interface IVideoOperation {
	void onItemFavorite(int groupId, int medId, boolean isFavorite);
	void onItemFileDeleted(int groupId, int medId);
}
