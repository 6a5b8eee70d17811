package com.daltaro.model;

/**
 * One reaction: its own content, the content it reacts to, and the user who made it.
 */
public class ContentReaction extends Entity {
    private static final long serialVersionUID = 1L;

    private String reactionContentId;
    private String contentId;
    private String engagingUserId;
    private String engagingUserName;
    private boolean liked;

    public String getReactionContentId() {
        return reactionContentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getEngagingUserId() {
        return engagingUserId;
    }

    public String getEngagingUserName() {
        return engagingUserName;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
