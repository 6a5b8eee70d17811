package com.daltaro.model.festival;

/**
 * The signed-in account, with its session token.
 */
public class UserLogin extends User {
    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }
}
