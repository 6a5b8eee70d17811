package com.daltaro.model.room;

import com.daltaro.model.Entity;
import com.daltaro.model.Tracking;

/**
 * A page of the app: its id, where it was opened from, its place among its neighbours and its tracking.
 */
public class Room extends Entity {
    private static final long serialVersionUID = 1L;

    public enum Orientation {
        TOP, BOTTOM, STAND_ALONE
    }

    private String roomId;
    private String source;
    private Orientation orientation;
    private Tracking tracking;

    public String getRoomId() {
        return roomId;
    }

    public String getSource() {
        return source;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public Tracking getTracking() {
        return tracking;
    }

    void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    void setSource(String source) {
        this.source = source;
    }

    void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}
