/*
 * Template window section that binds no fields, so every key is ignored.
 */
package com.daltaro.model;

public class WindowSection extends Entity {
    private static final long serialVersionUID = 1L;
}
