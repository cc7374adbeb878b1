/*
 * Typed BaseResponseList whose items are ResponseBook entries.
 */
package com.lordera.tv.clw.model.books;

import com.lordera.tv.clw.model.BaseResponseList;

public class BookResponseList extends BaseResponseList<ResponseBook> {
}
