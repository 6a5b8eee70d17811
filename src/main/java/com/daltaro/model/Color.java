package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * A template colour, given as "#RRGGBB" or "#AARRGGBB".
 */
public class Color extends Entity {
    private static final long serialVersionUID = 1L;

    private int color;

    @JsonCreator
    public Color(String value) {
        color = android.graphics.Color.parseColor(value);
    }

    public int getColor() {
        return color;
    }
}
