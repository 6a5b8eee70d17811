/*
 * Carries a page of tiles that Requests.getRelatedContentForUser delivers; the list stays null if
 * the server's payload omits it.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

import java.util.List;

/**
 * One page of related content.
 */
public class ContentReferences extends Entity {
    private static final long serialVersionUID = 1L;

    private List<ContentReference> contentReferences;

    public List<ContentReference> getContentReferences() {
        return contentReferences;
    }
}
