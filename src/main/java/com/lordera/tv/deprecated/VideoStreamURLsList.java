/*
 * Supplies, for each StreamType, the list of stream addresses to play, one per quality, HIGH, LOW
 * and SOUND_ONLY, all marked ONLINE_VIDEO. getInstance picks a static cache field by type and
 * fills it the first time that type is requested, choosing rtsp addresses on Android API 18 and
 * below and HTTP m3u8 playlists above it. Later calls return the same list object, so the lists
 * are process-wide shared state and the API choice is fixed at first use.
 */
package com.lordera.tv.deprecated;

import com.lordera.tv.models.video.QualityType;
import com.lordera.tv.models.video.VideoStreamURL;
import com.lordera.tv.models.video.VideoType;

import java.util.ArrayList;

public class VideoStreamURLsList {

    /**
     * The constructor holds no state; all data lives in static fields reached through getInstance.
     */
    public VideoStreamURLsList() {
    }

    /**
     * Lazily built cache, one list per StreamType; each is created on first request and then
     * reused for every later call.
     */
    private static ArrayList<VideoStreamURL> amosList;
    private static ArrayList<VideoStreamURL> hotBirdList;
    private static ArrayList<VideoStreamURL> astraList;
    private static ArrayList<VideoStreamURL> enOnlineList;

    /**
     * Returns the cached list for the type, building it on first use with three entries in the
     * order HIGH, LOW, SOUND_ONLY.
     */
    public static ArrayList<VideoStreamURL> getInstance(StreamType currentStreamType) {
        // A null currentStreamType makes this enum switch throw NullPointerException before any
        // case runs.
        switch (currentStreamType) {
            case UA_AMOS_7:
                if (amosList == null) {
                    // Capacity 3 matches the three quality entries added below.
                    amosList = new ArrayList<>(3);

                    // On API level 18 or lower the entries use rtsp URLs; on newer devices they
                    // use http playlist.m3u8 URLs. Example: SDK_INT 19 fails this test and takes
                    // the else branch.
                    if (android.os.Build.VERSION.SDK_INT <= 18) {
                        amosList.add(new VideoStreamURL(QualityType.HIGH, "rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-amos-high", VideoType.ONLINE_VIDEO));
                        amosList.add(new VideoStreamURL(QualityType.LOW , "rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-amos-low", VideoType.ONLINE_VIDEO));
                        amosList.add(new VideoStreamURL(QualityType.SOUND_ONLY, "rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-amos-audio", VideoType.ONLINE_VIDEO));
                    } else {
                        amosList.add(new VideoStreamURL(QualityType.HIGH, "http://rtmp.stream.example/tv_live/_definst_/online-ru-amos-high/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        amosList.add(new VideoStreamURL(QualityType.LOW , "http://rtmp.stream.example/tv_live/_definst_/online-ru-amos-low/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        amosList.add(new VideoStreamURL(QualityType.SOUND_ONLY, "http://rtmp.stream.example/tv_live/_definst_/online-ru-amos-audio/playlist.m3u8", VideoType.ONLINE_VIDEO));
                    }

                }

                // The same mutable list object is returned on every call, so changes a caller
                // makes to it are seen by later callers.
                return amosList;
            case RU_HOT_BIRD_13E:
                if (hotBirdList == null) {
                    hotBirdList = new ArrayList<>(3);

                    // The same API-level split applies here, so within one list all three
                    // qualities share a single protocol.
                    if (android.os.Build.VERSION.SDK_INT <= 18) {
                        hotBirdList.add(new VideoStreamURL(QualityType.HIGH, "rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-hotbird-high", VideoType.ONLINE_VIDEO));
                        hotBirdList.add(new VideoStreamURL(QualityType.LOW ,"rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-hotbird-low", VideoType.ONLINE_VIDEO));
                        hotBirdList.add(new VideoStreamURL(QualityType.SOUND_ONLY, "rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-hotbird-audio", VideoType.ONLINE_VIDEO));
                    } else {
                        hotBirdList.add(new VideoStreamURL(QualityType.HIGH,"http://rtmp.stream.example/tv_live/_definst_/online-ru-hotbird-high/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        hotBirdList.add(new VideoStreamURL(QualityType.LOW ,"http://rtmp.stream.example/tv_live/_definst_/online-ru-hotbird-low/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        hotBirdList.add(new VideoStreamURL(QualityType.SOUND_ONLY, "http://rtmp.stream.example/tv_live/_definst_/online-ru-hotbird-audio/playlist.m3u8", VideoType.ONLINE_VIDEO));
                    }

                }

                return hotBirdList;
            case DE_ASTRA_19:
                if (astraList == null) {
                    astraList = new ArrayList<>(3);

                    if (android.os.Build.VERSION.SDK_INT <= 18) {
                        astraList.add(new VideoStreamURL(QualityType.HIGH,"rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-astra-high", VideoType.ONLINE_VIDEO));
                        astraList.add(new VideoStreamURL(QualityType.LOW,"rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-astra-low", VideoType.ONLINE_VIDEO));
                        astraList.add(new VideoStreamURL(QualityType.SOUND_ONLY,"rtsp://rtsp.stream.example/tv_live/_definst_/online-ru-astra-audio", VideoType.ONLINE_VIDEO));
                    } else {
                        astraList.add(new VideoStreamURL(QualityType.HIGH,"http://rtmp.stream.example/tv_live/_definst_/online-de-astra-high/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        astraList.add(new VideoStreamURL(QualityType.LOW,"http://rtmp.stream.example/tv_live/_definst_/online-de-astra-low/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        astraList.add(new VideoStreamURL(QualityType.SOUND_ONLY,"http://rtmp.stream.example/tv_live/_definst_/online-de-astra-audio/playlist.m3u8", VideoType.ONLINE_VIDEO));
                    }

                }

                return astraList;
            case EN_GALAXY:
                // The EN_GALAXY list follows the same null check, capacity and three-entry build
                // as the other types.
                if (enOnlineList == null) {
                    enOnlineList = new ArrayList<>(3);

                    if (android.os.Build.VERSION.SDK_INT <= 18) {
                        enOnlineList.add(new VideoStreamURL(QualityType.HIGH,"rtsp://rtsp.stream.example/tv_live/_definst_/online-en-high", VideoType.ONLINE_VIDEO));
                        enOnlineList.add(new VideoStreamURL(QualityType.LOW,"rtsp://rtsp.stream.example/tv_live/_definst_/online-en-low", VideoType.ONLINE_VIDEO));
                        enOnlineList.add(new VideoStreamURL(QualityType.SOUND_ONLY,"rtsp://rtsp.stream.example/tv_live/_definst_/online-en-audio", VideoType.ONLINE_VIDEO));
                    } else {
                        enOnlineList.add(new VideoStreamURL(QualityType.HIGH,"http://rtmp.stream.example/tv_live/_definst_/online-en-galaxy-high/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        enOnlineList.add(new VideoStreamURL(QualityType.LOW,"http://rtmp.stream.example/tv_live/_definst_/online-en-galaxy-low/playlist.m3u8", VideoType.ONLINE_VIDEO));
                        enOnlineList.add(new VideoStreamURL(QualityType.SOUND_ONLY,"http://rtmp.stream.example/tv_live/_definst_/online-en-galaxy-audio/playlist.m3u8", VideoType.ONLINE_VIDEO));
                    }
                }

                return enOnlineList;
        }

        // Only a StreamType constant without a case above reaches this; the empty list is new on
        // each call and never cached.
        return new ArrayList<>();
    }
}
