/*
 * Holds one video record with its group, names, int flags for downloaded and favourite state, and
 * an image and a video each kept as both a path and a URL. Every field has a getter and setter
 * that store what they are given without checks.
 */
package com.lordera.tv.models.video;

public class Favourites {

    /**
     * Ids of the video and of the group it is stored with; nothing here checks that they match the
     * names below.
     */
    int id_Video;
    int id_Group;
    String name_Video;
    String name_Group;
    /**
     * Flags are held as ints rather than booleans, and nothing in this class limits them to
     * particular values.
     */
    int is_Downloaded;
    int is_Favourites;
    /**
     * The image and the video each have a separate path and URL, set independently, so one may be
     * null while the other is filled.
     */
    String path_Image;
    String url_Image;
    String path_Video;
    String url_Video;


    public int getId_Video() {
        return id_Video;
    }
    public void setId_Video(int id_Video) {
        this.id_Video = id_Video;
    }

    public int getId_Group() {
        return id_Group;
    }
    public void setId_Group(int id_Group) {
        this.id_Group = id_Group;
    }

    public String getName_Video() {
        return name_Video;
    }
    public void setName_Video(String name_Video) {
        this.name_Video = name_Video;
    }

    public String getName_Group() {
        return name_Group;
    }
    public void setName_Group(String name_Group) {
        this.name_Group = name_Group;
    }

    public int getIs_Downloaded() {
        return is_Downloaded;
    }
    public void setIs_Downloaded(int is_Downloaded) {
        this.is_Downloaded = is_Downloaded;
    }

    public int getIs_Favourites() {
        return is_Favourites;
    }
    public void setIs_Favourites(int is_Favourites) {
        this.is_Favourites = is_Favourites;
    }

    public String getPath_Image() {
        return path_Image;
    }
    public void setPath_Image(String path_Image) {
        this.path_Image = path_Image;
    }
    public String getUrl_Image() {
        return url_Image;
    }
    public void setUrl_Image(String url_Image) {
        this.url_Image = url_Image;
    }
    public String getPath_Video() {
        return path_Video;
    }
    public void setPath_Video(String path_Video) {
        this.path_Video = path_Video;
    }
    public String getUrl_Video() {
        return url_Video;
    }
    public void setUrl_Video(String url_Video) {
        this.url_Video = url_Video;
    }
}
