/*
 * Template font entry that binds no fields, so Jackson skips every key.
 */
package com.daltaro.model;

public class Font extends Entity {
    private static final long serialVersionUID = 1L;
}
