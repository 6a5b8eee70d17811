/*
 * Declares an Entity subtype that adds nothing but its serialization version.
 */
package com.daltaro.model.festival;

import com.daltaro.model.Entity;

public class GridStream extends Entity {
    private static final long serialVersionUID = 1L;
}
