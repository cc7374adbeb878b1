package com.lordera.tv.clw.model.audiobooks;

import com.lordera.tv.clw.model.BaseResponseList;

/**
 * This class contains list of audiobooks
 */

public class AudioBooksList extends BaseResponseList<AudioBook> {
}
