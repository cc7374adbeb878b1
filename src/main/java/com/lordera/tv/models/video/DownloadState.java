/*
 * Three states a video's download can be in: in progress, downloaded, or no download.
 */
package com.lordera.tv.models.video;

public enum DownloadState {
    IN_PROGRESS,
    DOWNLOADED,
    NO_DOWNLOAD
}
