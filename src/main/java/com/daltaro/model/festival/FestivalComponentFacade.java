package com.daltaro.model.festival;

import java.util.ArrayList;
import java.util.List;

/**
 * Static reads of previews and their assets; a missing preview gives no assets.
 */
public class FestivalComponentFacade {

    public static List<Asset> getAssets(Preview preview) {
        return preview == null ? new ArrayList<Asset>() : preview.getAssets();
    }

    public static List<Asset> getAssets(User user) {
        return getAssets(getPreview(user));
    }

    public static Preview getPreview(User user) {
        return user.getPreview();
    }
}
