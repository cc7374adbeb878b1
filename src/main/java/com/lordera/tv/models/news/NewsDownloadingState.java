/*
 * States a news load can be in: in progress, downloaded, failed, or without internet.
 */
package com.lordera.tv.models.news;

public enum NewsDownloadingState {
    IN_PROGRESS, DOWNLOADED, ERROR, NO_INTERNET
}
