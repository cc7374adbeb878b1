package com.lordera.tv.models.news.rss;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

@Root(name = "item", strict = false)
public class RssArticle implements Serializable {
    @Element(name = "title", required = false)
    private String articleTitle;
    @Element(name = "link", required = false)
    private String link;
    @Element(name = "description", required = false)
    private String fullText;
    @Element(name = "pubDate", required = false)
    private String publicationDate;

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getLink() {
        return link;
    }

    public String getFullText() {
        return fullText;
    }

    public String getPublicationDate() {
        return publicationDate;
    }
}
