package com.daltaro;

import com.daltaro.model.festival.Asset;

import java.util.List;

public class AssetPicker {

    /**
     * The narrowest asset at least as wide as the view, else the widest; any asset when the width is
     * not in pixels (match_parent, wrap_content). Null when there are none.
     */
    public static Object pickForWidth(int width, List<Asset> assets) {
        Asset widest = null;
        Asset fitting = null;
        for (Asset asset : assets) {
            if (widest == null || asset.getWidth() > widest.getWidth()) {
                widest = asset;
            }
            if (asset.getWidth() >= width && (fitting == null || asset.getWidth() < fitting.getWidth())) {
                fitting = asset;
            }
        }
        return width > 0 && fitting != null ? fitting : widest;
    }
}
