package com.lordera.tv.models.news;

/**
 * One entry of a news page; no caller reads its fields.
 */
public class NewsItem {
}
