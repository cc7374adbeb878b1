/*
 * Response list typed to Phrase; all behavior comes from BaseResponseList.
 */
package com.lordera.tv.clw.model;

public class PhraseResponse extends BaseResponseList<Phrase> {

}
