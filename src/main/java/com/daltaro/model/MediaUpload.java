package com.daltaro.model;

/**
 * Body of a media upload: the local file and where it came from.
 */
public class MediaUpload {
    private String mediaData;
    private String mediaSource;

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }
}
