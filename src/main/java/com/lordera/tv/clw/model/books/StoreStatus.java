/*
 * Where a book's content stands: remote, downloading, or stored locally.
 */
package com.lordera.tv.clw.model.books;

public enum StoreStatus {
    REMOTE,
    DOWNLOADING,
    LOCAL
}
