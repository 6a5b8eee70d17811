/*
 * Extends Room with the id of the profile's user. Room's setters are package-private, so code in
 * other packages fills a ProfileRoom through Builder. The builder writes into one instance and
 * build returns that same object, so builder calls made after build keep changing the room already
 * handed out.
 */
package com.daltaro.model.room;

/**
 * The room of a user's profile.
 */
public class ProfileRoom extends Room {
    private static final long serialVersionUID = 1L;

    private String userId;

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private final ProfileRoom room = new ProfileRoom();

        public Builder setSource(String source) {
            room.setSource(source);
            return this;
        }

        public Builder setUserId(String userId) {
            room.userId = userId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            room.setRoomId(roomId);
            return this;
        }

        public Builder setOrientation(Orientation orientation) {
            room.setOrientation(orientation);
            return this;
        }

        public ProfileRoom build() {
            return room;
        }
    }
}
