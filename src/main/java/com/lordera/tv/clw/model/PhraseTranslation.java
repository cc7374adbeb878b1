package com.lordera.tv.clw.model;

/**
 * An entry of a phrase's "translations"; nothing reads its fields.
 */
public class PhraseTranslation {
}
