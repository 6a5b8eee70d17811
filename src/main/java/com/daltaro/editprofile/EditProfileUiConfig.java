package com.daltaro.editprofile;

import com.daltaro.model.Background;
import com.daltaro.model.Screen;

/**
 * Simple object that takes in the {@link com.daltaro.model.Screen.EditProfileScreen} and restricts the fields
 * available for use in the view.
 */
public class EditProfileUiConfig
{
    private Screen.EditProfileScreen screen;

    /**
     * Getters read from the screen on every call; a null screen makes each one throw.
     */
    public EditProfileUiConfig(final Screen.EditProfileScreen screen)
    {
        this.screen = screen;
    }

    public Background getBackground()
    {
        return screen.getBackground();
    }

    public int getTextColor()
    {
        return screen.getFieldEnteredTextColor();
    }

    public String getSaveButtonText()
    {
        return screen.getSaveButtonText();
    }

    public int getPlaceholderColor()
    {
        return screen.getTextPlaceholderColor();
    }
}
