package com.lordera.tv.models.bible.downloadbook;

/**
 * One "book_name" entry of a downloaded book; no caller reads its fields.
 */
public class DownloadBookName {
}
