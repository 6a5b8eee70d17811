/*
 * Declares no fields, so Jackson, via Entity's setting, skips every key bound to it.
 */
package com.daltaro.model;

public class QuickTour extends Entity {
    private static final long serialVersionUID = 1L;
}
