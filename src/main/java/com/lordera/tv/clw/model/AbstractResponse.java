package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of results with the links to the pages around it.
 */
public abstract class AbstractResponse<T> {

    @SerializedName("count")
    private int count;
    @SerializedName("next")
    private String next;
    @SerializedName("previous")
    private String previous;
    @SerializedName("results")
    private ArrayList<T> results;

    public AbstractResponse() {
    }

    public AbstractResponse(int count, String next, String previous, ArrayList<T> results) {
        this.count = count;
        this.next = next;
        this.previous = previous;
        this.results = results;
    }

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public ArrayList<T> getResults() {
        return results;
    }
}
