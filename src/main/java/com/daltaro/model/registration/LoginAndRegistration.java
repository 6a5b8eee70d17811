/*
 * Declares an Entity subtype that adds nothing but its serialization version.
 */
package com.daltaro.model.registration;

import com.daltaro.model.Entity;

public class LoginAndRegistration extends Entity {
    private static final long serialVersionUID = 1L;
}
