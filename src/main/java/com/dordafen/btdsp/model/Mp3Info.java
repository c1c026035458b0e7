package com.dordafen.btdsp.model;

/**
 * One song from the MediaStore as MediaUtil reads it: media id, title, artist, duration in ms,
 * size in bytes and the file path the player opens.
 */
public class Mp3Info {
    /**
     * PlayFragment passes this id to the list adapter to mark the current row, so the highlight
     * follows the id and not the list position.
     */
    private long mediaId;
    private String title;
    private String artist;
    /**
     * Milliseconds as an int. PlayFragment uses it directly as the seek bar maximum and for the
     * total time label.
     */
    private int duration;
    private long size;
    private String url;

    public Mp3Info() {
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
