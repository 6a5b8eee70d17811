package com.daltaro.editprofile;

import com.daltaro.model.ComponentAwareHandler;
import com.daltaro.model.festival.Preview;

/**
 * Interface describing how the presenter should interact with the view.
 */
public interface EditProfileView extends ComponentAwareHandler
{
    /**
     * Sets the title text.
     */
    void setTitle(String title);

    /**
     * Sets the username in the user name text field.
     */
    void setUserName(String userName);

    /**
     * Sets the profile tagline.
     */
    void setProfileTagline(String profileTagline);

    /**
     * Loads the profile picture image.
     */
    void setProfileAvatar(Preview profileAvatar);

    /**
     * Applies the UI style.
     */
    void setStyle(EditProfileUiConfig uiConfig);

    /**
     * Notify the user that we saved the details.
     */
    void notifySaveSuccess();

    /**
     * Notifies the user of an invalid username format.
     */
    void notifyInvalidUserNameFormat();

    /**
     * Notifies the user of an invalid username length.
     */
    void notifyInvalidUserNameSize();

    /**
     * Notify the user that the username has been taken.
     */
    void notifyDuplicateUserName();
}
