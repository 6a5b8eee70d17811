/*
 * Holds the template's endpoint URLs as read-only strings, one for each server action: checking a
 * username, blocking a user, flagging content, creating media, and upvoting or removing an upvote
 * on content or users. Requests methods that take a url argument, such as validateUsername,
 * voteUser, blockUserRequest and uploadComposerMedia, send to whatever address the caller passes
 * instead of building one from the server setting.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

/**
 * The template's endpoint URLs.
 */
public class NetworkResources extends Entity {
    private static final long serialVersionUID = 1L;

    private String usernameValidityURL;
    private String userBlockURL;
    private String contentFlagURL;
    private String mediaCreationURL;
    private String contentUpvoteURL;
    private String contentUnupvoteURL;
    private String userUpvoteURL;
    private String userUnupvoteURL;

    public String getUsernameValidityURL() {
        return usernameValidityURL;
    }

    public String getUserBlockURL() {
        return userBlockURL;
    }

    public String getContentFlagURL() {
        return contentFlagURL;
    }

    public String getMediaCreationURL() {
        return mediaCreationURL;
    }

    public String getContentUpvoteURL() {
        return contentUpvoteURL;
    }

    public String getContentUnupvoteURL() {
        return contentUnupvoteURL;
    }

    public String getUserUpvoteURL() {
        return userUpvoteURL;
    }

    public String getUserUnupvoteURL() {
        return userUnupvoteURL;
    }
}
