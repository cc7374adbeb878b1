/*
 * Holds one advertisement deserialized by Gson, together with client-side state that has no
 * annotated JSON key: display counters, download tracking and a local file location. The numeric
 * type code is exposed both raw and as an AdsType, and the modification timestamp is parsed on
 * each request. Equality and hash code depend only on the id and type code, so two records that
 * match on both count as the same entry in sets and maps.
 */
package com.lordera.tv.models.ads;

import com.google.gson.annotations.SerializedName;
import com.lordera.tv.models.video.DownloadState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Advertisement {

    @SerializedName("id")
    private int id;

    @SerializedName("size_1_16_9")
    private String link16to9;

    /**
     * Filled from the "size_1_4_3" key; getLink3to4 and getLink4to3 both return this field.
     */
    @SerializedName("size_1_4_3")
    private String link3to4;

    /**
     * Raw code from the "type" key; getType converts it through AdsType, so unknown codes read as
     * PICTURE.
     */
    @SerializedName(value = "type")
    private int typeCode;

    @SerializedName("screen_type_id")
    private int screenTypeId;

    @SerializedName("duration")
    private long duration;

    @SerializedName("can_closed")
    boolean canСlosed;

    @SerializedName("url_android")
    String urlAndroid;

    /**
     * DelayedAdvertisement treats this value as minutes and multiplies it by 60000 to get
     * milliseconds.
     */
    @SerializedName("delay")
    int delayTime;

    @SerializedName("count")
    int showPerDay;

    @SerializedName("modified")
    String modified;

    /**
     * These two fields, along with the download fields below, carry no SerializedName and are set
     * only through their setters.
     */
    private Date lastShowDate;
    private int shownTimes;
    
    private long downloaderID;

    /**
     * Starts as NO_DOWNLOAD, so a freshly deserialized ad reports no download until a setter
     * changes it.
     */
    private DownloadState downloadState = DownloadState.NO_DOWNLOAD;

    private String localUri;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCanСlosed() {
        return canСlosed;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public void setCanСlosed(boolean canclosed) {
        this.canСlosed = canclosed;
    }

    public void setUrlAndroid(String url_android) {
        this.urlAndroid = url_android;
    }

    public String getLink3to4() {
        return link3to4;
    }

    public Advertisement() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink16to9() {
        return link16to9;
    }

    public void setLink16to9(String link16to9) {
        this.link16to9 = link16to9;
    }

    public String getLink4to3() {
        return link3to4;
    }

    public void setLink3to4(String link3to4) {
        this.link3to4 = link3to4;
    }

    public AdsType getType() {
        return AdsType.fromTypeCode(typeCode);
    }

    public void setType(AdsType type) {
        // Stores only the numeric code; a null type throws NullPointerException here.
        this.typeCode = type.getTypeCode();
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Advertisement that = (Advertisement) o;

        if (id != that.id) return false;
        return typeCode == that.typeCode;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + typeCode ;
        return result;
    }

    public long getDownloaderID() {
        return downloaderID;
    }

    public void setDownloaderID(long downloaderID) {
        this.downloaderID = downloaderID;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
    
    public Date getModified() {
        // Builds a new formatter on each call and reads the text as UTC; a null or unparseable
        // value returns null, and text after the seconds field is ignored by parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatter.parse(modified);
        }catch (Exception e) {
            return null;
        }
    }
    
    public int getScreenTypeId() {
        return screenTypeId;
    }

    public void setScreenTypeId(int screenTypeId) {
        this.screenTypeId = screenTypeId;
    }

    public int getShowPerDay() {
        return showPerDay;
    }

    public void setShowPerDay(int showPerDay) {
        this.showPerDay = showPerDay;
    }

    public Date getLastShowDate() {
        return lastShowDate;
    }

    public void setLastShowDate(Date lastShowDate) {
        this.lastShowDate = lastShowDate;
    }
    
    public int getShownTimes() {
        return shownTimes;
    }

    public void setShownTimes(int shownTimes) {
        this.shownTimes = shownTimes;
    }

    /**
     * Formats now as a day-only string and parses it back, which yields midnight of the current
     * day in the default time zone; if parsing fails it returns the current time with its time of
     * day.
     */
    private Date getCurrentDate() {
    
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDateWithout = null;
        try {
            currentDateWithout = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            currentDateWithout = new Date();
        }
        return currentDateWithout;
    }
}
