package com.daltaro.model.reaction;

import com.daltaro.model.Entity;
import com.daltaro.model.Tracking;

/**
 * The template's reactions: where to fetch and create them, their longest length in ms, their tracking.
 */
public class ReactionData extends Entity {
    private static final long serialVersionUID = 1L;

    private String fetchUrl;
    private String createUrl;
    private String length;
    private Tracking tracking;

    public String getFetchUrl() {
        return fetchUrl;
    }

    public String getCreateUrl() {
        return createUrl;
    }

    public String getLength() {
        return length;
    }

    public Tracking getTracking() {
        return tracking;
    }
}
