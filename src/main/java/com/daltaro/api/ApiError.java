package com.daltaro.api;

/**
 * A failed request: the server's message, or the cause that stopped the request.
 */
public class ApiError extends Exception {
    public ApiError(String message) {
        super(message);
    }

    public ApiError(String message, Throwable cause) {
        super(message, cause);
    }
}
