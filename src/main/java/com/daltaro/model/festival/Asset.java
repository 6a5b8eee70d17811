package com.daltaro.model.festival;

import com.daltaro.model.Entity;

/**
 * One rendition of an image, with its pixel width.
 */
public class Asset extends Entity {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private int width;

    public Asset() {
    }

    Asset(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }
}
