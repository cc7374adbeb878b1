package com.lordera.tv.models.tags;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag, or a section shown as a tag (section true). checked is the local pick state.
 */
public class TagItem implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    private boolean section;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Same id and same kind: a tag never equals a section that has its id.
     */
    public boolean isEquals(TagItem other) {
        return other != null && id == other.id && section == other.section;
    }
}
