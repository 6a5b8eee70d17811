package com.daltaro.ui.card;

import com.daltaro.model.festival.Preview;

/**
 * A card showing a user's name and avatar.
 */
public interface AvatarCard
{
    void setPrimaryName(String name);

    void setProfileAvatar(Preview preview);

    /**
     * A placeholder avatar made from the username.
     */
    void setDefaultAvatar(String username);
}
