/*
 * Holds a ForumProfileScreen and reads its creator or user appearance on each call, so the
 * fragment can take whichever matches the card it shows.
 */
package com.daltaro.room.profile;

import com.daltaro.model.Screen.ForumProfileScreen;

public class ProfileAppearanceHolder
{

    private ForumProfileScreen profileScreen;

    public ProfileAppearanceHolder(ForumProfileScreen profileScreen)
    {
        this.profileScreen = profileScreen;
    }

    public ForumProfileScreen.CreatorAppearance getCreatorAppearance()
    {
        return profileScreen.getCreatorAppearance();
    }

    public ForumProfileScreen.UserAppearance getUserAppearance()
    {
        return profileScreen.getUserAppearance();
    }

}
