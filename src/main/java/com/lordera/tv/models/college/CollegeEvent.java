package com.lordera.tv.models.college;

import java.util.Date;

import java.io.Serializable;

/**
 * One timetable entry in one language, built from a CollegeEventRaw.
 */
public class CollegeEvent implements Serializable {
    private Date date;
    private String name;
    private String author;
    private boolean hideDate;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isHideDate() {
        return hideDate;
    }

    public void setHideDate(boolean hideDate) {
        this.hideDate = hideDate;
    }
}
