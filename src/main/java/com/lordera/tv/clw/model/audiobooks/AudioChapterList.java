/*
 * Typed BaseResponseList holding AudioBookChapter items from a chapters reply.
 */
package com.lordera.tv.clw.model.audiobooks;

import com.lordera.tv.clw.model.BaseResponseList;

public class AudioChapterList extends BaseResponseList<AudioBookChapter> {

}
