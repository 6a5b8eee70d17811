package com.daltaro.utils;

import com.daltaro.model.Tracking;
import com.daltaro.net.Requests;

/**
 * Pings the cell_view tracking of cells that come into view, while enabled.
 */
public class ViewTracker {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void track(Tracking tracking) {
        if (enabled && tracking != null) {
            Requests.sendTrackingPing(tracking.getCellView());
        }
    }
}
