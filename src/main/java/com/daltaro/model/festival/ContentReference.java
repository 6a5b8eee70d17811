/*
 * Holds the read-only fields of one related-content tile: its id, title, preview URL, VIP flag,
 * timestamp and tracking. There are no setters, so the values are filled from outside, as when
 * Jackson reads a ContentReferences page in Requests.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;
import com.daltaro.model.Tracking;

/**
 * A tile of related content.
 */
public class ContentReference extends Entity {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String previewUrl;
    private boolean vip;
    private long timestamp;
    private Tracking tracking;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Tracking getTracking() {
        return tracking;
    }
}
