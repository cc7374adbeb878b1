package com.lordera.tv.clw.utils;

import com.lordera.tv.clw.model.media.GroupContent;
import com.lordera.tv.clw.model.media.GroupTypeEntity;

/**
 * Callbacks of ContentHelper's video group requests.
 */
public interface MediaCallbackHandler {

    interface InfoHandler {
        void onInfoReceiveSuccess(GroupTypeEntity groupTypeEntity);

        void onInfoReceiveFail();
    }

    interface GroupContentHandler {
        void onContentReceiveSuccess(GroupContent groupContent);

        void onContentReceiveFail();
    }
}
