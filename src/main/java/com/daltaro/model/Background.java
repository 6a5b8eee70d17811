package com.daltaro.model;

import com.daltaro.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A template background: an image when it names one, else a plain colour.
 */
public class Background extends Entity {
    private static final long serialVersionUID = 1L;

    private Color color;
    private TemplateImage image;

    public Color getColor() {
        return color;
    }

    public void stylizeViewBackground(SimpleDraweeView view) {
        if (color != null) {
            view.setBackgroundColor(color.getColor());
        }
        if (image != null && image.getImageUrl() != null) {
            ImageLoader.loadUrl(image.getImageUrl(), view);
        }
    }
}
