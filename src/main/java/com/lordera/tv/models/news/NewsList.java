/*
 * Gson model of a page of news: the data array becomes a mutable list of NewsItem, and totalPages
 * becomes the page count. Items can be appended one at a time or in bulk, so several pages can
 * build up in one instance.
 */
package com.lordera.tv.models.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;

public class NewsList {
    @SerializedName("data")
    private ArrayList<NewsItem> newsList = new ArrayList<>();

    @SerializedName("totalPages")
    private int totalPagesCount;

    /**
     * Starts with an empty list and zero pages, so items can be added before any JSON is read.
     */
    public NewsList() {
        this.newsList = new ArrayList<>();
        this.totalPagesCount = 0;
    }

    /**
     * Stores the caller's list itself, so items added through this object also show up in that
     * list.
     */
    public NewsList(ArrayList<NewsItem> newsList, int totalPagesCount) {
        this.newsList = newsList;
        this.totalPagesCount = totalPagesCount;
    }

    public ArrayList<NewsItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsItem> newsList) {
        this.newsList = newsList;
    }

    public void addNewsToList(NewsItem item) {
        newsList.add(item);
    }

    public void addAllNewsToList(Collection<NewsItem> news) {
        newsList.addAll(news);
    }

    public int getTotalPagesCount() {
        return totalPagesCount;
    }

    public void setTotalPagesCount(int pagesCount) {
        this.totalPagesCount = pagesCount;
    }
}
