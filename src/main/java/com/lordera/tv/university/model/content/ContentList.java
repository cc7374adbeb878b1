package com.lordera.tv.university.model.content;

import com.lordera.tv.clw.model.AbstractResponse;

import java.util.ArrayList;

public class ContentList extends AbstractResponse<ContentModel> {

    public ContentList(int count, String next, String previous, ArrayList<ContentModel> results) {
        super(count, next, previous, results);
    }
}
