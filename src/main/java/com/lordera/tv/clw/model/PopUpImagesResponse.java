/*
 * Response list typed to PopUpImage; all behavior comes from BaseResponseList.
 */
package com.lordera.tv.clw.model;

import com.lordera.tv.clw.model.partnersbook.PopUpImage;

public class PopUpImagesResponse extends BaseResponseList<PopUpImage> {
}
