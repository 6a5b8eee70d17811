package com.daltaro.model.festival;

import com.daltaro.model.Entity;

/**
 * The server's answer to a username check: success means the name is free.
 */
public class UsernameValidation extends Entity {
    private static final long serialVersionUID = 1L;

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
