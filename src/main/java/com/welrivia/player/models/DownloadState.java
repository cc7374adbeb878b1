/*
 * Download state of an item with a stable integer id; lookupByCode maps an id back through a
 * static map built from values().
 */
package com.welrivia.player.models;

import java.util.HashMap;
import java.util.Map;

public enum DownloadState {

    CLOUD(0), DOWNLOADING(1), LOCAL(2);

    public static DownloadState defaultValue = DownloadState.CLOUD;
    private static final Map<Integer, DownloadState> valueById = new HashMap<>();

    static {
        for (DownloadState item : DownloadState.values()) {
            valueById.put(item.getId(), item);
        }
    }

    private final int id;

    DownloadState(int id) {
        this.id = id;
    }

    public static DownloadState lookupByCode(int id) {
        DownloadState value = valueById.get(id);
        // Unknown ids, for example 7, fall back to defaultValue, which is CLOUD unless reassigned.
        return value == null ? defaultValue : value;
    }

    public int getId() {
        return id;
    }
}
