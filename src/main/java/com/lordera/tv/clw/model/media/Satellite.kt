/*
 * Holds one satellite channel entry that Gson fills from JSON, using only the @Expose fields under
 * their listed keys. It is Parcelable so it can be passed between Android components.
 * writeToParcel writes the thirteen fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. getUrls turns the stream fields into three
 * quality-tagged VideoStreamURL entries, choosing the RTSP or RTMP set by the device's API level.
 */
package com.lordera.tv.clw.model.media

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordera.tv.models.video.QualityType
import com.lordera.tv.models.video.VideoStreamURL
import com.lordera.tv.models.video.VideoType

class Satellite() : Parcelable {

    @SerializedName("date_update")
    @Expose
    var dateUpdate: String? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("order_index")
    @Expose
    var orderIndex: Int? = null
    @SerializedName("resource_uri")
    @Expose
    var resourceUri: String? = null
    @SerializedName("rtmp_audio")
    @Expose
    var rtmpAudio: String? = null
    @SerializedName("rtmp_high")
    @Expose
    var rtmpHigh: String? = null
    @SerializedName("rtmp_low")
    @Expose
    var rtmpLow: String? = null
    @SerializedName("rtsp_audio")
    @Expose
    var rtspAudio: String? = null
    @SerializedName("rtsp_high")
    @Expose
    var rtspHigh: String? = null
    @SerializedName("rtsp_low")
    @Expose
    var rtspLow: String? = null
    @SerializedName("visible")
    @Expose
    var visible: Boolean? = null

    /**
     * Reads must mirror writeToParcel's order exactly, because a Parcel has no field names; adding
     * or moving a field means editing both methods in step. readValue returns null for values
     * written as null, so missing JSON fields stay null after the trip.
     */
    protected constructor(`in`: Parcel) : this() {
        this.dateUpdate = `in`.readValue(String::class.java.classLoader) as String?
        this.description = `in`.readValue(String::class.java.classLoader) as String?
        this.id = `in`.readValue(Int::class.java.classLoader) as Int?
        this.name = `in`.readValue(String::class.java.classLoader) as String?
        this.orderIndex = `in`.readValue(Int::class.java.classLoader) as Int?
        this.resourceUri = `in`.readValue(String::class.java.classLoader) as String?
        this.rtmpAudio = `in`.readValue(String::class.java.classLoader) as String?
        this.rtmpHigh = `in`.readValue(String::class.java.classLoader) as String?
        this.rtmpLow = `in`.readValue(String::class.java.classLoader) as String?
        this.rtspAudio = `in`.readValue(String::class.java.classLoader) as String?
        this.rtspHigh = `in`.readValue(String::class.java.classLoader) as String?
        this.rtspLow = `in`.readValue(String::class.java.classLoader) as String?
        this.visible = `in`.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    /**
     * writeValue writes a type tag before each value, which lets null Strings and the boxed Int
     * and Boolean fields come back as null rather than defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(dateUpdate)
        dest.writeValue(description)
        dest.writeValue(id)
        dest.writeValue(name)
        dest.writeValue(orderIndex)
        dest.writeValue(resourceUri)
        dest.writeValue(rtmpAudio)
        dest.writeValue(rtmpHigh)
        dest.writeValue(rtmpLow)
        dest.writeValue(rtspAudio)
        dest.writeValue(rtspHigh)
        dest.writeValue(rtspLow)
        dest.writeValue(visible)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Older devices get RTSP streams, newer ones RTMP
    fun getUrls(): ArrayList<VideoStreamURL> {
        // The capacity of 3 matches the three entries added in either branch.
        val urls = ArrayList<VideoStreamURL>(3)
        // JELLY_BEAN_MR2 is API 18, so a device on API 18 takes the RTSP branch and a device on
        // API 19 takes the RTMP branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Both branches add HIGH, LOW, SOUND_ONLY in that order, and pass a null URL field
            // through unchanged.
            urls.add(VideoStreamURL(QualityType.HIGH, rtspHigh, VideoType.ONLINE_VIDEO))
            urls.add(VideoStreamURL(QualityType.LOW, rtspLow, VideoType.ONLINE_VIDEO))
            urls.add(VideoStreamURL(QualityType.SOUND_ONLY, rtspAudio, VideoType.ONLINE_VIDEO))
        } else {
            urls.add(VideoStreamURL(QualityType.HIGH, rtmpHigh, VideoType.ONLINE_VIDEO))
            urls.add(VideoStreamURL(QualityType.LOW, rtmpLow, VideoType.ONLINE_VIDEO))
            urls.add(VideoStreamURL(QualityType.SOUND_ONLY, rtmpAudio, VideoType.ONLINE_VIDEO))
        }
        return urls
    }
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Satellite> = object : Parcelable.Creator<Satellite> {


            override fun createFromParcel(`in`: Parcel): Satellite {
                return Satellite(`in`)
            }

            override fun newArray(size: Int): Array<Satellite?> {
                return arrayOfNulls(size)
            }

        }
    }

}
