package com.lordera.tv.utils;

/**
 * Whether a TV shows screen lists all videos or only the favourite ones.
 */
public enum ContentType {
    ALL_VIDEOS,
    ONLY_FAVOURITES
}
