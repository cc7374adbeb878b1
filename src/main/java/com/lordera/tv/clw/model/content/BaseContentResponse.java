package com.lordera.tv.clw.model.content;

/**
 * Reply to a posted need or thank; only its status code is read.
 */
public class BaseContentResponse {
}
