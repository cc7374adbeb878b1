/*
 * Event codes sent as ResultReceiver result codes, each with a fixed id; lookupById turns a
 * received code back into its constant.
 */
package com.welrivia.player.models;

import java.util.HashMap;
import java.util.Map;

public enum MusicEvent {

    EVENT_IDLE(0),
    EVENT_INITIALIZED(1),
    EVENT_PREPARED(2),
    EVENT_STARTED(3),
    EVENT_PROGRESS(4),
    EVENT_PAUSED(5),
    EVENT_STOPPED(6),
    EVENT_PLAYBACK_COMPLETED(7),
    EVENT_REFRESH_INFO(8),
    EVENT_DOWNLOAD(9),
    EVENT_DOWNLOAD_COMPLETED(10),
    EVENT_NEED_BUY(11),
    EVENT_ERROR(12);

    private static final Map<Integer, MusicEvent> eventById = new HashMap<>();

    static {
        for (MusicEvent state : MusicEvent.values()) {
            eventById.put(state.id, state);
        }
    }

    private final int id;

    MusicEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static MusicEvent lookupById(int id){
        // Returns null for an id outside 0 to 12, so callers switching on the result must guard
        // against it.
        return  eventById.get(id);
    }
}
