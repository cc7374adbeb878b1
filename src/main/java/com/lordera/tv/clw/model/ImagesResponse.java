/*
 * Response list typed to Image; all behavior comes from BaseResponseList.
 */
package com.lordera.tv.clw.model;

public class ImagesResponse extends BaseResponseList<Image> {

}
