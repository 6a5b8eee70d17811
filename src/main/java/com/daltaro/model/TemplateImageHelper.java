package com.daltaro.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.daltaro.application.VictoriousApp;
import com.daltaro.DrawableResolver;

/**
 * Helper class to retrieve image String resolved from the DrawableResolver class into its integer resource id.
 */
@Deprecated
@SuppressWarnings("PMD.UseUtilityClass")
public class TemplateImageHelper {

    /**
     * Returns null when the name maps to no resource id, without calling Resources.
     */
    @Nullable
    public static Drawable getLocalImage(String name) {
        Integer resId = DrawableResolver.getResourceId(name);
        if (resId != null) {
            return VictoriousApp.getInstance().getResources().getDrawable(resId);
        } else {
            return null;
        }
    }

    /**
     * There is no lookup step, so an unknown id makes Resources throw NotFoundException.
     */
    public static Drawable getLocalImage(int resId) {
        return VictoriousApp.getInstance().getResources().getDrawable(resId);
    }
}
