/*
 * Declares an Entity subtype that adds nothing but its serialization version.
 */
package com.daltaro.model.room;

import com.daltaro.model.Entity;

public class PopUpMainEventTimestamps extends Entity {
    private static final long serialVersionUID = 1L;
}
