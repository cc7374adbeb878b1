package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaData implements Serializable {

    @SerializedName("next")
    private String next;

    public String getNext() {
        return next;
    }
}
