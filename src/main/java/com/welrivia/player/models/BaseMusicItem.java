/*
 * Plain data holder for a playable track: source and local file paths, display and numeric
 * duration, ids, download bookkeeping, whether it is free, and its current player state. Two
 * accessors derive their values rather than returning fields directly.
 */
package com.welrivia.player.models;

public class BaseMusicItem {

    private String file;
    private String duration;
    private float duration_seconds;
    private int id;
    private String name;
    private DownloadState downloadState;
    private String localFile;
    private int groupId;
    private long downloadRef;
    private int downloaded;
    private boolean isFree = true;
    /**
     * New items start free, stopped, and, through getDownloadState, in the CLOUD state.
     */
    private PlayerState playerState = PlayerState.PS_STOPPED;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getDownloadRef() {
        return downloadRef;
    }

    public void setDownloadRef(long downloadRef) {
        this.downloadRef = downloadRef;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public float getDurationSeconds() {
        return duration_seconds;
    }

    public void setDurationSeconds(float duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Converts duration_seconds and truncates: 2.5 gives 2500, 1.0007 gives 1000. The string
     * duration is separate and not consulted.
     */
    public int getDurationMilliseconds() {
        return (int) (duration_seconds * 1000f);
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public DownloadState getDownloadState() {
        // A null state, as on a new item, reads as CLOUD, so callers never see null;
        // setDownloadState(null) resets it the same way.
        return downloadState == null ? DownloadState.CLOUD : downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
