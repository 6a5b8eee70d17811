package com.daltaro.model;

/**
 * Base of the template's components, screens and scaffolds included.
 */
public class Component extends Entity {
    private static final long serialVersionUID = 1L;
}
