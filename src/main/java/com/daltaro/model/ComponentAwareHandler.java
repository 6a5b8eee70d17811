package com.daltaro.model;

/**
 * Marks a view that handles a template component (see {@link ComponentHandlerMapping}).
 */
public interface ComponentAwareHandler {
}
