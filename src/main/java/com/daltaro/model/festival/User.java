/*
 * Describes a user as the server sends it: identity, tagline, access level, preview image, and the
 * follow, verified, creator and VIP flags. Some fields have setters so local code can edit a user
 * before it is serialized, as Requests.updateAccount does with a UserLogin; accessLevel, verified
 * and vip can only be read here. initializePreview builds a Preview for a local image without
 * contacting the server.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

/**
 * A user as the server describes it.
 */
public class User extends Entity {
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String profileTagline;
    private String accessLevel;
    /**
     * May be null; FestivalComponentFacade.getAssets then yields an empty list.
     */
    private Preview preview;
    private boolean following;
    private boolean verified;
    private boolean isCreator;
    private Vip vip;

    /**
     * A preview of the local image at this URI.
     */
    public static Preview initializePreview(String imageUri) {
        // The asset list starts empty and getAssets returns it live, so this one add gives a
        // preview with exactly one Asset, built from the URI.
        Preview preview = new Preview();
        preview.getAssets().add(new Asset(imageUri));
        return preview;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfileTagline() {
        return profileTagline;
    }

    public void setProfileTagline(String profileTagline) {
        this.profileTagline = profileTagline;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setIsCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public Vip getVip() {
        return vip;
    }

    /**
     * The user's VIP membership.
     */
    public static class Vip extends Entity {
        private static final long serialVersionUID = 1L;

        private boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
