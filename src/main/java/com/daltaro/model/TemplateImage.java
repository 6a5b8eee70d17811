/*
 * Holds one image reference from template JSON, with its scale and tint, plus an optional nested
 * set of alternative TemplateImage entries of the same shape.
 */
package com.daltaro.model;

import android.support.annotation.VisibleForTesting;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

public class TemplateImage extends Entity {

    static final long serialVersionUID = -6200039423017622415L; // NOPMD - suppressed SingularField
    /**
     * The URL is accepted under two keys: imageURL binds to this field, and imageUrl goes through
     * setAsset, and both end in the same field.
     */
    @JsonProperty("imageURL")
    private String imageUrl;
    /**
     * Stays 0 when the JSON has no scale.
     */
    private int scale;
    private Color tintColor;
    /**
     * Holds nested images, not URLs; the list is null when the key is absent.
     */
    private List<TemplateImage> imageSet;

    public String getImageUrl() {
        return imageUrl;
    }

    @JsonSetter("imageUrl")
    public void setAsset(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getScale() {
        return scale;
    }

    public Color getTintColor() {
        return tintColor;
    }

    @VisibleForTesting
    public void setImageSet(List<TemplateImage> imageSet) {
        this.imageSet = imageSet;
    }

    public List<TemplateImage> getImageSet() {
        return imageSet;
    }

    @Override
    public String toString() {
        return "TemplateImage{" +
                "imageUrl='" + imageUrl + '\'' +
                ", scale=" + scale +
                ", tintColor=" + tintColor +
                ", imageSet=" + imageSet +
                '}';
    }
}
