/*
 * Paged reply of ContentModel items. The four-argument constructor hands count, next, previous and
 * results to AbstractResponse.
 */
package com.lordera.tv.clw.model.content;

import com.lordera.tv.clw.model.AbstractResponse;

import java.util.ArrayList;

public class ContentList extends AbstractResponse<ContentModel> {

    public ContentList() {
    }

    public ContentList(int count, String next, String previous,
                       ArrayList<ContentModel> results) {
        super(count, next, previous, results);
    }
}
