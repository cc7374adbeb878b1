package com.lordera.tv.clw.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseList<T> {

    @SerializedName("objects")
    private List<T> objects;

    public List<T> getObjects() {
        return objects;
    }
}
