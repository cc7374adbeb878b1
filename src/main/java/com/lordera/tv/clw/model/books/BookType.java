/*
 * Two-value choice between the preview form and the full form of a book.
 */
package com.lordera.tv.clw.model.books;

public enum BookType {
    PREVIEW, FULL
}
