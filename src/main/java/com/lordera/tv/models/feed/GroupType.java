/*
 * Int constants for group kinds, comparable with int fields such as FeedItem's group_type.
 */
package com.lordera.tv.models.feed;

public class GroupType {
    public static final int IMAGE = 2;
    public static final int VIDEO = 1;
    public static final int MUSIC = 3;
    public static final int NEWS = 4;
    public static final int YOUTUBE = 5;
}
