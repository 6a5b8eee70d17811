package com.daltaro.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of every template object Jackson binds. Keys the app does not read are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entity implements Serializable {
    private static final long serialVersionUID = 1L;
}
