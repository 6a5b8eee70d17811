/*
 * Holds one image's renditions in a list that starts empty and is returned live, so
 * User.initializePreview can add to it directly.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An image in its renditions.
 */
public class Preview extends Entity {
    private static final long serialVersionUID = 1L;

    private List<Asset> assets = new ArrayList<>();

    public List<Asset> getAssets() {
        return assets;
    }
}
