package com.lordera.tv.university.model.content;

import com.lordera.tv.university.retrofit2.api.RetrofitService;

/**
 * The university's feed entry: the same record as the CLW one, with previews on its own host.
 */
public class ContentModel extends com.lordera.tv.clw.model.content.ContentModel {

    /**
     * The preview's path on the university host, or null when the entry has no preview.
     */
    public String getPreviewImageFullUrl() {
        return getPreviewImage() == null ? null : RetrofitService.BASE_URL + getPreviewImage();
    }
}
