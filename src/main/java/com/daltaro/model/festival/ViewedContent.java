/*
 * Holds the read-only details of one content item (id, title, description and creator name) as
 * Requests.getViewedContent parses them from the server's /content reply.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

/**
 * The details of a content opened in the cinema screen.
 */
public class ViewedContent extends Entity {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    private String creatorName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatorName() {
        return creatorName;
    }
}
